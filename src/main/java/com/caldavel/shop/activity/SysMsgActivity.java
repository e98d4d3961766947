/*
 * Shows a paged list of system messages with pull-to-refresh and load-more-on-scroll. initData
 * sets up the list and both triggers, then fetches page 1; every trigger goes through loadData,
 * which the isFree flag limits to one request at a time. Responses update the shared fields mData,
 * hasMore and isFree, and the inner adapter reads mData directly when binding rows. hasMore is
 * decided by page size, so the perPage value sent and the size checked in onNext must stay equal.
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
import com.caldavel.shop.adapter.EmptyAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.SysMessageBean;
import com.caldavel.shop.listener.EndLessOnScrollListener;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;

import java.util.List;

/**
 * 系统消息
 */
public class SysMsgActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycview)
    RecyclerView mRecycview;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    MyAdapter mAdapter;
    private int mPage = 1;
    /**
     * True when no request is in flight; set false at the start of loadData and back to true on
     * success or error.
     */
    private boolean isFree = true;
    private List<SysMessageBean.ListBean> mData;
    /**
     * Goes false once a page comes back short or a request fails, which blocks load-more until a
     * refresh sets it true again.
     */
    private boolean hasMore = true;

    public static Intent newIntent(Activity activity){
        return new Intent(activity, SysMsgActivity.class);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.msg_sys_msg);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecycview.setLayoutManager(manager);
        mAdapter = new MyAdapter(mContext);
        // Empty state stays off until the first response or error turns it on in loadData.
        mAdapter.setEmpty(false);
        mAdapter.setEmptyDesc(getString(R.string.not_msg));
        mRecycview.setAdapter(mAdapter);

        mRecycview.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // Checked here as well as in loadData so mPage is not advanced when the request
                // would be skipped; otherwise a page number would be lost.
                if(!isFree)return;
                if(!hasMore)return;
                mPage++;
                loadData(mPage);
            }
        });

        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running request is not queued; the spinner is simply stopped.
                if(isFree){
                    // Refresh resets hasMore too, so load-more works again after a short page or
                    // an error.
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                }else{
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });
        loadData(mPage);
    }

    private void loadData(int page) {
        if(!isFree)return;
        isFree = false;
        // The page number and page size are packed by EncodingUtils into one Base64 string passed
        // to getSysMessage.
        String base64 = EncodingUtils.initInstance()
                .put("currentPage", page)
                .put("perPage", 10)
                .getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().getSysMessage(base64), new BaseSubscriber<SysMessageBean>(){

            @Override
            public void onNext(SysMessageBean sysMessageBean) {
                // only a full page means more pages may follow
                if(sysMessageBean != null && sysMessageBean.getList() != null && sysMessageBean.getList().size() == 10){
                    // Example: page 2 returns 10 items, so hasMore stays true and the next scroll
                    // to the end asks for page 3; a reply of 4 items, or a null list, ends paging.
                    hasMore = true;
                }else{
                    hasMore = false;
                }
                isFree = true;
                // The null check covers a response arriving after unbind has cleared the view
                // field.
                if(mSrlRefresh != null)mSrlRefresh.setRefreshing(false);
                // mData is replaced by what AndriodUtils.ctlData returns for the old list, the new
                // items (null when the body is null) and the current mPage.
                mData = AndriodUtils.ctlData(mData, sysMessageBean==null?null:sysMessageBean.getList(), mPage);
                if(mAdapter != null)mAdapter.setEmpty(true);
            }

            @Override
            public void onError(Throwable e) {
                // After an error, load-more stops until the next pull-to-refresh.
                hasMore = false;
                isFree = true;
                if(mSrlRefresh != null)mSrlRefresh.setRefreshing(false);
                if(mAdapter != null)mAdapter.setEmpty(true);
                super.onError(e);
            }
        });
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getResId() {
        return R.layout.activity_my_msg;
    }

    class MyAdapter extends EmptyAdapter<Holder> {

        public MyAdapter(Activity mActivity) {
            super(mActivity);
        }

        @Override
        public Holder onCreateHolder(ViewGroup viewGroup, int i) {
            View v = View.inflate(mContext, R.layout.item_my_msg, null);
            return new Holder(v);
        }

        @Override
        public void onBindHolder(Holder holder, int i) {
            // Rows come from the activity's mData by position; getCount keeps i within its size.
            SysMessageBean.ListBean b = mData.get(i);
            // Every row shows the same fixed sender name and logo; only the content and time vary.
            holder.mName.setText("齐啪君");
            holder.mImg.setImageResource(R.drawable.logo);
            holder.mDesc.setText(b.getContent());
            // 1000L makes the multiplication long, so a large stored value times 1000 cannot
            // overflow int arithmetic before formatting.
            holder.mTime.setText(AndriodUtils.getFormatTime(b.getCreated_at()*1000L));
        }

        @Override
        public int getCount() {
            // A null mData, as before the first response, counts as zero rows.
            return mData == null?0:mData.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder{
        ImageView mImg;
        TextView mName, mTime, mDesc;

        public Holder(View v) {
            super(v);
            mImg = (ImageView) v.findViewById(R.id.iv_img);
            mName = (TextView) v.findViewById(R.id.tv_name);
            mTime = (TextView) v.findViewById(R.id.tv_time);
            mDesc = (TextView) v.findViewById(R.id.tv_desc);
        }
    }
}
