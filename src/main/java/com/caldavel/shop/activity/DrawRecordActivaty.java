/*
 * Shows the user's draw records as a paged list of 20 per request. initData sets up
 * pull-to-refresh, which restarts at page 1, and a scroll listener that requests the next page
 * near the end of the list; both go through loadData. The isFree flag allows one request at a
 * time, and hasMore stops paging after a short page. Each response is combined into mData before
 * the adapter is updated.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.DrawRecordAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.DrawRecordBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.List;

public class DrawRecordActivaty extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView          mIvBack;
    @BindView(R.id.tv_title)
    TextView           mTvTitle;
    @BindView(R.id.rv_recycview)
    RecyclerView       mRvRecycview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.invite_succeed)
    LinearLayout       mInviteSucceed;
    /**
     * isFree is false while a request is in flight; hasMore turns false once a page returns fewer
     * than 20 items.
     */
    private boolean hasMore    = true;
    private boolean isFree     = true;
    /**
     * Page to request next; it starts at 1 and is reset to 1 on refresh.
     */
    private int              mPage = 1;
    private DrawRecordAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private List<DrawRecordBean.ListBean> mData;

    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, DrawRecordActivaty.class);
        return intent;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.draw_record);
        // The invite_succeed panel is not used by this screen and stays hidden.
        mInviteSucceed.setVisibility(View.GONE);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load is declined and only stops the spinner, so it cannot
                // reset mPage under a running request.
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                } else
                    mRefresh.setRefreshing(false);
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new DrawRecordAdapter(mContext);
        mAdapter.setEmptyDesc(getString(R.string.not_draw_record));
        mRvRecycview.setAdapter(mAdapter);
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the end of the list is visible
                if (layoutManager.getItemCount() - recyclerView.getChildCount() <= layoutManager.findFirstVisibleItemPosition()) {
                    // Paging stays off before the first response, while mData is still null, and
                    // after a short page.
                    if (mData == null || !hasMore)
                        return;
                    if (!isFree) return;
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        loadData(mPage);
    }


    @Override
    public int getResId() {
        return R.layout.activity_invite_list;
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    private void loadData(int page) {
        // This guard also covers direct calls such as the first load, so no second request starts
        // in parallel.
        if (!isFree)
            return;
        isFree = false;
        // Stops the pull spinner as soon as the request starts rather than when it ends.
        mRefresh.setRefreshing(false);
        String params = EncodingUtils.initInstance()
                .put("currentPage", page)
                .put("perPage", 20)
                .params2Json();
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(params);
        ApiUtils.request(ApiUtils.getApiInterface().drawRecord(
                postIdRequestDataUtils.AESdata,
                postIdRequestDataUtils.id,
                postIdRequestDataUtils.timestamp,
                postIdRequestDataUtils.sign), new BaseSubscriber<DrawRecordBean>() {
            @Override
            public void onError(Throwable e) {
                isFree = true;
                // A failed next page is requested again on the next scroll.
                if (mPage > 1)
                    mPage--;
                mRefresh.setRefreshing(false);
                super.onError(e);
                // After the base error handling, the adapter is switched to its empty state.
                mAdapter.setEmpty(true);
            }

            @Override
            public void onNext(DrawRecordBean data) {
                isFree = true;
                mRefresh.setRefreshing(false);
                // A page of exactly 20 means more may follow; 19 or fewer, a null list or a null
                // response ends paging.
                if (data != null && data.getList() != null && data.getList().size() == 20)
                    hasMore = true;
                else hasMore = false;
                if (data == null)
                    return;
                // ctlData receives the current list, the new page and mPage, and its result
                // replaces mData before being passed to the adapter.
                mData = AndriodUtils.ctlData(mData, data.getList(), mPage);
                mAdapter.setData(mData);
            }
        });

    }
}
