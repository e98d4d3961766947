/*
 * Shows the signed-in user's saved items as a paged list with pull-to-refresh and a cancel action
 * on each item. initData wires the adapter, the refresh listener and the scroll listener, then
 * requests page 1. loadData fetches ten items per page, and onNext merges each page into mData
 * through AndriodUtils.ctlData. Loading and cancelling share the isFree flag, so a new call starts
 * only when none is running; mPage and hasMore decide whether scrolling asks for the next page.
 * Bound views can be null after unbinding, which is why the callbacks check mRefresh.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.CollectAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.CollectBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

import java.util.List;

public class CollectActivity extends BaseActivity {
    /**
     * Set true when a page comes back full (ten items) and false on a short page or an error;
     * paging stops until a refresh sets it back to true.
     */
    private boolean hasMore = true;
    private LinearLayoutManager layoutManager;
    private CollectAdapter mAdapter;

    private List<CollectBean.ListBean> mData;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.collect)
    RecyclerView mListView;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public static Intent newIntent(Activity context) {
        return new Intent(context, CollectActivity.class);
    }

    @Override
    public int getResId() {
        return R.layout.activity_collect;
    }

    /**
     * False while a load or cancel request is in flight; each response callback sets it back to
     * true.
     */
    boolean isFree = true;
    /**
     * Page number starting at 1; onNext passes this field, not the request's page argument, to
     * ctlData.
     */
    int mPage=1;
    @Override
    public void initData(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_collect);
        mAdapter = new CollectAdapter(mContext);
        mAdapter.setEmptyDesc(getString(R.string.empty_collect));
        mAdapter.setCancelListener(new CollectAdapter.OnCancelListener() {
            @Override
            public void onCancel(CollectBean.ListBean rec) {
                cancelCollect(rec);
            }
        });
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a request is running, the spinner is just stopped instead of starting a
                // second load.
                if (isFree) {
                    mPage=1;
                    hasMore=true;
                    loadData(mPage);
                } else {
                    mRefresh.setRefreshing(false);
                }
            }
        });
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: 20 items, 6 children visible and the first visible item at 14 gives 20
                // - 6 = 14 <= 14, so the last row is on screen and the next page is requested if
                // hasMore is true and nothing is loading.
                int totalItemCount = layoutManager.getItemCount();
                int visibleItemCount = recyclerView.getChildCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // load the next page once the end of the list is visible
                if (totalItemCount - visibleItemCount <= firstVisibleItem && mData != null && hasMore) {
                    // Checked before mPage++ so that scrolling while busy does not skip a page
                    // number.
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

    /**
     * Sends the collect call for the item's gid; the response handler frees the flag, shows the
     * server's message, removes the item from mData and updates the empty state.
     */
    private void cancelCollect(final CollectBean.ListBean rec){
        if (!isFree) {
            return;
        }
        isFree = false;
        showProgress("", getString(R.string.loading));
        ApiUtils.collect(mContext, rec.getGid(), new ApiUtils.OnCollectListener() {
            @Override
            public void collect(final int type, final String msg) {
                isFree = true;
                hideProgress();
                ToastManager.showShort(mContext, msg);
                mData.remove(rec);
                mAdapter.setEmpty(mData.isEmpty());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Three guards: the busy flag, login, and a bound refresh view; a logged-out user only gets
     * the spinner stopped, and isFree stays true.
     */
    private void loadData(final int page) {
        if (!isFree) {
            return;
        }
        if (!UserDataManager.getInstance().isLogin()) {
            if (null != mRefresh) {
                mRefresh.setRefreshing(false);
            }
            return;
        }
        if (null == mRefresh) {
            return;
        }
        isFree = false;
        // The request body is cp (page) and pp (page size 10) as JSON, turned into the encrypted
        // and signed fields that the mycollect call takes.
        PostIdRequestDataUtils util=  PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("cp", page)
                .put("pp", 10)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().mycollect(util.AESdata,util.id, util.timestamp, util.sign),
                new BaseSubscriber<CollectBean>() {
                    @Override
                    public void onError(Throwable e) {
                        isFree = true;
                        // An error stops further paging; the list and the background show as empty
                        // only if nothing has been loaded yet.
                        hasMore=false;
                        if ( null != mRefresh) {
                            mRefresh.setRefreshing(false);
                        }
                        mAdapter.setEmpty(mData == null || mData.isEmpty());
                        setEmpty(mData == null || mData.isEmpty());
                    }

                    @Override
                    public void onNext(CollectBean collect) {
                        // Ten matches pp, so a full page means another page may follow; a null
                        // response or list counts as a short page.
                        if(null!=collect&&null!=collect.getList()&&collect.getList().size()>=10){
                            hasMore=true;
                        }else{
                            hasMore=false;
                        }
                        isFree = true;
                        if (null != mRefresh) {
                            mRefresh.setRefreshing(false);
                        }
                        List<CollectBean.ListBean> tData = null;
                        if (collect != null) {
                            tData = collect.getList();
                        }
                        // A null response passes null as the page data to ctlData.
                        mData = AndriodUtils.ctlData(mData, tData, mPage);
                        setEmpty(mData == null || mData.isEmpty());
                        mAdapter.setData(mData);
                    }
                });
    }

    /**
     * Uses the grey default background when there is nothing to show and white otherwise.
     */
    private void setEmpty(boolean empty) {
        if (empty) {
            mRefresh.setBackgroundColor(getResources().getColor(R.color.def_background));
        } else {
            mRefresh.setBackgroundColor(Color.WHITE);
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
