/*
 * Pages through the comments for one goods id. loadData requests page cp with pp=10; the scroll
 * listener asks for the next page, and a pull-to-refresh resets to page 1. isFree lets only one
 * request run at a time, and hasMore stops paging after a page shorter than 10 or after an error.
 * Each reply goes through AndriodUtils.ctlData with mPage, and the result is handed to
 * CommentAdapter.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.CommentAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.CommentsBean;
import com.caldavel.shop.listener.EndLessOnScrollListener;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;

import java.util.List;

/**
 * All comments of one goods item, 10 per page, with pull-to-refresh and loading of the next page
 * at the end of the list.
 */
public class CommentListActivity extends BaseActivity {
    private static final String PARAMS_GID = "PARAMS_GID";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    private CommentAdapter mAdapter;
    /**
     * Null until the first reply, which keeps onLoadMore from paging before page 1 has arrived.
     */
    private List<CommentsBean.CommentBean> mData;
    private String mGid;
    /**
     * 1-based page number sent as cp; it is already advanced when the request for that page
     * starts.
     */
    private int mPage = 1;
    /**
     * isFree is false while a request is in flight; hasMore turns false after a short page.
     */
    private boolean hasMore = true, isFree = true;

    public static Intent newIntent(Context context, String gid) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(PARAMS_GID, gid);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_pricing_record;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mGid = getIntent().getStringExtra(PARAMS_GID);
        mTvTitle.setText(R.string.comment_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new CommentAdapter(mContext, false);
        mAdapter.setEmptyDesc(getString(R.string.empty_comment));
        mRvRecycview.setAdapter(mAdapter);
        mRvRecycview.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // mPage is bumped only when a request will actually start, so the page number does
                // not skip ahead during an in-flight load.
                if (mData != null && hasMore && isFree) {
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                } else {
                    // A pull during a load is dropped rather than queued, and the running request
                    // still finishes normally.
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });
        loadData(mPage);
    }

    private void loadData(int page) {
        // The guard sits inside loadData as well, so the first call from initData and both
        // listeners all keep the one-request rule.
        if (!isFree) return;
        isFree = false;
        String params = EncodingUtils.initInstance()
                .put("gid", mGid)
                .put("cp", page)
                .put("pp", 10)
                .getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().comment(params), new BaseSubscriber<CommentsBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isFree = true;
                // After an error, paging stops until a pull-to-refresh sets hasMore back to true;
                // mPage keeps its advanced value until then.
                hasMore = false;
                if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                mAdapter.setEmpty(mData == null || mData.isEmpty());
            }

            @Override
            public void onNext(CommentsBean bean) {
                isFree = true;
                if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                List<CommentsBean.CommentBean> list = bean == null ? null : bean.getComment();
                // For example, a page of 10 comments leaves hasMore true and the next scroll asks
                // for page 2, while a page of 7, or of none, ends paging.
                hasMore = list != null && list.size() >= 10;
                // ctlData gets mPage, not the page argument; the two are equal because mPage is
                // changed just before each call.
                mData = AndriodUtils.ctlData(mData, list, mPage);
                mAdapter.setEmpty(mData.isEmpty());
                mAdapter.setData(mData);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
