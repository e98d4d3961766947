/*
 * Shows the logged-in user's list of invited friends, loaded page by page. Pull-to-refresh and a
 * near-the-end scroll check both call loadData. loadData always sends a signed request and merges
 * each reply into mData for the adapter. The isFree, hasMore and mPage fields work as they do on
 * the invite ranking page: one request at a time, paging stopped by a short page, and the page
 * rolled back on error.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.InviteListAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.InviteListBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.List;

public class InviteListActivaty extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_invite_count)
    TextView mTvInviteCount;
    @BindView(R.id.ll_invite_count)
    LinearLayout mLlInviteCount;
    @BindView(R.id.tv_dou_count)
    TextView mTvDouCount;
    @BindView(R.id.ll_dou_count)
    LinearLayout mLlDouCount;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;

    private InviteListAdapter mAdapter;
    private List<InviteListBean.ListBean> mData;
    private LinearLayoutManager layoutManager;
    private boolean hasMore = true;
    private boolean isFree = true;
    private int mPage = 1;

    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, InviteListActivaty.class);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_invite_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The title is a literal string rather than a resource, unlike the ranking page.
        mTvTitle.setText("邀请好友");
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets paging only when idle; otherwise it just hides the spinner.
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                } else {
                    mRefresh.setRefreshing(false);
                }
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new InviteListAdapter(mContext);
        mRvRecycview.setAdapter(mAdapter);
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = layoutManager.getItemCount();
                //滑动到列表底部时加载下一页
                if (count - recyclerView.getChildCount() <=
                        layoutManager.findFirstVisibleItemPosition() && count != 0 && hasMore) {
                    // Fires when the first visible position reaches item count minus child count;
                    // the busy check keeps mPage from advancing twice.
                    if (!isFree) return;
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        loadData(mPage);
    }

    private void loadData(int page) {
        // Blocks overlapping requests; isFree is restored only in onNext or onError.
        if (!isFree) return;
        isFree = false;
        EncodingUtils encodingUtils = EncodingUtils.initInstance();
        encodingUtils.put("currentPage", page);
        encodingUtils.put("perPage", 10);
        // The request is always signed, with no login check here; this screen is opened only after
        // InviteFriendActivity confirms login.
        PostIdRequestDataUtils params = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().invaitation(params.AESdata, params.id, params.timestamp, params.sign),
                new BaseSubscriber<InviteListBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isFree = true;
                        // Rolls back the increment made by the scroll listener, so a failed page
                        // is asked for again on the next scroll.
                        if (mPage > 1) mPage--;
                        mRefresh.setRefreshing(false);
                        mAdapter.setEmpty(true);
                    }

                    @Override
                    public void onNext(InviteListBean resp) {
                        isFree = true;
                        mRefresh.setRefreshing(false);
                        // Only a page of exactly 10 rows, the perPage sent above, keeps paging on;
                        // fewer rows or a null reply ends it.
                        if (null != resp && null != resp.getList() && resp.getList().size() == 10) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        // hasMore is already updated before this null check, so a null reply also
                        // stops further paging.
                        if (resp == null) return;
                        // Only the invite total is set from the reply; the other count views are
                        // bound but left unchanged.
                        mTvInviteCount.setText(resp.getTotal() + "人");
                        // mPage is passed so ctlData can combine the new page with the rows
                        // already shown.
                        mData = AndriodUtils.ctlData(mData, resp.getList(), mPage);
                        mAdapter.setData(mData);
                    }
                });
    }

    /**
     * The back arrow is this screen's only click binding.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
