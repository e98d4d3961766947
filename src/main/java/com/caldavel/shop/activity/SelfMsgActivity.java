/*
 * Lists the user's own messages in pages of ten, with pull-to-refresh, load-more on scroll, a
 * clear-all action and a request that marks the messages read. loadData is the single way into the
 * getSelfMessage request: isFree lets only one request run at a time, and mPage, hasMore and mData
 * carry the paging state between the scroll listener, the refresh listener, onResume and
 * deleteMsg. When a response comes back for a page that no longer matches mPage, it is thrown away
 * and mPage is requested again. The inner adapter reads mData directly, and setEmpty is how each
 * result reaches the list.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.R;
import com.caldavel.shop.adapter.EmptyAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.SelfMessageBean;
import com.caldavel.shop.listener.EndLessOnScrollListener;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;

import java.util.List;

public class SelfMsgActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_right_text)
    TextView mIvRightText;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Current page number, starting at 1; load-more raises it, while refresh and a successful
     * delete set it back to 1.
     */
    private int mPage = 1;
    @BindView(R.id.recycview)
    RecyclerView mRecycview;
    MyAdapter mAdapter;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * True while no getSelfMessage request is in flight; loadData sets it false, and both
     * callbacks set it true again.
     */
    private boolean isFree = true;
    /**
     * False once a page came back with fewer than ten items or a request failed; only
     * pull-to-refresh sets it true again.
     */
    private boolean hasMore = true;
    private List<SelfMessageBean.ListBean> mData;

    /**
     * The hasMsg extra is read in initData and decides whether makeReaded sends its request at
     * all.
     */
    public static Intent newIntent(Activity activity, boolean hasMsg) {
        Intent intent = new Intent(activity, SelfMsgActivity.class);
        intent.putExtra("hasMsg", hasMsg);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_my_msg;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.msg_self_msg);
        mIvRightText.setText(R.string.clear);

        LinearLayoutManager lm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecycview.setLayoutManager(lm);
        mAdapter = new MyAdapter(mContext);
        mAdapter.setEmptyDesc(getString(R.string.not_msg));

        mRecycview.setAdapter(mAdapter);
        // Before the first response arrives, the adapter is told the list is not empty.
        mAdapter.setEmpty(false);
        mRecycview.addOnScrollListener(new EndLessOnScrollListener(lm) {

            @Override
            public void onLoadMore() {
                if (!isFree) {//如果loadmore的时候不是空闲状态时什么都不干
                    return;
                }
                if (!hasMore) {//如果没有更多的时候停止网络请求
                    return;
                }
                // mPage is raised only after both guards pass, so the page number never runs ahead
                // of a request that was actually sent.
                mPage++;
                loadData(mPage);
            }
        });
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When a request is already running, a refresh stops the spinner straight away
                // instead of queuing another load.
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                } else {
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });
        makeReaded(getIntent().getBooleanExtra("hasMsg", false));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData sends no page request of its own, so the list is fetched here, and again on
        // each return to the screen, for whatever page mPage holds.
        loadData(mPage);
    }

    /**
     * 将消息设为已读
     */
    private void makeReaded(boolean hasMsg) {
        if (!hasMsg) {
            return;
        }
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        // Sends only the id, timestamp and sign from PostIdRequestDataUtils, with no encoded
        // parameters; failures are only printed.
        ApiUtils.request(ApiUtils.getApiInterface().makeReaded(instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String s) {
                // On success it posts an empty string under the tag "BUS_MSG_READ" on RxBus, for
                // subscribers to that tag elsewhere.
                RxBus.get().post("BUS_MSG_READ", "");
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData(final int page) {
        // Returns at once when a request is pending; the response handlers below then reload mPage
        // if it changed in the meantime.
        if (!isFree) {
            return;
        }
        isFree = false;
        EncodingUtils instance = EncodingUtils.initInstance();
        // Asks for page `page` with perPage 10, the same size that onNext compares against to
        // decide hasMore.
        instance.put("currentPage", page);
        instance.put("perPage", 10);
        // The parameters are turned into JSON, and the AESdata, id, timestamp and sign of the
        // resulting instance become the request arguments.
        PostIdRequestDataUtils instance1 = PostIdRequestDataUtils.getInstance(instance.params2Json());

        ApiUtils.request(ApiUtils.getApiInterface().getSelfMessage(instance1.AESdata, instance1.id, instance1.timestamp, instance1.sign), new BaseSubscriber<SelfMessageBean>() {
            @Override
            public void onNext(SelfMessageBean o) {
                // A full page means there may be more: for example, 10 items returned sets hasMore
                // true, while 7 items, or an empty or null list, sets it false.
                if (o != null && o.getList() != null && o.getList().size() == 10) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                // isFree is reset before the checks below, so the reload in the stale-page branch
                // is not blocked by its own guard.
                isFree = true;
                // The binding's unbind sets mSrlRefresh to null, so a response that arrives after
                // that stops here without touching views.
                if (mSrlRefresh == null) {
                    return;
                }
                // Example: page 3 is in flight when a delete sets mPage to 1, and loadData(1)
                // returns because the screen is busy; when the page 3 result arrives, 3 != 1, so
                // that result is discarded and page 1 is requested.
                if (page != mPage) {
                    loadData(mPage);
                    return;
                }
                mSrlRefresh.setRefreshing(false);
                // mData is replaced by whatever AndriodUtils.ctlData returns for the old list, the
                // new items (null when the response is null) and mPage.
                mData = AndriodUtils.ctlData(mData, o == null ? null : o.getList(), mPage);
                boolean empty = mData == null || mData.isEmpty();
                if (empty) {
                    // The clear action is hidden while there is nothing to clear.
                    mIvRightText.setVisibility(View.GONE);
                } else {
                    mIvRightText.setVisibility(View.VISIBLE);

                }
                mAdapter.setEmpty(empty);
            }

            @Override
            public void onError(Throwable e) {
                // A failure stops load-more until a refresh, but keeps whatever mData already
                // holds.
                hasMore = false;
                isFree = true;
                if (mSrlRefresh == null) {
                    return;
                }
                if (page != mPage) {
                    loadData(mPage);
                    return;
                }
                mSrlRefresh.setRefreshing(false);
                boolean empty = mData == null || mData.isEmpty();
                mAdapter.setEmpty(empty);
                // BaseSubscriber's own error handling runs after the list state has been updated.
                super.onError(e);
                mIvRightText.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_text:
                showHintDialog(mContext.getString(R.string.hint_is_clear_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty id makes deleteMsg leave out the "id" parameter.
                        deleteMsg("");
                    }
                });
                break;
        }
    }

    private void showHintDialog(String hint, View.OnClickListener okListener) {
        // The null passed before okListener is the cancel listener, so cancelling does nothing
        // beyond what showSubmitDialog does itself.
        AndriodUtils.showSubmitDialog(mContext, mContext.getString(R.string.cancel), mContext.getString(R.string.confirm), hint, null, okListener);
    }

    /**
     * 删除消息,没有id时删除所有
     */
    private void deleteMsg(String id) {
        EncodingUtils encodingUtils = EncodingUtils.initInstance();
        // TextUtils.isEmpty is true for both null and "", so either value sends the request with
        // no id.
        if (!TextUtils.isEmpty(id)) {
            encodingUtils.put("id", id);
        }
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());
        // Only onNext is overridden here, so a failed delete is left to BaseSubscriber and
        // triggers no reload.
        ApiUtils.request(ApiUtils.getApiInterface().deleteSelfMessage(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String o) {
                ToastManager.showShort(mContext, R.string.delete_msg_success);
                // mPage is set to 1 even when loadData cannot start right now; the stale-page
                // check in the running request's callback then fetches page 1.
                mPage = 1;
                loadData(mPage);
            }
        });
    }

    /**
     * Reads the activity's mData directly, so it shows whatever the last successful onNext stored.
     */
    class MyAdapter extends EmptyAdapter<Holder> {

        public MyAdapter(Activity context) {
            super(context);
        }

        @Override
        public Holder onCreateHolder(ViewGroup parent, int viewType) {
            // Inflates with a null root, so the row's root layout parameters from the XML are not
            // applied against the RecyclerView.
            View view = View.inflate(mContext, R.layout.item_my_msg, null);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindHolder(Holder holder, int position) {
            // Positions map one to one onto mData, which matches getCount below.
            SelfMessageBean.ListBean listBean = mData.get(position);
            holder.mDesc.setText(listBean.getContent());
            // created_at is multiplied by 1000L in long arithmetic; for example, 3,000,000 seconds
            // gives 3,000,000,000 ms, which is above the int maximum of 2,147,483,647.
            holder.mTime.setText(AndriodUtils.getFormatTime(listBean.getCreated_at() * 1000L));
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView mName;
        TextView mTime;
        TextView mDesc;

        /**
         * Finds the row's views once per holder, so binding a row does no further lookups.
         */
        public Holder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.iv_img);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
            mDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
