/*
 * Lists the user's adventure-task records ten at a time, with pull-to-refresh and endless
 * scrolling. onResume, refresh and load-more all go through loadData. loadData has
 * PostIdRequestDataUtils build the AESdata, id, timestamp and sign arguments for the expRecord
 * endpoint. isFree blocks overlapping requests, and hasMore stops load-more after a short page.
 * Each response is merged into mData by AndriodUtils.ctlData, using the requested page.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.CollectAdapter;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.CollectBean;
import com.caldavel.shop.listener.EndLessOnScrollListener;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.List;

/**
 * 冒险任务-记录
 */
public class ExpRecordFragment extends BaseFragment{
    @BindView(R.id.srl)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.collect)
    RecyclerView mListView;
    private CollectAdapter mAdapter;
    private List<CollectBean.ListBean> mData;
    private int mPage = 1;
    private boolean hasMore = true;
    /**
     * False from the start of loadData until onNext or onError runs.
     */
    boolean isFree = true;

    @Override
    public void initData(Bundle savedInstanceState) {
        mAdapter = new CollectAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(manager);
        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(new EndLessOnScrollListener(manager) {

            @Override
            public void onLoadMore() {
                // Both checks come before mPage++, so a skipped load-more does not advance the
                // page.
                if (!isFree) {
                    return;
                }
                if (!hasMore) {
                    return;
                }
                mPage++;
                loadData(mPage);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a pending request does nothing here; its spinner stops when
                // that request's callback calls setRefreshing(false).
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // mData stays null until a response succeeds, so coming back to the screen after a failure
        // tries again.
        if (mData == null) {
            loadData(mPage);
        }
    }

    private void loadData(final int page) {
        if (!isFree) {
            return;
        }
        isFree = false;
        // Page cp and size pp are turned into JSON and handed to PostIdRequestDataUtils. Its
        // fields are sent as separate request arguments.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("cp", page)
                .put("pp", 10)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().expRecord(util.AESdata, util.id, util.timestamp, util.sign),
                new BaseSubscriber<CollectBean>() {
                    @Override
                    public void onError(Throwable e) {
                        isFree = true;
                        // Any failure stops further load-more and shows the empty state, even when
                        // earlier pages are loaded. A pull-to-refresh sets hasMore back to true.
                        hasMore = false;
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmpty(true);
                    }

                    @Override
                    public void onNext(CollectBean record) {
                        // A full page of 10 means more may follow.
                        hasMore = record != null && record.getList() != null && record.getList().size() >= 10;
                        isFree = true;
                        mRefresh.setRefreshing(false);
                        // The merge uses the page this request asked for, captured as the final
                        // parameter, rather than the current value of mPage.
                        mData = AndriodUtils.ctlData(mData, record == null ? null : record.getList(), page);
                        mAdapter.setData(mData);
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.fragment_exp_record;
    }
}
