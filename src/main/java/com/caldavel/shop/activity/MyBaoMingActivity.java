/*
 * Shows a paged list of the user's join entries in a RecyclerView, either the current list (type
 * 1, the default) or the history list (any other type). The type comes from the int extra set by
 * newIntent. initData sets the title, wires the adapter, scroll-to-end loading and
 * pull-to-refresh, and then requests page 1. loadData is the single path to the network. isFree
 * keeps one request in flight at a time, hasMore stops paging after a short page, and mPage is the
 * page whose response is merged. Item taps open SnapUpActivity or SnapupResultActivity.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.MyBaoMingAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.MyIntoBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.List;

public class MyBaoMingActivity extends BaseActivity {

    /**
     * Intent extra key that carries the list type read in initData.
     */
    public static final String PAGE_TAG = "mytag";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefresh;
    /**
     * False while a request is in flight. loadData clears it, and both response callbacks set it
     * back.
     */
    boolean isFree = true;
    /**
     * 是否还有更多数据
     */
    private boolean hasMore = true;
    /**
     * 当前页码
     */
    int mPage = 1;
    private MyBaoMingAdapter mAdapter;
    private int type;
    private List<MyIntoBean.JoinBean> mData;
    private LinearLayoutManager layoutManager;


    /**
     * Type 1 gives the current list. The type-1 adapter's links start this activity again with
     * type 2.
     */
    public static Intent newIntent(Activity activity, int type) {
        Intent intent = new Intent(activity, MyBaoMingActivity.class);
        intent.putExtra(PAGE_TAG, type);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_my_baoming;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // A missing extra defaults to 1, the current list.
        type = getIntent().getIntExtra(PAGE_TAG, 1);

        if (type == 1) {
            mTvTitle.setText(R.string.my_participate);
        } else {
            mTvTitle.setText(R.string.my_history_participate);
        }
        initDatas();
        loadData(mPage);
    }

    private void initDatas() {
        layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new MyBaoMingAdapter(null, mContext);
        mAdapter.setType(type);
        mAdapter.setEmptyDesc(getString(R.string.empty_baoming));
        // Only the current list gets the view-history link, both on the empty view and at the
        // bottom. Each link opens a new instance with type 2.
        if (type == 1) {
            mAdapter.setEmptyMore(true, "查看历史参与>", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(newIntent(mContext, 2));
                }
            });
            mAdapter.setBottomMore(true, "查看历史参与>", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(newIntent(mContext, 2));
                }
            });
        }
        mRvRecycview.setAdapter(mAdapter);
        mRvRecycview.setBackgroundColor(getResources().getColor(R.color.line));
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page when the number of items not attached as children is no more
                // than the first visible position. For example, 20 items, 8 children and first
                // visible 12 gives 12 <= 12, so it loads. The mData check waits for the first
                // response.
                if ((layoutManager.getItemCount() - recyclerView.getChildCount()) <= layoutManager.findFirstVisibleItemPosition() && mData != null) {//是否满足加载条件
                    if (!hasMore) {//是否有拉取到数据
                        return;
                    }
                    if (!isFree) {//是否在加载
                        return;
                    }
                    // mPage is advanced before the request, and onError steps it back if that page
                    // fails.
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh that arrives during a running request is dropped and its spinner
                // stopped, since loadData would ignore it anyway.
                if (isFree) {
                    mPage = 1;
                    hasMore = true;
                    loadData(mPage);
                } else {
                    mRefresh.setRefreshing(false);
                }
            }
        });

        mAdapter.setOnitemClickListener(new MyBaoMingAdapter.onItemClockListener() {
            @Override
            public void onQiangClick(MyIntoBean.JoinBean joinBean, boolean isCurrents) {
                // isCurrents opens the snap-up page by goods id. Otherwise the result page opens,
                // but only when the entry has an id.
                if (isCurrents) {
                    startActivity(SnapUpActivity.Companion.newIntent(mContext, joinBean.getGid()));
                } else {
                    if (!TextUtils.isEmpty(joinBean.getId())) {
                        startActivity(SnapupResultActivity.Companion.newIntent(mContext, joinBean.getId(), false));
                    }
                }
            }

            @Override
            public void invalidData() {

            }

            @Override
            public void onItemclick(MyIntoBean.JoinBean data) {
                startActivity(SnapUpActivity.Companion.newIntent(mContext, data.getGid()));
            }
        });
    }

    /**
     * pageNum is sent to the server, but the response is merged using the field mPage, so callers
     * must set mPage first.
     */
    private void loadData(int pageNum) {

        if (!isFree) {
            return;
        }
        isFree = false;

        // cp is the page number, pp the page size and type the list type. The size 10 must match
        // the check in onNext.
        String parms = EncodingUtils.initInstance()//
                .put("cp", pageNum)//
                .put("pp", 10)//
                .put("type", type)//
                .params2Json();

        BaseSubscriber<MyIntoBean> listener = new BaseSubscriber<MyIntoBean>() {

            @Override
            public void onError(Throwable e) {
                isFree = true;
                // Undoes the increment from the scroll listener, so the same page is asked for
                // again; page 1 stays at 1.
                if (mPage > 1) {
                    mPage--;
                }
                mRefresh.setRefreshing(false);
                super.onError(e);
                mAdapter.setEmpty(true);
            }

            @Override
            public void onNext(MyIntoBean myIntoBean) {
                // Only a full page of 10 keeps paging open. For example, 7 entries, an empty list
                // or a null body all end it.
                if (myIntoBean == null || myIntoBean.getList() == null || myIntoBean.getList().size() != 10) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                isFree = true;
                mRefresh.setRefreshing(false);
                // The bottom footer is shown once no more pages remain.
                mAdapter.setBottom(!hasMore);
                // AndriodUtils.ctlData combines the old and new lists using mPage. Its result
                // replaces mData before the adapter gets it.
                mData = AndriodUtils.ctlData(mData, myIntoBean == null ? null : myIntoBean.getList(), mPage);
                mAdapter.setData(mData);
            }
        };
        // The JSON parameters go to PostIdRequestDataUtils, whose AESdata, id, timestamp and sign
        // fields become the getMyJoin arguments.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(parms);
        ApiUtils.request(ApiUtils.getApiInterface().getMyJoin(instance.AESdata, instance.id, instance.timestamp, instance.sign), listener);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The adapter is null if initData never ran.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }
}
