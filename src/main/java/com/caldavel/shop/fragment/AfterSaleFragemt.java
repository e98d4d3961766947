/*
 * Shows after-sale orders in a pull-to-refresh list that loads ten items per page from the
 * afterSaleList endpoint. initData sets up the adapter, the refresh listener and a scroll
 * listener. The refresh call, the swipe gesture and becoming visible all restart at page 1 through
 * updateData, while scrolling near the end advances mPage and calls loadData. All these paths
 * share the isFree and hasMore flags: isFree lets only one request run at a time and is restored
 * by either callback, and hasMore stops further page loads once a short page arrives.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.AfterSaleActivity;
import com.caldavel.shop.activity.AfterSaleDetailsActivity;
import com.caldavel.shop.adapter.AfterSaleAdapter;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.AfterSaleListBean;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.List;

import rx.Observable;

/**
 * <pre>
 *     @desc     :售后订单列表页面
 * </pre>
 */
public class AfterSaleFragemt extends BaseFragment {
    @BindView(R.id.sr_Refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.rv_Recyc)
    RecyclerView mRvRecycview;
    private LinearLayoutManager layoutManager;
    private AfterSaleAdapter mAdapter;
    private List<AfterSaleListBean.ListBean> mData;
    /**
     * Holds the ORDER_TYPE argument and stays -1 until it is read, so setUserVisibleHint can tell
     * that it has not been loaded yet.
     */
    private int type = -1;
    /**
     * True while no list request is in flight; loadData clears it, and onNext or onError sets it
     * again.
     */
    boolean isFree = true;
    private boolean hasMore = true;
    int mPage = 1;

    @Override
    public View getScrollableView() {
        return mRvRecycview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(getContext());
        mRvRecycview.setLayoutManager(layoutManager);
        type = getArguments().getInt("ORDER_TYPE");
        mAdapter = new AfterSaleAdapter(mContext);
        mAdapter.setEmptyDesc(getString(R.string.empty_after_cale));
        mAdapter.setListener(new AfterSaleAdapter.onItemClockListener() {
            @Override
            public void onItemClick(AfterSaleListBean.ListBean data) {
                startActivity(AfterSaleDetailsActivity.newIntent(mContext, data.getId(), ""));
            }
        });
        mRvRecycview.setAdapter(mAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFree) {
                    updateData();
                } else {
                    // No new load starts while one is running, so the spinner is stopped at once
                    // instead of staying on.
                    mRefresh.setRefreshing(false);
                }
            }
        });

        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Counts the items that are not on screen. For example, 20 items with 8 child
                // views gives 12, so once position 12 is the first visible item, the next page
                // loads.
                int totalItemCount = layoutManager.getItemCount() - recyclerView.getChildCount();
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (totalItemCount <= firstVisible && mData != null && hasMore) {
                    if (!isFree) {
                        return;
                    }
                    //加载更多
                    mPage++;
                    loadData(mPage);
                }
            }
        });
    }

    //下拉刷新界面(切换界面子界面从上到下刷新)
    @Override
    public void refresh() {
        if (mRefresh != null && mAdapter != null) {
            showProgress("", getString(R.string.loading));
            updateData();
        }
    }


    private void updateData() {
        if (isFree) {
            hasMore = true;
            mPage = 1;
            loadData(mPage);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Visibility can be reported before initData has read the arguments, so the type is
            // loaded here if it is still unset.
            if (type == -1) {
                type = getArguments().getInt("ORDER_TYPE");
            }
            if (isFree) {
                updateData();
            }
        }
    }


    @Override
    public int getResId() {
        return R.layout.fragemt_bao_rule;
    }

    /**
     * Puts currentPage, perPage and type into JSON and wraps it with PostIdRequestDataUtils into
     * the AESdata, id, timestamp and sign arguments the endpoint takes, then subscribes. It
     * returns at once while another request is running.
     */
    public void loadData(int page) {
        if (!isFree) {
            return;
        }
        isFree = false;
        // TYPE_ALL is sent as server type 1, and every other tab is sent as 2.
        int typeCode = (type == AfterSaleActivity.TYPE_ALL) ? 1 : 2;
        EncodingUtils encodeParam = EncodingUtils.initInstance();
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(encodeParam.put("currentPage", page + "")
                .put("perPage", "10")
                .put("type", typeCode)
                .params2Json());
        Observable<ResaultBean<AfterSaleListBean>> observable = ApiUtils.getApiInterface().afterSaleList(instance.AESdata, instance.id,
                instance.timestamp, instance.sign);
        ApiUtils.request(observable, new BaseSubscriber<AfterSaleListBean>() {
            @Override
            public void onError(Throwable e) {
                isFree = true;
                // Undoes the page advance from scrolling so the next attempt asks for the same
                // page again; page 1 is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
                hideProgress();
                if (mRefresh != null) {
                    mRefresh.setRefreshing(false);
                }
                if (mAdapter != null) {
                    mAdapter.setEmpty(true);
                }
                super.onError(e);
            }

            @Override
            public void onNext(AfterSaleListBean afterSaleListBean) {
                isFree = true;
                hideProgress();
                if (mRefresh != null) {
                    mRefresh.setRefreshing(false);
                }
                if (mAdapter != null) {
                    mAdapter.setEmpty(true);
                }
                if (afterSaleListBean == null || afterSaleListBean.getList() == null || afterSaleListBean.getList().size() < 10) {
                    //不够十个说明最后一页了
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // ctlData receives the previous list, the new page (null when the response has
                // none) and the current page number, and its result replaces mData before it
                // reaches the adapter.
                mData = AndriodUtils.ctlData(mData, afterSaleListBean != null ? afterSaleListBean.getList() : null, mPage);
                mAdapter.setData(mData);
            }
        });
    }
}
