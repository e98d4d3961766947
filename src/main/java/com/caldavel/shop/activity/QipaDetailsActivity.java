/*
 * Shows one product, chosen by the id passed in the launching intent: a banner, a title, two
 * prices, and a pager whose two tabs hold a details fragment and an evaluation fragment. initData
 * sets up the pager and tab styling, then loadData posts the id to the server. On success the
 * overload initData(QipaDetailsBean) fills the views and stores the details in mData. mData is the
 * state the commit and product-info buttons depend on, and until the response arrives they do
 * nothing. Confirming options in the cart dialog opens QiOrderActivity with the chosen attribute
 * and quantity.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.QipaDetailsBean;
import com.caldavel.shop.fragment.BaoDetailsFragment;
import com.caldavel.shop.fragment.BaoEvaluateFragment;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AdapterUi;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.RecyclerViewBanner;
import com.caldavel.shop.view.dialog.AddCartDialog;
import com.caldavel.shop.view.dialog.GoodsInfoDialog;
import com.caldavel.shop.view.view.HeaderViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 棋啪商品详情
 */
public class QipaDetailsActivity extends BaseActivity {
    /**
     * Extra key for the product id; the evaluation fragment's argument bundle uses the same
     * literal "id".
     */
    public static final String GID = "id";
    @BindView(R.id.hvp_container)
    HeaderViewPager mHvpContainer;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.iv_right_text)
    TextView mIvRightText;

    @BindView(R.id.rvb_banner)
    RecyclerViewBanner mRvbBanner;
    @BindView(R.id.rl_banner)
    RelativeLayout mRlBanner;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_orig_price)
    TextView mTvOrigPrice;
    @BindView(R.id.tv_start_price)
    TextView mTvStartPrice;
    @BindView(R.id.ll_is_guarantee)
    LinearLayout mLlIsGuarantee;
    @BindView(R.id.ll_is_aftersale)
    LinearLayout mLlIsAftersale;
    @BindView(R.id.ll_is_mail)
    LinearLayout mLlIsMail;
    @BindView(R.id.tv_comment)
    TextView mTvComment;
    @BindView(R.id.tv_details)
    TextView mTvDetails;
    @BindView(R.id.tv_comment_line)
    TextView mTvCommentLine;
    @BindView(R.id.tv_details_line)
    TextView mTvDetailsLine;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tv_product_info)
    TextView mTvProductInfo;
    @BindView(R.id.tv_add_2buycar)
    TextView mTvAdd2buycar;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    //轮播
    List<String> mSlideImgs;
    //商品id
    public String mGid;
    /**
     * Null until loadData succeeds with non-null details; onViewClicked and productInfo return
     * early while it is null.
     */
    QipaDetailsBean.DetailsBean mData;


    private MyAdapter adapter;
    /**
     * Index 0 is the details fragment and index 1 the evaluation fragment; titles, switchPage and
     * the tab clicks all rely on this order.
     */
    private List<BaseFragment> list;
    /**
     * Read by position in getPageTitle, so it must have as many entries as list.
     */
    private String[] titles = {"商品详情", "产品评价"};
    private BaoDetailsFragment detailsFragment;
    private BaoEvaluateFragment evaluateFragment;

    /**
     * The only way shown to pass the id in: initData reads it back from the same GID extra.
     */
    public static Intent newIntent(Activity activity, String gid) {
        Intent intent = new Intent(activity, QipaDetailsActivity.class);
        intent.putExtra(GID, gid);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_qipa_details;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.goods_details);
        mGid = getIntent().getStringExtra(GID);
        //调整宽高比
        Point point = AdapterUi.getViewRealWH(1, 0, 800, 800);
        // Replaces the banner's layout params with LinearLayout.LayoutParams, using the returned
        // point's x as width and y as height; this assumes rl_banner sits in a LinearLayout.
        mRlBanner.setLayoutParams(new LinearLayout.LayoutParams(point.x, point.y));

        // Only the evaluation fragment gets the id as an argument; the details fragment receives
        // its content later through setData, once the response has arrived.
        detailsFragment = new BaoDetailsFragment();
        evaluateFragment = new BaoEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", mGid);
        evaluateFragment.setArguments(bundle);
        list = new ArrayList<>();
        list.add(detailsFragment);
        list.add(evaluateFragment);
        adapter = new MyAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
        //页面预加载
        mViewpager.setOffscreenPageLimit(3);
        //添加嵌套滚动辅助类，并设置当前显示的Fragment
        mHvpContainer.setCurrentScrollableContainer(list.get(0));
        //设置滚动监听
        mViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab styling and the header's scroll target in step when the user
                // swipes between pages.
                switchPage(position);
                mHvpContainer.setCurrentScrollableContainer(list.get(position));
            }
        });

        // ViewPager does not call onPageSelected for the first page, so page 0's tab style is
        // applied here.
        switchPage(0);

        loadData();
    }

    /**
     * 设置轮播图
     */
    private void initSlide(QipaDetailsBean.DetailsBean detailsBean) {
        // A null bean leaves the banner without data.
        if (detailsBean == null) return;
        mSlideImgs = AndriodUtils.splitImgUrl(detailsBean.getPictures());

        //设置轮播数据
        mRvbBanner.setRvBannerData(mSlideImgs);

        // The listener reads mSlideImgs at call time, so it loads whichever list was set by the
        // most recent initSlide.
        mRvbBanner.setOnSwitchRvBannerListener(new RecyclerViewBanner.OnSwitchRvBannerListener() {
            @Override
            public void switchBanner(int position, AppCompatImageView itemIamge) {

                AndriodUtils.onLoadHttpImage(mContext, mSlideImgs.get(position), itemIamge);
            }
        });
    }


    /**
     * Marks one tab as selected and gives its underline the dark color, with the other tab white;
     * positions other than 0 and 1 change nothing.
     */
    private void switchPage(int position) {
        switch (position) {
            case 0:
                mTvDetails.setSelected(true);
                mTvComment.setSelected(false);
                mTvDetailsLine.setBackgroundColor(getResources().getColor(R.color.color_333333));
                mTvCommentLine.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                mTvDetails.setSelected(false);
                mTvComment.setSelected(true);
                mTvDetailsLine.setBackgroundColor(getResources().getColor(R.color.white));
                mTvCommentLine.setBackgroundColor(getResources().getColor(R.color.color_333333));
                break;
        }
    }

    /**
     * Serves fragments and titles straight from the outer list and titles, so both must be filled
     * before setAdapter.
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_comment, R.id.tv_details, R.id.tv_commit,R.id.tv_add_2buycar, R.id.tv_product_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comment:
                // Switching the page here also fires onPageSelected, which restyles the tabs and
                // moves the scroll container.
                mViewpager.setCurrentItem(1);
                break;
            case R.id.tv_details:

                mViewpager.setCurrentItem(0);
                break;
            case R.id.tv_product_info:
                productInfo();
                break;
            case R.id.tv_commit:
                // Ignored until details have loaded, since the dialog needs mData's pictures,
                // price and options.
                if (mData == null) break;
                showChooseOption(new AddCartDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String attr, int num) {

                        baoMing(attr, num);
                    }
                });
                break;
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    AddCartDialog mCartDialog;

    private void showChooseOption(AddCartDialog.OnConfirmListener listener) {
        if (mCartDialog == null) {
            mCartDialog = AddCartDialog.newIntance();
        }
        // Reset on every show because the same dialog instance is reused, and the listener is
        // replaced each time too.
        mCartDialog.resetData(mData.getPictures(), mData.getSell_price(), mData.getOption_attribute());
        mCartDialog.setOnConfirmListener(listener);
        mCartDialog.show(getSupportFragmentManager(), "AddCartDialog");
    }

    /**
     * 报名
     */
    private void baoMing(String option, int num) {
        // Passes mData's id together with the chosen attribute and quantity from the dialog to
        // QiOrderActivity.
        startActivity(QiOrderActivity.newIntent(mContext, 2, mData.getId(), option, num));
    }

    /**
     * 产品信息
     */
    private void productInfo() {
        // Does nothing until details have loaded.
        if (mData == null) return;
        GoodsInfoDialog dialog = GoodsInfoDialog.newIntance(mData.getProductBean(), mData.getAttr());
        dialog.show(getSupportFragmentManager(), "GoodsInfoDialog");
    }

    /**
     * 获取商品详情数据
     */
    private void loadData() {
        // With no id, a toast is shown and no request is sent, so the page keeps its empty views
        // and mData stays null.
        if (TextUtils.isEmpty(mGid)) {
            ToastManager.showShort(mContext, R.string.need_info);
            return;
        }
        // The progress dialog is hidden in both onNext and onError, so it goes away whichever way
        // the request ends.
        showProgress("", "请稍后...");
        // Builds a JSON body containing only the id; the helper's AESdata, id, timestamp and sign
        // fields are passed as they are to qipaDetails.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("id", mGid).params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().qipaDetails(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<QipaDetailsBean>() {
            @Override
            public void onNext(QipaDetailsBean result) {
                hideProgress();

                // Calls the private overload that fills the views, not the lifecycle initData
                // above.
                initData(result);
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                // Leaves the remaining error handling to BaseSubscriber once the progress dialog
                // is closed.
                super.onError(e);
            }
        });
    }

    private void initData(QipaDetailsBean result) {
        if (result == null) return;
        // A response without details changes nothing, so mData stays null and the buttons stay
        // inert.
        if (result.getDetails() == null) return;

        initSlide(result.getDetails());
        mData = result.getDetails();

        // Hands the product content to the details fragment created in initData.
        detailsFragment.setData(mData.getContent());

        mTvName.setText(mData.getTitle());
        // Prices are divided by 100.0 before display; for example, a price of 1999 shows as ¥19.99
        // and a price of 1000 as ¥10.0.
        mTvOrigPrice.setText("\u00a5" + mData.getPrice() / 100.0);//设置划线价格
        mTvStartPrice.setText("\u00a5" + mData.getSell_price() / 100.0);//设置销售价格

        // The commit button gets its buy label only after a successful load.
        mTvCommit.setText(R.string.liji_buy);
    }
}
