/*
 * Shows a paged history list for one of two types, gold (TYPE_GOLD) or padou (TYPE_PADOU), with
 * pull-to-refresh. initData picks the title and the right-button label by type, attaches
 * MyrmbAdapter and loads page 1. loadData lets only one request run at a time, using the isFree
 * flag. Scrolling near the end loads the next page while hasMore is true, and a refresh starts
 * again from page 1. The right button opens ExchangeActivity in gold mode and RechargeActivity
 * otherwise.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.MyrmbAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.GolbInfoBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

/**
 * * 描述 : 我的元宝
 */
public class GlobActivity extends BaseActivity {

    @BindView(2131296444)
    ImageView mIvBack;
    @BindView(2131296542)
    TextView mIvRightText;
    @BindView(2131297454)
    TextView mTvTitle;
    @BindView(2131296920)
    RecyclerView mRecycview;
    @BindView(2131296968)
    SwipeRefreshLayout mSrlRefresh;

    MyrmbAdapter mAdapter;

    /**
     * Extra key for newIntent; its value selects gold or padou mode, and any value other than
     * TYPE_GOLD gets padou behaviour.
     */
    public static final String TYPE = "type";
    public static final int TYPE_GOLD = 1;
    public static final int TYPE_PADOU = 2;

    private LinearLayoutManager layoutManager;
    /**
     * Page numbers start at 1. The scroll listener increments mPage before loading, and a failed
     * load rolls it back.
     */
    private int mPage = 1;
    /**
     * False while a request is in flight; loadData refuses to start another until a response or
     * error sets it back to true.
     */
    private boolean isFree = true;
    /**
     * Cleared when a page comes back with fewer than 10 items, which stops scroll-triggered
     * loading until a refresh sets it again.
     */
    private boolean hasMore = true;
    private int type = TYPE_GOLD;
    private int padou;

    public static Intent newIntent(Activity activity, int type) {
        Intent intent = new Intent(activity, GlobActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        type = getIntent().getIntExtra(TYPE, TYPE_GOLD);
        if (type == TYPE_GOLD) {
            mTvTitle.setText(R.string.my_golb);
            mIvRightText.setText(R.string.dhsc);
        } else {
            mTvTitle.setText(R.string.my_padou);
            mIvRightText.setText(R.string.recharge);
        }
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecycview.setLayoutManager(layoutManager);
        mAdapter = new MyrmbAdapter(mContext, type);
        mRecycview.setAdapter(mAdapter);
        initEvent();
        loadData(mPage);
    }

    private void initEvent() {
        mRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                final int total = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Fires once the last items are on screen. For example, with 10 items, 5 attached
                // children and first visible position 5, 10 - 5 <= 5 loads the next page. The
                // total != 0 test keeps an empty list from triggering it.
                if ((total - recyclerView.getChildCount()) <= firstVisibleItem && total != 0) {
                    if (!hasMore) return;
                    if (!isFree) return;
                    ++mPage;
                    loadData(mPage);
                }
            }
        });
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is honoured only when no request is running; otherwise the spinner is
                // stopped and the pull is ignored.
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                } else {
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });
        mAdapter.setListener(new MyrmbAdapter.onItemClockListener() {
            @Override
            public void onTaskClick() {
                startActivity(TaskCenterActivity.newIntent(mContext));
            }

            @Override
            public void onItemClick(GolbInfoBean.ListBean bean) {

            }
        });
    }

    private void loadData(int page) {
        // This guard covers both the scroll and refresh paths, so their requests never overlap.
        if (!isFree) return;
        isFree = false;
        BaseSubscriber<GolbInfoBean> subscriber = new BaseSubscriber<GolbInfoBean>() {
            @Override
            public void onError(Throwable e) {
                isFree = true;
                // Rolling back lets the next scroll retry the same page; page 1 is never
                // decremented.
                if (mPage > 1) mPage--;
                // isFree is restored above before this check, so a response that arrives after the
                // views were unbound still frees loadData without touching null views.
                if (mSrlRefresh == null) return;
                mSrlRefresh.setRefreshing(false);
                super.onError(e);
                mAdapter.setEmpty(true);
            }

            @Override
            public void onNext(GolbInfoBean bean) {
                isFree = true;
                // Exactly 10 items means more may exist; 7 means this was the last page. A last
                // page of exactly 10 costs one extra request, which returns fewer items.
                if (bean != null && bean.getList() != null && bean.getList().size() >= 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                if (bean == null) {
                    if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                    return;
                }
                if (type == TYPE_PADOU) {
                    padou = bean.getPabi();
                }
                if (mSrlRefresh == null) return;
                mSrlRefresh.setRefreshing(false);
                // Page 1 replaces the adapter's data, as on first load and refresh, while later
                // pages append. mPage equals the page that was requested, because every caller
                // passes mPage.
                if (mPage == 1)
                    mAdapter.setData(bean);
                else
                    mAdapter.addData(bean);
            }
        };
        // Both modes ask for 10 items per page but under different parameter names
        // (currentPage/perPage versus cp/pp), and they call different endpoints.
        if (type == TYPE_GOLD) {
            PostIdRequestDataUtils idRequest = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                    .put("currentPage", page)
                    .put("perPage", 10)
                    .params2Json());

            ApiUtils.request(ApiUtils.getApiInterface().getGolbInfo(idRequest.AESdata, idRequest.id, idRequest.timestamp, idRequest.sign), subscriber);
        } else {
            PostIdRequestDataUtils idRequest = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                    .put("cp", page)
                    .put("pp", 10)
                    .params2Json());
            ApiUtils.request(ApiUtils.getApiInterface().getPadouInfo(idRequest.AESdata, idRequest.id, idRequest.timestamp, idRequest.sign), subscriber);
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_myrmb;
    }

    @OnClick({R.id.iv_back, R.id.iv_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_text:
                if (type == TYPE_GOLD) {
                    startActivity(ExchangeActivity.newIntent(mContext));
                } else {
                    startActivity(RechargeActivity.newIntent(mContext, 2));
                }
                break;
        }
    }

}
