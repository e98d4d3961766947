/*
 * Lists wallet transactions ten at a time from the getWalletInfo endpoint, with pull-to-refresh
 * and loading of the next page on scroll. The ORDER_TYPE argument chooses between the recharge
 * list and the other list. Every load goes through loadData, which isFree guards so only one
 * request runs at a time. hasMore is set from each page's size and decides whether scrolling may
 * ask for another page. The refresh call, the swipe gesture and becoming visible all restart at
 * page 1 through updateData.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.BalanceDetailsActivity;
import com.caldavel.shop.activity.CashDetailsActivity;
import com.caldavel.shop.adapter.BalanceDetailsAdapter;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.bean.databean.WalletInfoBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.List;

import rx.Observable;

/**
 * <pre>
 *     @desc     :流水必报界面
 * </pre>
 */
public class BalanceListFragemt extends BaseFragment {
    @BindView(R.id.sr_Refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.rv_Recyc)
    RecyclerView mRvRecycview;
    private LinearLayoutManager layoutManager;
    private BalanceDetailsAdapter mAdapter;
    private List<WalletInfoBean.ListBean> mData;
    /**
     * Stays -1 until the ORDER_TYPE argument is read, which lets setUserVisibleHint detect that
     * initData has not run yet.
     */
    private int type = -1;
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
        mAdapter = new BalanceDetailsAdapter(mContext);
        mAdapter.setEmptyDesc(getString(R.string.empty_info));
        mAdapter.setListener(new BalanceDetailsAdapter.onItemClockListener() {
            @Override
            public void onItemClick(WalletInfoBean.ListBean data) {
                // Only entries whose style is not 1 and whose type is 3 open cash details, looked
                // up by their bill number; taps on any other row are ignored.
                if (data == null || data.getStyle() == 1 ||
                        data.getType() != 3) {
                    return;
                }
                startActivity(CashDetailsActivity.newIntent(mContext, data.getW_billno()));
            }
        });
        mRvRecycview.setAdapter(mAdapter);
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFree) {
                    updateData();
                } else {
                    // No new load starts while one is running, so the spinner is stopped right
                    // away.
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });

        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Counts the items beyond the visible children. With 30 items and 10 on screen,
                // the next page is requested once position 20 becomes the first visible item.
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

    private void updateData() {
        if (isFree) {
            // Restarting at page 1 turns paging back on even if an earlier page was the last one.
            hasMore = true;
            mPage = 1;
            loadData(mPage);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Visibility can be reported before initData runs, so the argument is read here when
            // it is still unset.
            if (type == -1) {
                type = getArguments().getInt("ORDER_TYPE");
            }
            if (isFree) {
                updateData();
            }
        }
    }

    @Override
    public void refresh() {
        if (mSrlRefresh != null && mAdapter != null) {
            showProgress("", getString(R.string.loading));
            updateData();
        }
    }

    @Override
    public int getResId() {
        return R.layout.fragemt_bao_rule;
    }


    private void loadData(int page) {
        if (!isFree) {
            return;
        }
        isFree = false;
        // TYPE_RECHARGE is sent as type 1, and any other list is sent as type 2.
        int typeCode = (type == BalanceDetailsActivity.TYPE_RECHARGE) ? 1 : 2;
        EncodingUtils encodeParam = EncodingUtils.initInstance();
        // Page and page size are passed as numbers, and the JSON is then wrapped by
        // PostIdRequestDataUtils into the AESdata, id, timestamp and sign arguments.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(encodeParam.put("currentPage", page)
                .put("perPage", 10)
                .put("type", typeCode)
                .params2Json());
        Observable<ResaultBean<WalletInfoBean>> observable = ApiUtils.getApiInterface().getWalletInfo(instance.AESdata, instance.id,
                instance.timestamp, instance.sign);
        ApiUtils.request(observable, new BaseSubscriber<WalletInfoBean>() {
            @Override
            public void onError(Throwable e) {
                isFree = true;
                // Moves mPage back to the page before the failed one. For example, a failed page 3
                // leaves mPage at 2, so the next scroll asks for page 3 again; a failed page 1
                // leaves it unchanged.
                if (page > 1) mPage = page - 1;
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }
                if (mAdapter != null) {
                    mAdapter.setEmpty(true);
                }
                hideProgress();
                super.onError(e);
            }

            @Override
            public void onNext(WalletInfoBean walletInfoBean) {
                isFree = true;
                hideProgress();
                if (mAdapter != null) {
                    mAdapter.setEmpty(true);
                }
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }
                if (walletInfoBean == null || walletInfoBean.getList() == null || walletInfoBean.getList().size() < 10) {
                    //不够十个说明最后一页了
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // ctlData receives the previous list, the new page (null when the response has
                // none) and the page number, and its result replaces mData before it reaches the
                // adapter.
                mData = AndriodUtils.ctlData(mData, walletInfoBean != null ? walletInfoBean.getList() : null, mPage);
                mAdapter.setData(mData);
            }
        });
    }
}
