/*
 * Shows one shop's page: a header with logo, slogan and banner loaded from the server, above a
 * ViewPager of four ShopsFragment lists that all receive the same shop id. initData reads the id
 * and title from the launching Intent and builds the pages. It then links the pager to the
 * HeaderViewPager so the header scrolls with whichever page is showing, and starts the shop
 * request. The tab row mirrors the selected page through switchTag. The sales and price tabs also
 * keep a sort direction each, which a repeat tap flips and hands to that page's fragment.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ShopsBean;
import com.caldavel.shop.fragment.ShopsFragment;
import com.caldavel.shop.fragment.ShopsFragment.UpDown;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.view.view.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShopsActivity extends BaseActivity {

    @BindView(R.id.view_scrollable_layout)
    HeaderViewPager mHvpContainer;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.rl_banner)
    RelativeLayout mRlBanner;
    @BindView(R.id.tv_all)
    TextView mTvAll;
    @BindView(R.id.tv_newgoods)
    TextView mTvNewgoods;
    @BindView(R.id.tv_sales_volume)
    TextView mTvSalesVolume;
    @BindView(R.id.iv_sales_volume)
    ImageView mIvSalesVolume;
    @BindView(R.id.ll_sales_volume)
    LinearLayout mLlSalesVolume;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.iv_price)
    ImageView mIvPrice;
    @BindView(R.id.ll_price)
    LinearLayout mLlPrice;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    @BindView(R.id.iv_shop_img)
    ImageView mIvShopImg;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Pages in pager order: index i holds the fragment built with TYPE_MENU i+1. Both the adapter
     * and the header container look fragments up here by position.
     */
    private List<ShopsFragment> list = new ArrayList<>();
    /**
     * Shop id from the launching Intent, passed to every page and to the shop request.
     */
    private String mid;
    private int currentPos;
    /**
     * Sort direction remembered for the sales tab (page 2), starting UP; switchTag draws it and
     * setState flips it. The next field does the same for the price tab (page 3).
     */
    private UpDown mSalesUpDown = UpDown.UP;
    private UpDown mPriceUpDown = UpDown.UP;

    /**
     * Builds the launch Intent; the "mid" and "title" keys must match the ones initData reads
     * back.
     */
    public static Intent newIntent(Context context, String mid, String title) {
        Intent intent = new Intent(context, ShopsActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_shops;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // savedInstanceState is not used; setup always starts from the Intent extras.
        initData();
    }

    private void initData() {
        mid = getIntent().getStringExtra("mid");
        String title = getIntent().getStringExtra("title");
        mTvTitle.setText(title);
        //添加页卡视图
        ShopsFragment f0 = new ShopsFragment();
        // Each page gets its own Bundle with a menu type from 1 to 4 and the shop id; the four
        // blocks differ only in that type.
        Bundle b0 = new Bundle();
        b0.putInt("TYPE_MENU", 1);
        b0.putString("MID", mid);
        f0.setArguments(b0);
        list.add(f0);
        ShopsFragment f1 = new ShopsFragment();
        Bundle b1 = new Bundle();
        b1.putInt("TYPE_MENU", 2);
        b1.putString("MID", mid);
        f1.setArguments(b1);
        list.add(f1);
        ShopsFragment f2 = new ShopsFragment();
        Bundle b2 = new Bundle();
        b2.putInt("TYPE_MENU", 3);
        b2.putString("MID", mid);
        f2.setArguments(b2);
        list.add(f2);
        ShopsFragment f3 = new ShopsFragment();
        Bundle b3 = new Bundle();
        b3.putInt("TYPE_MENU", 4);
        b3.putString("MID", mid);
        f3.setArguments(b3);
        list.add(f3);

        //绑定适配器
        mVpPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        //缓存页卡
        mVpPager.setOffscreenPageLimit(4);
        // On a page change the tab highlight follows, and the HeaderViewPager is pointed at the
        // new page's fragment so header scrolling works with the list now on screen.
        mVpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                switchTag(position);
                mHvpContainer.setCurrentScrollableContainer(list.get(position));
            }
        });
        // ViewPager does not report the initial page as selected, so page 0 is registered as the
        // scrollable container here and highlighted by the switchTag(0) call below.
        mHvpContainer.setCurrentScrollableContainer(list.get(0));
        mHvpContainer.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Scroll position is only logged; no header behaviour depends on it.
                Log.d(TAG, "currentY=" + currentY + ",maxY=" + maxY);
            }
        });
        switchTag(0);
        loadData();
    }

    /**
     * The header stays GONE until the request finishes. On error, hideProgress runs and the header
     * is shown again with its default content.
     */
    private void loadData() {
        showProgress("", getString(R.string.loading));
        mHvpContainer.setVisibility(View.GONE);
        // The request body is the shop id packed through EncodingUtils into a Base64 string.
        String base64 = EncodingUtils.initInstance().put("mid", mid).getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().shopPage(base64), new BaseSubscriber<ShopsBean>() {
            @Override
            public void onError(Throwable e) {
                mHvpContainer.setVisibility(View.VISIBLE);
                hideProgress();
                e.printStackTrace();
            }

            @Override
            public void onNext(ShopsBean shopsBean) {
                mHvpContainer.setVisibility(View.VISIBLE);
                hideProgress();
                ctrlData(shopsBean);
            }
        });
    }

    /**
     * A null bean or null shop leaves the header at its layout defaults. Logo and banner load with
     * a placeholder drawable, and an empty slogan falls back to the default_slogan string.
     */
    private void ctrlData(ShopsBean shopsBean) {
        if (shopsBean == null) {
            return;
        }
        ShopsBean.ShopBean shop = shopsBean.getShop();
        if (shop == null) {
            return;
        }
        AndriodUtils.onLoadHttpImage(mContext, shop.getLogo(), mIvShopImg,
                R.drawable.default_shop_icon);
        String slogan = TextUtils.isEmpty(shop.getSlogan()) ? getString(R.string.default_slogan) : shop.getSlogan();
        mTvShopName.setText(slogan);
        AndriodUtils.onLoadHttpImage(mContext, shop.getBanner(), mIvBg,
                R.drawable.bg_shop_slogan);
    }

    /**
     * All and New goods jump straight to pages 0 and 1. Sales and price go through setState, so a
     * tap on the tab that is already open toggles its sort instead.
     */
    @OnClick({R.id.iv_back, R.id.tv_all, R.id.tv_newgoods, R.id.ll_sales_volume, R.id.ll_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_all:
                mVpPager.setCurrentItem(0);
                break;
            case R.id.tv_newgoods:
                mVpPager.setCurrentItem(1);
                break;
            case R.id.ll_sales_volume:
                setState(2);
                break;
            case R.id.ll_price:
                setState(3);
                break;
        }
    }

    /**
     * Highlights exactly one of the four tab labels for pages 0 to 3; other positions change
     * nothing. On pages 2 and 3 the selected tab's arrow shows its stored direction and the other
     * sort arrow is set to the neutral icon; pages 0 and 1 leave both arrows as they were.
     */
    private void switchTag(int position) {
        switch (position) {
            case 0:
                mTvAll.setSelected(true);
                mTvNewgoods.setSelected(false);
                mTvSalesVolume.setSelected(false);
                mTvPrice.setSelected(false);
                break;
            case 1:
                mTvAll.setSelected(false);
                mTvNewgoods.setSelected(true);
                mTvSalesVolume.setSelected(false);
                mTvPrice.setSelected(false);
                break;
            case 2:
                mTvAll.setSelected(false);
                mTvNewgoods.setSelected(false);
                mTvSalesVolume.setSelected(true);
                mTvPrice.setSelected(false);
                mIvPrice.setImageResource(R.drawable.icon_updown_nor);
                if (mSalesUpDown == UpDown.DOWN) {
                    mIvSalesVolume.setImageResource(R.drawable.icon_updown_down);
                } else {
                    mIvSalesVolume.setImageResource(R.drawable.icon_updown_up);
                }
                break;
            case 3:
                mTvAll.setSelected(false);
                mTvNewgoods.setSelected(false);
                mTvSalesVolume.setSelected(false);
                mTvPrice.setSelected(true);
                mIvSalesVolume.setImageResource(R.drawable.icon_updown_nor);
                if (mPriceUpDown == UpDown.DOWN) {
                    mIvPrice.setImageResource(R.drawable.icon_updown_down);
                } else {
                    mIvPrice.setImageResource(R.drawable.icon_updown_up);
                }
                break;
        }
    }

    /**
     * Handles a tap on sales (position 2) or price (position 3). It returns early once the pager
     * field has been cleared or the activity is finishing.
     */
    private void setState(int position) {
        if (mVpPager == null || isFinishing()) {
            return;
        }
        // A tap on another tab only switches pages, and onPageSelected then redraws the arrow from
        // the stored direction. A tap on the open tab flips it: DOWN or DEFAULT becomes UP, and UP
        // becomes DOWN. Example: from page 0, tapping sales shows page 2 with the up arrow;
        // tapping again stores DOWN, shows the down arrow and calls setUpDown(DOWN) on
        // list.get(2).
        if (position == mVpPager.getCurrentItem()) {
            if (position == 2) {
                if (mSalesUpDown == UpDown.DOWN ||
                        mSalesUpDown == UpDown.DEFAULT) {
                    mSalesUpDown = UpDown.UP;
                    mIvSalesVolume.setImageResource(R.drawable.icon_updown_up);
                } else {
                    mSalesUpDown = UpDown.DOWN;
                    mIvSalesVolume.setImageResource(R.drawable.icon_updown_down);
                }
                list.get(position).setUpDown(mSalesUpDown);
            } else {
                if (mPriceUpDown == UpDown.DOWN ||
                        mPriceUpDown == UpDown.DEFAULT) {
                    mPriceUpDown = UpDown.UP;
                    mIvPrice.setImageResource(R.drawable.icon_updown_up);
                } else {
                    mPriceUpDown = UpDown.DOWN;
                    mIvPrice.setImageResource(R.drawable.icon_updown_down);
                }
                list.get(position).setUpDown(mPriceUpDown);
            }
        } else {
            mVpPager.setCurrentItem(position);
        }
    }

    /**
     * Serves the prebuilt fragments from list instead of creating new ones, so the page at
     * position i comes from list.get(i) and the page count follows the list size.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
