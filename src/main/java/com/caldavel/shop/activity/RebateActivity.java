/*
 * Shows the user's rebate records as a paged list, with the rebate total in a header, loading
 * pages of 10 rows through the myrebate API. initData sets up the list, pull-to-refresh and a
 * scroll listener, then loads page 1. Refresh resets to page 1, and scrolling near the end
 * requests the next page. isFree, hasMore and mPage are shared between these paths: one request
 * runs at a time, paging stops after a short or failed page, and mPage decides how each response
 * is merged.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.RebateAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.ShareData;
import com.caldavel.shop.bean.databean.RebateBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.FontsOverride;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ShareSdkUtils;

import java.util.List;

/**
 * Describe:我的返利
 */

public class RebateActivity extends BaseActivity {
    /**
     * iv_center is the header's back control; clicking it finishes the activity through
     * onViewClicked.
     */
    @BindView(R.id.iv_center)
    ImageView mIvBack;
    @BindView(R.id.tv_center_title_blacktext)
    TextView mTvTitle;
    @BindView(R.id.tv_rebate_total1)
    TextView mTvRebateTotal1;
    @BindView(R.id.tv_rebate_share)
    TextView mTvRebateShare;
    @BindView(R.id.ll_head)
    LinearLayout mLlHead;
    @BindView(R.id.ll_content)
    LinearLayout mLlContent;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.irl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    /**
     * loadData clears this before sending and both response callbacks set it again, so the initial
     * load, refresh and scroll paging never overlap.
     */
    boolean isFree = true;//请求完成判断
    private LinearLayoutManager layoutManager;
    private RebateAdapter mAdapter;
    /**
     * Rows collected across pages; it stays null until the first response, and the scroll listener
     * skips paging while it is null.
     */
    private List<RebateBean.ListBean> mData;
    /**
     * Goes false after a page shorter than 10 rows or after an error, and only a pull-to-refresh
     * sets it back.
     */
    boolean hasMore;
    /**
     * Response handling reads this field, not the page number passed to loadData.
     */
    int mPage = 1;

    public static Intent newIntent(Activity mActivity) {
        Intent intent = new Intent(mActivity, RebateActivity.class);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_my_rebate;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_rebate);
        FontsOverride.setTypeface(mTvRebateTotal1);

        layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new RebateAdapter(mContext);
        mRvRecycview.setAdapter(mAdapter);
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a request is still running, the refresh is dropped and the spinner is hidden
                // so it does not spin with no request behind it.
                if (isFree) {
                    mPage = 1;
                    hasMore = true;
                    loadData(mPage);
                } else {
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // With 20 items, 8 attached child views and the first visible item at 12, 20 - 8 = 12
            // <= 12, so the next page is requested. This check runs on every scroll event, so the
            // guards below limit it to one request.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 判断是否滚动到底部
                if ((layoutManager.getItemCount() - recyclerView.getChildCount()) <= layoutManager.findFirstVisibleItemPosition()) {
                    //加载更多功能的代码
                    if (mData == null || !hasMore) {
                        return;
                    }
                    if (!isFree) {
                        return;
                    }
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        loadData(mPage);
    }

    private void loadData(int pageNum) {
        if (!isFree) {
            return;
        }
        isFree = false;
        // The body asks for page pageNum with 10 rows; PostIdRequestDataUtils turns it into the
        // AESdata, id, timestamp and sign values that myrebate takes.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils
                .getInstance(EncodingUtils
                        .initInstance()
                        .put("cp", pageNum)
                        .put("pp", 10)
                        .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().
                myrebate(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<RebateBean>() {
            @Override
            public void onNext(RebateBean rebateBean) {
                isFree = true;
                // Only a full page of 10 rows keeps paging on; for example, 7 rows or a null list
                // ends it.
                if (rebateBean == null || rebateBean.getList() == null || rebateBean.getList().size() < 10) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // unbind nulls the bound views, so a late response only resets the flags.
                if (mSrlRefresh == null) {
                    return;
                }
                mSrlRefresh.setRefreshing(false);
                if (rebateBean == null) {
                    return;
                }
                if (mPage == 1) {
                    // Only page 1 updates the total; for example, 12345 is divided by 100 and
                    // shown as 123.45, and 100 is shown as 1.0.
                    double total = rebateBean.getTotalRebates() / 100.0;
                    mTvRebateTotal1.setText(total + "");
                }
                mData = AndriodUtils.ctlData(mData, rebateBean.getList(), mPage);
                if (mData == null || mData.isEmpty()) {
                    setEmpty(true);
                } else {
                    setEmpty(false);
                }
                mAdapter.setData(mData);
            }

            @Override
            public void onError(Throwable e) {
                isFree = true;
                hasMore = false;
                if (mSrlRefresh == null) {
                    return;
                }
                mSrlRefresh.setRefreshing(false);
                super.onError(e);
                setEmpty(true);
            }
        });
    }

    /**
     * The content area becomes visible in both cases; an empty list hides the head and uses the
     * default background, otherwise the head is shown on white.
     */
    private void setEmpty(boolean empty) {
        mLlContent.setVisibility(View.VISIBLE);
        mAdapter.setEmpty(empty);
        if (empty) {
            mLlHead.setVisibility(View.GONE);
            mRvRecycview.setBackgroundColor(getResources().getColor(R.color.def_background));
        } else {
            mLlHead.setVisibility(View.VISIBLE);
            mRvRecycview.setBackgroundColor(Color.WHITE);
        }
    }

    @OnClick({R.id.iv_center, R.id.tv_rebate_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_center:
                finish();
                break;
            case R.id.tv_rebate_share:
                // The share sheet opens only after the share data arrives.
                ApiUtils.loadShareData(1, "", new BaseSubscriber<ShareData>() {
                    @Override
                    public void onNext(ShareData shareData) {
                        ShareSdkUtils.showShare(getSupportFragmentManager(), shareData);
                    }
                });
                break;
        }
    }
}
