/*
 * Shows the invite-friends page: a ranking list loaded page by page, plus headline counts and a
 * share button. initData wires pull-to-refresh and a scroll listener, and both feed loadData.
 * loadData sends a page request and handles the reply in a subscriber that updates the counts and
 * the list. The isFree, hasMore and mPage fields are shared by these paths, so only one request
 * runs at a time and paging stops after a short page. Clicks go through onViewClicked, which
 * routes to sharing or to the invite list. Both of those routes send logged-out users to login
 * first.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.InviteFriendAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.ShareData;
import com.caldavel.shop.bean.databean.InviteBean;
import com.caldavel.shop.bean.databean.InviteRankBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ShareSdkUtils;
import com.caldavel.shop.utils.UserDataManager;

import java.util.List;

public class InviteFriendActivity extends BaseActivity {
    @BindView(R.id.refresh)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_dou)
    TextView mTvDou;
    @BindView(R.id.tv_invite)
    TextView mTvInvite;
    @BindView(R.id.tv_invite_count)
    TextView mTvInviteCount;
    @BindView(R.id.tv_dou_count)
    TextView mTvDouCount;
    @BindView(R.id.invite_succeed)
    LinearLayout mInviteSucceed;
    @BindView(R.id.ll_invite_count)
    LinearLayout mLlInviteCount;
    @BindView(R.id.ll_dou_count)
    LinearLayout mLlDouCount;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    private InviteFriendAdapter mAdapter;
    /**
     * True while no request is in flight; loadData clears it and the subscriber sets it again on
     * both success and error.
     */
    private boolean isFree = true;
    /**
     * Set from the size of the last page; the scroll listener stops requesting pages once it is
     * false.
     */
    private boolean hasMore = true;
    /**
     * Page number of the most recent request, starting at 1; onError rolls it back when a later
     * page fails.
     */
    private int mPage = 1;
    /**
     * Accumulated rows handed to the adapter, rebuilt by AndriodUtils.ctlData on each reply.
     */
    private List<InviteRankBean.ListBean> mData;
    private LinearLayoutManager layoutManager;

    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.invite_friend);
        // A refresh restarts from page 1 and re-enables paging, but only when no request is
        // running.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                } else {
                    // While a request is in flight the swipe is dropped by hiding the spinner; the
                    // running request's reply still arrives.
                    mRefresh.setRefreshing(false);
                }
            }
        });
        // Kept in a field because the scroll listener reads item counts and positions from it.
        layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new InviteFriendAdapter(mContext);
        mAdapter.setEmptyDesc(getString(R.string.empty_info));
        mRvRecycview.setAdapter(mAdapter);
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int count = layoutManager.getItemCount();
                //滑动到列表底部时加载下一页
                if (count - recyclerView.getChildCount() <= layoutManager.findFirstVisibleItemPosition() && count != 0 && hasMore) {
                    // Triggers when the visible window reaches the end; e.g. 20 items with 8 on
                    // screen fires once the first visible position is 12 or more. The isFree check
                    // stops mPage from being bumped while a load runs.
                    if (!isFree) return;
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        // Initial load of page 1; later pages come only from scrolling.
        loadData(mPage);
    }

    private void loadData(int page) {
        // Guards duplicate calls so that refresh and scroll cannot start overlapping requests.
        if (!isFree) return;
        isFree = false;
        BaseSubscriber subscriber = new BaseSubscriber<InviteRankBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isFree = true;
                // Undoes the scroll increment so the next scroll asks for the same page again;
                // e.g. a failed page 3 leaves mPage at 2, and the next scroll requests 3.
                if (page > 1) mPage = page - 1;
                mRefresh.setRefreshing(false);
                // Marks the adapter empty so it can show the description set in initData.
                mAdapter.setEmpty(true);
            }

            @Override
            public void onNext(InviteRankBean resp) {
                isFree = true;
                mRefresh.setRefreshing(false);
                // A null reply clears the busy flag and spinner but leaves the counts, hasMore and
                // the list unchanged.
                if (resp == null) {
                    return;
                }
                // A page of 10 or more rows means another page may exist, matching the perPage of
                // 10 sent below.
                if (null != resp && null != resp.getList() && resp.getList().size() >= 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // Headline counts come from every non-null reply; the total, gold and award values
                // are formatted through string resources.
                mTvInviteCount.setText(AndriodUtils.formatText(R.string.x_ren, resp.getTotal()));
                mTvDouCount.setText(resp.getGold() + "");
                mTvDou.setText(AndriodUtils.formatText(R.string.invite_dou, resp.getAward()));
                // mPage is passed so ctlData can decide how the new rows combine with the rows
                // already held.
                mData = AndriodUtils.ctlData(mData, resp.getList(), mPage);
                mAdapter.setData(mData);
            }
        };
        // Builds the request parameters; perPage must stay in step with the page-size check in
        // onNext.
        EncodingUtils data = EncodingUtils.initInstance().put("currentPage", page).put("perPage", 10);
        // Logged-in users send the signed payload fields from PostIdRequestDataUtils; guests send
        // only the encoded parameters through another overload of invaitationRank.
        if (UserDataManager.getInstance().isLogin()) {
            PostIdRequestDataUtils params = PostIdRequestDataUtils.getInstance(data.params2Json());
            ApiUtils.request(ApiUtils.getApiInterface().invaitationRank(params.AESdata, params.id, params.timestamp, params.sign), subscriber);
        } else {
            ApiUtils.request(ApiUtils.getApiInterface().invaitationRank(data.getBase64()), subscriber);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_invite, R.id.ll_invite_count, R.id.ll_dou_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_invite:
                invite();
                break;
            case R.id.ll_invite_count:
            // Both count rows fall through to the same handler.
            case R.id.ll_dou_count:
                //更多
                inviteCountCtrl();
                break;
        }
    }

    /**
     * Requires login before opening the invite list, because that screen always sends a signed
     * request.
     */
    private void inviteCountCtrl() {
        if (!UserDataManager.getInstance().isLogin()) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN));
        } else {
            startActivity(InviteListActivaty.newIntent(mContext));
        }
    }

    /**
     * Fetches share content from the server and opens the share sheet with it; logged-out users
     * are sent to login instead.
     */
    private void invite() {
        if (!UserDataManager.getInstance().isLogin()) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN));
        } else {
            // Only the signed id, timestamp and sign are sent; this call carries no parameter
            // payload.
            PostIdRequestDataUtils params = PostIdRequestDataUtils.getInstance();
            ApiUtils.request(ApiUtils.getApiInterface().invite(params.id, params.timestamp, params.sign),
                    new BaseSubscriber<InviteBean>() {

                        @Override
                        public void onNext(InviteBean resp) {
                            ShareData shareData = new ShareData();
                            shareData.setTitle(resp.getTitle());
                            shareData.setContent(resp.getDescription());
                            shareData.setLink(resp.getUrl());
                            shareData.setPicture(resp.getLogo());
                            // Flag passed to ShareSdkUtils together with the title, description,
                            // URL and logo from the reply.
                            shareData.isNotSmallImg = true;
                            ShareSdkUtils.showShare(getSupportFragmentManager(), shareData);
                        }
                    });
        }
    }
}
