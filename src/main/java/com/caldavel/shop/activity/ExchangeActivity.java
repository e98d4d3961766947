/*
 * Shows a paged list of exchange items fetched from the goldList endpoint. It supports
 * pull-to-refresh and loads the next page when the list is scrolled to its end. Every request goes
 * through loadData, which initData, the scroll listener and the refresh listener all call.
 * loadData uses isFree as a busy flag, so a new request does not start while one is pending. Each
 * result is merged into mData by AndriodUtils.ctlData using mPage and passed to the adapter, and
 * tapping an item opens ExchangeDetailsActivity with that item's id.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.ExchangeAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ExchangeBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;

import java.util.List;

public class ExchangeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mSrlRefresh;
    private int type;
    private ExchangeAdapter mAdapter;
    private List<ExchangeBean.ListBean> mData;
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ExchangeActivity.class);
        return intent;
    }
    /**
     * False while a request is pending; the subscriber sets it back to true in both onNext and
     * onError.
     */
    boolean isFree = true;
    private boolean hasMore = true;
    /**
     * Current page number, starting at 1. A scroll load increments it before the request, and
     * onError decrements it again when it is above 1.
     */
    int mPage = 1;
    private LinearLayoutManager layoutManager;

    @Override
    public int getResId() {
        return R.layout.activity_exchange;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.dhsc);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new ExchangeAdapter(mContext);
        mAdapter.setEmptyDesc(getString(R.string.empty_baoming));
        mAdapter.setOnItemClickListener(new ExchangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ExchangeBean.ListBean itemBean) {
                startActivity(ExchangeDetailsActivity.newIntent(mContext,itemBean.getId()));
            }
        });
        mRvRecycview.setAdapter(mAdapter);
        mRvRecycview.setBackgroundColor(getResources().getColor(R.color.line));
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The load triggers once the items off screen number no more than the first
                // visible position. For example, with 20 items and 8 children shown, 20 - 8 = 12,
                // so it fires when the first visible position reaches 12, which puts the last
                // child at position 19.
                if (layoutManager.getItemCount() - recyclerView.getChildCount() <= layoutManager.findFirstVisibleItemPosition()) {
                    // mData stays null until the first page arrives, so scrolling cannot request
                    // page 2 before page 1 has loaded.
                    if (mData != null && hasMore) {
                        // This check comes before mPage++ so that a busy state does not advance
                        // the page number without sending a request.
                        if (!isFree) return;
                        mPage++;
                        loadData(mPage);
                    }
                }
            }
        });
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a pending request is dropped and the spinner stops at once,
                // because loadData would return without ever receiving a response that stops it.
                if (!isFree) {
                    mSrlRefresh.setRefreshing(false);
                    return;
                }
                hasMore = true;
                // onNext passes the field mPage to ctlData, so the field itself must be reset here
                // and not only the argument.
                mPage = 1;
                loadData(mPage);
            }
        });
        loadData(1);
    }

    /**
     * curpa is only sent to the server, while onNext merges using the field mPage. Callers must
     * therefore keep mPage equal to the page they request.
     */
    private void loadData(int curpa) {
        if (!isFree) return;
        // This is set before the request is built, so scroll events that arrive meanwhile return
        // immediately.
        isFree = false;
        BaseSubscriber<ExchangeBean> subscriber = new BaseSubscriber<ExchangeBean>() {


            @Override
            public void onError(Throwable e) {
                hideProgress();
                isFree = true;
                // The failed page is requested again on the next scroll.
                if (mPage > 1) mPage--;
                if (null != mSrlRefresh) {
                    mSrlRefresh.setRefreshing(false);
                }
                super.onError(e);
            }


            @Override
            public void onNext(ExchangeBean dataBean) {
                // mSrlRefresh is checked for null because a response can arrive after the
                // binding's unbind has set the view fields to null.
                if (null != mSrlRefresh) {
                    mSrlRefresh.setRefreshing(false);
                }
                hideProgress();
                isFree = true;
                if (dataBean == null){
                    return;
                }else {
                    mData = AndriodUtils.ctlData(mData,dataBean == null ? null : dataBean.getList(), mPage);
                    mAdapter.setData(mData);
                }
            }
        };
        // cp carries the requested page and pp carries the fixed value 10; EncodingUtils encodes
        // them to Base64 as the request payload.
        String data = EncodingUtils.initInstance().put("cp", curpa).put("pp", 10).getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().goldList(data), subscriber);

    }
}
