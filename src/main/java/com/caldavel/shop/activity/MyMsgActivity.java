/*
 * Shows a paged list of activity messages as images in a RecyclerView, with pull-to-refresh and
 * load-more driven by EndLessOnScrollListener. loadData posts currentPage and perPage as a Base64
 * string to getActMessage, guarded by isFree so that one request runs at a time. onNext merges the
 * page into mData through AndriodUtils.ctlData, and the inner MyAdapter reads mData directly.
 * Tapping an item opens ActDetailsActivity with that item's id.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ActMessageBean;
import com.caldavel.shop.listener.EndLessOnScrollListener;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;

import java.util.List;

public class MyMsgActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_recycview)
    RecyclerView mRecycview;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * Reads the outer mData field, so notifyDataSetChanged must follow each replacement of mData.
     */
    MyAdapter mAdapter;
    private List<ActMessageBean.ListBean> mData;
    private int mPage = 1;
    private boolean isFree = true;
    private boolean hasMore = true;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, MyMsgActivity.class);
    }

    @Override
    public int getResId() {
        return R.layout.activity_act_msg;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.msg_action_msg);

        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecycview.setLayoutManager(manager);
        mAdapter = new MyAdapter();
        mRecycview.setAdapter(mAdapter);
        // onLoadMore does nothing while a request runs, or after a short or failed page.
        mRecycview.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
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

        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and reopens paging. If a request is already
                // running, only the spinner is stopped.
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                } else {
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });

        loadData(mPage);
    }

    /**
     * 加载数据
     */
    private void loadData(int page) {
        if (!isFree) {
            return;
        }
        isFree = false;
        // The page size of 10 here must match the size check in onNext.
        String params = EncodingUtils.initInstance()
                .put("currentPage", page)
                .put("perPage", 10)
                .getBase64();
        BaseSubscriber listener = new BaseSubscriber<ActMessageBean>() {
            @Override
            public void onError(Throwable e) {
                // A failure stops further paging until the next pull-to-refresh resets hasMore.
                hasMore = false;
                isFree = true;
                // The refresh layout is null once the bindings are cleared, so it is checked
                // before use.
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }
                super.onError(e);
            }

            @Override
            public void onNext(ActMessageBean actEvaluationBean) {
                // Only a full page keeps paging open. For example, 10 entries allow another page,
                // while 4 or a null body end it.
                if (actEvaluationBean == null || actEvaluationBean.getList() == null || actEvaluationBean.getList().size() != 10) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                isFree = true;
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }
                // The merge uses the field mPage, which the scroll listener or refresh set before
                // loadData ran.
                mData = AndriodUtils.ctlData(mData, actEvaluationBean == null ? null : actEvaluationBean.getList(), mPage);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        };

        ApiUtils.request(ApiUtils.getApiInterface().getActMessage(params), listener);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public Holder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.iv_img);
            // The date is hidden for every item, so only the image is shown.
            view.findViewById(R.id.tv_date).setVisibility(View.GONE);
            // The image width is the screen width minus the pixel value that dip2px returns for
            // 20dp.
            mImg.getLayoutParams().width = AndriodUtils.getScreenWidth(mContext) - AndriodUtils.dip2px(mContext, 20f);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<Holder> {


        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated without a parent, so its root layout params are not taken from
            // the RecyclerView.
            View view = View.inflate(mContext, R.layout.item_act_message, null);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ActMessageBean.ListBean listBean = mData.get(position);
            AndriodUtils.onLoadHttpImage(mContext, listBean.getGallery_picture(), holder.mImg);
            // The id is stored as the tag, so the click handler reads it from the clicked view
            // rather than from the position.
            holder.itemView.setTag(listBean.getId());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(ActDetailsActivity.newIntent(mContext, (String) v.getTag()));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero items until the first page arrives.
            return mData == null ? 0 : mData.size();
        }
    }
}
