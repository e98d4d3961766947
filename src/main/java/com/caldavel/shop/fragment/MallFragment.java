/*
 * Builds the shop home screen: a banner, a row of shortcut entries, a badge showing whether the
 * cart holds items, and a tabbed pager of category pages under a collapsing header.
 * initData(Bundle) first installs the listeners and an empty pager adapter, then loadData fetches
 * the banner and categories. On success, upCategory creates one MallCategoryFragment per category,
 * with a locally added "all" tab first, and notifies the adapter, which reads the shared
 * mFragments and mCategory lists. The isFree flag allows at most one home-list request at a time
 * and also gates pull-to-refresh. Pull-to-refresh either reloads the home list or asks the current
 * child page to refresh, while showing the fragment again only re-reads the cart count.
 */
package com.caldavel.shop.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActDetailsActivity;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.activity.ExchangeActivity;
import com.caldavel.shop.activity.InviteFriendActivity;
import com.caldavel.shop.activity.LoginFlowActivity;
import com.caldavel.shop.activity.MenusActivity;
import com.caldavel.shop.activity.PhoneRechargeActivity;
import com.caldavel.shop.activity.ShoppingCartActivity;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.BannerBean;
import com.caldavel.shop.bean.databean.BuyCarNumBean;
import com.caldavel.shop.bean.databean.MallBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AdapterUi;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.RecyclerViewBanner;
import com.caldavel.shop.view.sliding.PagerSlidingTabStrip;
import com.caldavel.shop.view.view.HeaderScrollHelper;
import com.caldavel.shop.view.view.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MallFragment extends BaseFragment {

    @BindView(R.id.rvb_banner)
    RecyclerViewBanner mRvbBanner;
    @BindView(R.id.rl_banner)
    RelativeLayout mRlBanner;
    /**
     * Banner entries from the latest home-list response; the image-switch and click callbacks
     * index into it by banner position.
     */
    private List<BannerBean.ListBean> mBannerData;
    @BindView(R.id.ll_newgoods)
    LinearLayout mLlNewgoods;
    @BindView(R.id.ll_xstg)
    LinearLayout mLlXstg;
    @BindView(R.id.ll_ssjh)
    LinearLayout mLlSsjh;
    @BindView(R.id.ll_sjcz)
    LinearLayout mLlSjcz;
    @BindView(R.id.ll_dhsc)
    LinearLayout mLlDhsc;
    @BindView(R.id.tl_tabs)
    PagerSlidingTabStrip mTlTabs;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    @BindView(R.id.ll_head)
    LinearLayout mLlHead;
    @BindView(R.id.hvp_container)
    HeaderViewPager mHvpContainer;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.iv_buy_car)
    ImageView mIvBuyCar;
    /**
     * Tab categories from the response, with the locally inserted "all" entry at index 0; the
     * pager adapter takes tab titles from it by position.
     */
    private List<MallBean.CategoryBean> mCategory;
    /**
     * Child pages, one per entry of mCategory at the same index; while it is null the adapter
     * reports zero pages.
     */
    private List<BaseFragment> mFragments;
    /**
     * True while no home-list request is in flight; loadData clears it and both subscriber
     * callbacks set it back, so another load or a pull-to-refresh during a request is ignored.
     */
    private boolean isFree = true;
    @BindView(R.id.v_has_add)
    View mVHasAdd;
    private MyAdapter adapter;
    /**
     * Whether the cart count from the server was above zero; it decides the visibility of
     * mVHasAdd.
     */
    boolean hasAdd = false;

    /**
     * Order matters: the adapter and listeners are installed before the first page is requested,
     * so upCategory finds a non-null adapter; the cart count is requested independently.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initData();//初始化数据
        loadData(1);
        loadCarNum();
    }

    /**
     * Logged-out users get no request, and the badge keeps its current state; otherwise the signed
     * id, timestamp and sign from PostIdRequestDataUtils go with the request.
     */
    private void loadCarNum() {
        if (!UserDataManager.getInstance().isLogin()) {
            return;
        } else {
            PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
            ApiUtils.request(ApiUtils.getApiInterface().getGoodsNum(instance.id, instance.timestamp, instance.sign), new BaseSubscriber<BuyCarNumBean>() {
                @Override
                public void onNext(BuyCarNumBean it) {
                    // A null response or a count of 0 hides the badge; a count of 3, for example,
                    // shows it.
                    if (it != null && it.getCount() >0) {
                        hasAdd = true;
                    } else {
                        hasAdd = false;
                    }
                    // The view may already be unbound when the response arrives, hence the null
                    // check.
                    if (mVHasAdd != null) {
                        mVHasAdd.setVisibility(hasAdd ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
    }


    /**
     * Styles the tab strip after it has been bound to the pager; sizes are converted from dp/sp to
     * pixels with the current display metrics, so a 2dp indicator at density 3.0 becomes 6px.
     */
    private void setTabsValue() {
        // 获取屏幕显示参数
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 是否充满父容器
        mTlTabs.setShouldExpand(false);
        // 设置分割线的颜色
        mTlTabs.setDividerColor(0);
        // 设置下划线的高度
        mTlTabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm));
        // 设置Tab Indicator的高度
        mTlTabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f, dm));
        // 设置Tab标题文字的大小
        mTlTabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 13, dm));
        // 设置Tab Indicator的颜色
        mTlTabs.setIndicatorColor(0);
        // 设置选中Tab文字的颜色
        mTlTabs.setSelectedTextColor(getResources().getColor(R.color.black));
        // 设置正常Tab文字的颜色
        mTlTabs.setTextColor(0xff777777);
        // 设置Tab的背景
        mTlTabs.setTabBackground(0);
    }


    /**
     * Sizes the banner container from a 750x362 design size through AdapterUi, then installs the
     * banner, pager, refresh and scroll listeners.
     */
    private void initData() {
        //上面的Banner
        Point bannerSize = AdapterUi.getViewRealWH(1, 0, 750, 362);
        mRlBanner.setLayoutParams(new LinearLayout.LayoutParams(bannerSize.x, bannerSize.y));
        mRvbBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
            @Override
            public void switchBanner(int position, AppCompatImageView id) {
                BannerBean.ListBean listBean = mBannerData.get(position);
                AndriodUtils.onLoadHttpImage(mContext, listBean.getPicture(), id);
            }
        });
        mRvbBanner.setOnRvBannerClickListener(new RecyclerViewBanner.OnRvBannerClickListener() {
            @Override
            public void onClick(int position) {
                BannerBean.ListBean listBean = mBannerData.get(position);
                // The banner type picks the destination: types 1 and 3 open detail screens with
                // the banner's value, type 2 opens the invite screen, and any other type does
                // nothing.
                switch (listBean.getType()) {
                    case 1:
                        mContext.startActivity(ActionDetailsActivity.Companion.newIntent(mContext, listBean.getValue()));
                        break;
                    case 2:
                        mContext.startActivity(InviteFriendActivity.newIntent(mContext));
                        break;
                    case 3:
                        mContext.startActivity(ActDetailsActivity.newIntent(mContext, listBean.getValue()));
                        break;
                }
            }
        });
        // The adapter starts empty and reads mFragments lazily, so no pages appear until
        // upCategory fills the list and calls notifyDataSetChanged.
        adapter = new MyAdapter(getChildFragmentManager());
        mVpPager.setAdapter(adapter);

        mVpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Points the header container at the newly selected child, so header collapsing
                // follows that page's scrolling.
                if (mFragments != null) {
                    mHvpContainer.setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) mFragments.get(position));
                }
                try {
                    // The head section is shown only on the first tab, the "all" category; other
                    // tabs hide it and schedule a delayed scroll nudge.
                    mLlHead.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                    if (position != 0) {
                        ycRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running load is cancelled at once. Before any categories exist,
                // the whole home list is retried; after that, only the visible child page
                // refreshes and is handed the refresh layout.
                if (isFree) {
                    if (mCategory == null) {
                        loadData(1);
                    } else {
                        childRefresh();
                    }
                } else {
                    mSrlRefresh.setRefreshing(false);
                }

            }
        });
        mHvpContainer.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is enabled only when the header is scrolled fully to the top
                // (currentY 0 or less), so the pull gesture and header scrolling don't compete.
                if (currentY <= 0) {
                    mSrlRefresh.setEnabled(true);
                } else {
                    mSrlRefresh.setEnabled(false);
                }
                Log.w(TAG, "curY=" + currentY + " , maxY=" + maxY);
            }
        });
    }

    /**
     * After 300 ms, performs a zero-distance scrollBy on the header container, following a page
     * switch that toggled the head section; the null check covers a view unbound during the delay.
     */
    private void ycRefresh() {
        AndriodUtils.onSleep(300, new Action1() {
            @Override
            public void call(Object o) {
                if (mHvpContainer != null) {
                    mHvpContainer.scrollBy(0, 0);
                }
            }
        });
    }

    /**
     * Refreshes only the child at the pager's current index, and skips an index outside
     * mFragments.
     */
    private void childRefresh() {
        if (mVpPager != null && mFragments != null) {
            int currentItem = mVpPager.getCurrentItem();
            if (currentItem >= 0 && currentItem < mFragments.size()) {
                mFragments.get(currentItem).refresh(mSrlRefresh);
            }
        }
    }


    /**
     * Fetches one page of the home list, 10 items per page, and returns at once if a request is
     * already running. Logged-in users send the params as JSON run through PostIdRequestDataUtils,
     * whose data, id, timestamp and sign go with the request. Logged-out users send them
     * Base64-encoded with no signature, and both paths share one subscriber.
     */
    private void loadData(final int page) {
        if (!isFree) return;
        isFree = false;
        showProgress("", getString(R.string.loading));
        BaseSubscriber subscriber = new BaseSubscriber<MallBean>() {
            @Override
            public void onError(Throwable e) {
                // Both callbacks first hide the progress dialog, reset isFree and stop the
                // spinner, so a failed request does not block later loads.
                hideProgress();
                isFree = true;
                if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                super.onError(e);
            }

            @Override
            public void onNext(MallBean it) {
                hideProgress();
                isFree = true;
                if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                // A null body leaves the current banner and tabs as they are.
                if (it == null) return;
                if (it.getBanner() != null && mRvbBanner != null) {
                    mBannerData = it.getBanner();
                    mRvbBanner.setRvBannerData(mBannerData);
                }
                // The entry with cid "0" and the "all" label is inserted into the response's own
                // list, becoming the first tab.
                mCategory = it.getCategory();
                if (mCategory != null) {
                    MallBean.CategoryBean categoryBean = new MallBean.CategoryBean();
                    categoryBean.setName(getString(R.string.all));
                    categoryBean.setCid("0");
                    mCategory.add(0, categoryBean);
                    upCategory();
                }
            }
        };
        if (UserDataManager.getInstance().isLogin()) {
            String params = EncodingUtils.initInstance()
                    .put("currentPage", page)
                    .put("perPage", 10)
                    .params2Json();
            PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(params);
            ApiUtils.request(ApiUtils.getApiInterface().homeList(instance.AESdata, instance.id, instance.timestamp, instance.sign), subscriber);
        } else {
            String params = EncodingUtils.initInstance()
                    .put("currentPage", page)
                    .put("perPage", 10)
                    .getBase64();
            ApiUtils.request(ApiUtils.getApiInterface().homeList(params), subscriber);
        }
    }

    /**
     * Replaces mFragments with new pages built from mCategory. Each page receives in its arguments
     * its cid, its index and, if non-empty, that category's preloaded item list. After the adapter
     * is notified, the tab strip is bound again and restyled, and the header container follows the
     * first page.
     */
    private void upCategory() {
        if (mCategory == null || mCategory.isEmpty()) return;
        if (mTlTabs == null || mHvpContainer == null) return;
        mFragments = new ArrayList<>();
        for (int i = 0; i < mCategory.size(); i++) {
            MallCategoryFragment frg = new MallCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", mCategory.get(i).getCid());
            bundle.putInt("position", i);
            List<MallBean.CategoryListBean> list = mCategory.get(i).getList();
            if (list != null && !list.isEmpty()) {
                bundle.putParcelableArrayList("list", (ArrayList) list);
            }
            frg.setArguments(bundle);
            frg.setMoreListener(new MallCategoryFragment.LoadMoreListener() {
                @Override
                public void loadMore(int position) {

                }
            });
            mFragments.add(frg);
        }

        adapter.notifyDataSetChanged();
        mTlTabs.setViewPager(mVpPager);
        setTabsValue();
        mHvpContainer.setCurrentScrollableContainer(mFragments.get(0));
    }

    /**
     * Runs when the fragment is shown or hidden among sibling fragments; on show, only the cart
     * badge is reloaded, not the home list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //如果不隐藏，就是显示的
            refresh();
        }
    }

    @Override
    public void refresh() {
        loadCarNum();
    }

    /**
     * Pager adapter backed directly by the fragment's mFragments and mCategory; pages and titles
     * are fetched by the same index, so both lists must line up.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments == null ? null : mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCategory == null ? "" : mCategory.get(position).getName();
        }
    }

    @Override
    public int getResId() {
        return R.layout.fragment_mall;
    }

    /**
     * Three shortcut entries open MenusActivity with different type constants, two more open the
     * recharge and exchange screens, and the cart icon sends logged-out users to the login flow
     * instead of the cart.
     */
    @OnClick({R.id.ll_newgoods, R.id.ll_xstg, R.id.ll_ssjh, R.id.ll_sjcz, R.id.ll_dhsc, R.id.iv_buy_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_newgoods:
                startActivity(MenusActivity.newIntent(mContext, MenusActivity.TYPE_NEWGOODS));
                break;
            case R.id.ll_xstg:
                startActivity(MenusActivity.newIntent(mContext, MenusActivity.TYPE_XSTG));
                break;
            case R.id.ll_ssjh:
                startActivity(MenusActivity.newIntent(mContext, MenusActivity.TYPE_SSJH));
                break;
            case R.id.ll_sjcz:
                startActivity(PhoneRechargeActivity.newIntent(mContext));
                break;
            case R.id.ll_dhsc:
                startActivity(ExchangeActivity.newIntent(mContext));
                break;
            case R.id.iv_buy_car:
                if (UserDataManager.getInstance().isLogin()) {
                    startActivity(ShoppingCartActivity.newIntent(mContext));
                } else {
                    startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN));
                }
                break;
        }
    }
}
