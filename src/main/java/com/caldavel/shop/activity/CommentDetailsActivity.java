/*
 * Fetches the user's comment on one order item and shows it as a one-row list with
 * pull-to-refresh. initData wires the adapter and the refresh listener, then loadData sends the
 * bid through PostIdRequestDataUtils to mycomment. Both onNext and onError stop the refresh
 * spinner and set the empty view, so every finished request leaves the list settled. It reuses the
 * activity_pricing_record layout that CommentListActivity also uses.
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
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.Collections;

/**
 * The user's own comment on one order item (bill/comment), shown with the user's nickname and
 * avatar.
 */
public class CommentDetailsActivity extends BaseActivity {
    private static final String PARAMS_ID = "PARAMS_ID";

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
     * Order item id from the intent; every load sends it again.
     */
    private String mId;

    /**
     * id is the order item id, the same one CommentActivity takes as its bid.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, CommentDetailsActivity.class);
        intent.putExtra(PARAMS_ID, id);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_pricing_record;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mId = getIntent().getStringExtra(PARAMS_ID);
        mTvTitle.setText(R.string.comment_details);
        mRvRecycview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built with true here and with false in CommentListActivity.
        mAdapter = new CommentAdapter(mContext, true);
        mAdapter.setEmptyDesc(getString(R.string.empty_comment));
        mRvRecycview.setAdapter(mAdapter);
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // First load; later ones come only from pulling down.
        loadData();
    }

    private void loadData() {
        // The bid is packed into a JSON parameter set whose AESdata, id, timestamp and sign are
        // sent together.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("bid", mId)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().mycomment(instance.AESdata, instance.id, instance.timestamp, instance.sign),
                new BaseSubscriber<CommentsBean.CommentBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // mSrlRefresh is null once the bindings are cleared, so a late reply skips
                        // the spinner.
                        if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                        mAdapter.setEmpty(true);
                    }

                    @Override
                    public void onNext(CommentsBean.CommentBean bean) {
                        if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                        // The single comment is wrapped in a one-element list for the list
                        // adapter; a null bean gives null data and the empty view.
                        mAdapter.setEmpty(bean == null);
                        mAdapter.setData(bean == null ? null : Collections.singletonList(bean));
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
