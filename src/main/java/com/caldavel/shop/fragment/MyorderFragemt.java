/*
 * Shows one tab of the user's orders in a paged, pull-to-refresh RecyclerView, and lets each row
 * confirm receipt of, delete or cancel its order. The ORDER_TYPE argument picks the request. Type
 * 0 pages through all orders, and any other type sends a status that getStatus derives from it.
 * Pull-to-refresh, the tab becoming visible and each successful order action all call updateData,
 * which starts again from page 1. Scrolling to the end raises mPage and loads the next page. The
 * isFree flag is shared by all of these paths so that only one page request runs at a time, and
 * the response handler sets it back before merging the page into mData.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.MyOrderAdapter;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.OrderBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;

import java.util.List;

public class MyorderFragemt extends BaseFragment {
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    private MyOrderAdapter mAdapter;
    private List<OrderBean.ListBean> mData;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the ORDER_TYPE argument. The value -1 means it has not been read yet, and
     * setUserVisibleHint reads the argument itself in that case.
     */
    private int type = -1;
    /**
     * True while no page request is in flight. loadData clears it, and both callbacks of its
     * subscriber set it back. The refresh, scroll and visibility handlers start no load while it
     * is false.
     */
    boolean isFree = true;
    /**
     * Set from the last response. A page of at least 10 items, the perPage size, lets scrolling
     * request the next page. A shorter page stops paging until updateData sets this back to true.
     */
    private boolean hasMore = true;


    @Override
    public int getResId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public View getScrollableView() {
        return mRvRecycview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(getContext());
        mRvRecycview.setLayoutManager(layoutManager);
        type = getArguments().getInt("ORDER_TYPE");
        mAdapter = new MyOrderAdapter(type, mContext);
        mAdapter.setEmptyDesc(getString(R.string.empty_order));
        // Row actions from the adapter are routed to the private request methods; signFor maps to
        // confirmreceipt.
        mAdapter.setEventListener(new MyOrderAdapter.OnEventListener() {
            @Override
            public void deleteOrder(String billno, String id) {
                MyorderFragemt.this.deleteOrder(billno, id);
            }

            @Override
            public void cancelOrder(String billno, String id, String reason) {
                MyorderFragemt.this.cancelOrder(billno, id, reason);
            }

            @Override
            public void signFor(String billno, String id) {
                MyorderFragemt.this.confirmreceipt(billno, id);

            }
        });
        mRvRecycview.setAdapter(mAdapter);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load is running, the pull gesture is ended at once rather than starting
                // a second request.
                if (isFree) {
                    updateData();
                } else {
                    mRefresh.setRefreshing(false);
                }
            }
        });
        /**
         * 监听滚动的位置
         */
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Total items minus attached children is at most the first visible position only
                // when the last screen of rows is showing. For example, 20 items, 6 children and
                // first visible 14 give 14 <= 14, so page mPage + 1 is requested. mData must be
                // non-null, so paging waits for a first result.
                if (layoutManager.getItemCount() - recyclerView.getChildCount() <= layoutManager.findFirstVisibleItemPosition() && mData != null && hasMore) {
                    if (!isFree) {
                        return;
                    }
                    // mPage is raised before the request. loadData's onError lowers it again, so
                    // the next scroll asks for the same page.
                    mPage++;
                    loadData(mPage);
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Does nothing before initData has built the adapter, or once the view bindings are
        // cleared.
        if (mRefresh == null || mAdapter == null) return;
        showProgress("", getString(R.string.loading));
        updateData();
    }

    private void updateData() {
        // The reset is skipped entirely while a request runs, so mPage and hasMore keep the values
        // of the page in flight.
        if (isFree) {
            hasMore = true;
            mPage = 1;
            loadData(mPage);
        }
    }

    /**
     * 确认收货
     *
     * @param billno
     * @param id
     */
    private void confirmreceipt(String billno, String id) {
        // The order is identified by billno when that is non-empty, and otherwise by id. If both
        // are empty, neither key is sent.
        EncodingUtils encodingUtils = EncodingUtils.initInstance();
        if (!TextUtils.isEmpty(billno)) {
            encodingUtils.put("billno", billno);
        } else if (!TextUtils.isEmpty(id)) {
            encodingUtils.put("id", id);
        }
        // The JSON parameters go to PostIdRequestDataUtils, whose AESdata, id, timestamp and sign
        // fields become the request arguments.
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().confirmreceipt(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.order_conform_goods_ed);
                // On success the list reloads from page 1 so the order's new state shows. The
                // reload is skipped if a page load is still running.
                updateData();
            }
        });
    }

    /**
     * 删除订单
     *
     * @param billno
     * @param id
     */
    private void deleteOrder(String billno, String id) {
        // Same billno-over-id rule as confirmreceipt.
        EncodingUtils encodingUtils = EncodingUtils.initInstance();
        if (!TextUtils.isEmpty(billno)) {
            encodingUtils.put("billno", billno);
        } else if (!TextUtils.isEmpty(id)) {
            encodingUtils.put("id", id);
        }
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().deleteOrder(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.delete_msg_success);
                updateData();
            }
        });
    }

    /**
     * 取消订单
     *
     * @param billno
     * @param id
     * @param reason
     */
    private void cancelOrder(String billno, String id, String reason) {
        // reason is always put, even when null or empty. Only the identifier follows the
        // billno-over-id rule.
        EncodingUtils encodingUtils = EncodingUtils.initInstance()
                .put("reason", reason);
        if (!TextUtils.isEmpty(billno)) {
            encodingUtils.put("billno", billno);
        } else if (!TextUtils.isEmpty(id)) {
            encodingUtils.put("id", id);
        }
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().cancelOrder(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.cancel_order_success);
                updateData();
            }
        });
    }

    /**
     * Current page, counted from 1. Only the scroll listener, updateData and onError change it,
     * and the first two do so only while isFree is true. The response handler reads it when
     * merging, so it matches the page that was requested.
     */
    int mPage = 1;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the first page is reloaded unless a request is
        // already running.
        if (isVisibleToUser) {
            if (type == -1) {
                type = getArguments().getInt("ORDER_TYPE");
            }
            if (isFree) {
                updateData();
            }
        }
    }

    private void loadData(int page) {
        // The flag is cleared before the request is sent, so any load started before the response
        // arrives is ignored.
        if (!isFree) {
            return;
        }
        isFree = false;
        BaseSubscriber baseSubscriber = new BaseSubscriber<OrderBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgress();
                isFree = true;
                // A failed later page rolls mPage back so the same page is requested again; page 1
                // stays at 1.
                if (mPage > 1) {
                    mPage--;
                }
                // A null view field means the bindings were cleared. Only the flag, page and
                // progress are restored then.
                if (mRefresh == null)
                    return;
                mRefresh.setRefreshing(false);
                mAdapter.setEmpty(true);
            }

            @Override
            public void onNext(OrderBean o) {
                hideProgress();
                isFree = true;
                // View fields are null once the bindings are cleared. isFree is already restored
                // at this point, so later loads still work.
                if (mRefresh == null)
                    return;
                mRefresh.setRefreshing(false);
                List<OrderBean.ListBean> data = null;
                // Type 0 responses carry their orders in getAllOrders, and other types in getList.
                // A null body leaves data null.
                if (type == 0) {
                    if (o != null) {
                        data = o.getAllOrders();
                    }
                } else {
                    if (o != null) {
                        data = o.getList();
                    }
                }
                // Ten matches the perPage value in the request, so a full page means more may
                // follow. For example, 10 items give true, while 7 items or null give false.
                if (data != null && data.size() >= 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                if (o != null) {
                    mAdapter.setServiceTime(o.getTimeS());
                }
                // The page is passed to AndriodUtils.ctlData together with the current list and
                // mPage, and the result replaces mData.
                mData = AndriodUtils.ctlData(mData, data, mPage);
                mAdapter.setData(mData);
                // A first page jumps back to the top, so a refreshed list starts at its first
                // order.
                if (mPage == 1) {
                    layoutManager.scrollToPosition(0);
                }
            }
        };

        if (type == 0) {//type为0时，表示查询所有订单
            PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("currentPage", page).put("perPage", 10).params2Json());
            ApiUtils.request(ApiUtils.getApiInterface().allorders(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), baseSubscriber);
        } else {
            // Other tabs add a status from getStatus to the same paging parameters and call the
            // myorder endpoint.
            PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("currentPage", page).put("perPage", 10).put("status", getStatus()).params2Json());
            ApiUtils.request(ApiUtils.getApiInterface().myorder(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), baseSubscriber);

        }

    }

    // 将页面的type转换为接口使用的status
    private int getStatus() {
        // Tab types 1 to 4 map to statuses 1, 4, 2 and 3. Any other type falls back to 1, but
        // loadData sends type 0 to the allorders call and never reaches this.
        int status = 1;
        switch (type) {
            case 1:
                status = 1;
                break;
            case 2:
                status = 4;
                break;
            case 3:
                status = 2;
                break;
            case 4:
                status = 3;
                break;
        }
        return status;
    }
}
