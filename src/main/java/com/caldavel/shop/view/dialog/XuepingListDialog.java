/*
 * Shows a paged list of auction entries for one goods id, fetched ten at a time from auctionList.
 * onCreate builds the views and loads page 1. Scrolling to the end bumps mPage and loads the next
 * page. The isFree flag lets only one request run at a time. Each response is merged into mData by
 * AndriodUtils.ctlData and redrawn through MyAdapter. Tapping an entry's button passes that entry
 * to the OnIntoListener and closes the dialog.
 */
package com.caldavel.shop.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.AuctionListBean;
import com.caldavel.shop.bean.home.BaoMingBean;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.UserDataManager;

import java.util.List;

public class XuepingListDialog extends Dialog {

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    private MyAdapter mAdapter;
    private Activity mContext;
    private LinearLayoutManager mLayoutManager;
    /**
     * isFree is false while a request is running; the scroll listener and loadData both check it
     * so pages are not requested twice.
     */
    private boolean hasMore = true, isFree = true;
    /**
     * The 1-based page number sent as "cp". It is raised before each scroll-triggered request and
     * lowered again if that request fails.
     */
    private int mPage = 1;
    private List<BaoMingBean.AucListBean> mData;
    private String mGid;
    /**
     * Server time from the last response, used as the reference point for each row's countdown.
     */
    private long serviceTime;
    private OnIntoListener mOnIntoListener;

    public XuepingListDialog(Activity context, String gid) {
        super(context, R.style.dialog_transparent);
        mContext = context;
        mGid = gid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xueping);
        initView();
        loadData(mPage);
    }


    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRvRecycview = (RecyclerView) findViewById(R.id.rv_recycview);
        mAdapter = new MyAdapter();
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvRecycview.setLayoutManager(mLayoutManager);
        mRvRecycview.setAdapter(mAdapter);
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = mLayoutManager.getItemCount();
                //滚动到列表末尾时加载下一页
                if (!(totalItemCount - recyclerView.getChildCount() <= mLayoutManager.findFirstVisibleItemPosition()) || totalItemCount == 0)
                    return;
                if (!hasMore || !isFree) return;
                mPage += 1;
                loadData(mPage);
            }
        });
    }

    private void loadData(int page) {
        if (!isFree) return;
        isFree = false;
        BaseSubscriber<AuctionListBean> subscriber = new BaseSubscriber<AuctionListBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Undoes the page increment from onScrolled so the next scroll retries the same
                // page; page 1 is never lowered.
                if (mPage > 1) mPage -= 1;
                isFree = true;
            }

            @Override
            public void onNext(AuctionListBean auctionListBean) {
                // The flag is cleared before the null check, so an empty response still allows
                // later loads.
                isFree = true;
                if (auctionListBean == null) return;
                serviceTime = auctionListBean.getS_time();
                mData = AndriodUtils.ctlData(mData, auctionListBean.getList(), mPage);
                mAdapter.notifyDataSetChanged();
            }
        };
        // Requests page "cp" of "gid" with a page size "pp" of 10.
        EncodingUtils encodingUtils = EncodingUtils.initInstance().put("gid", mGid).put("cp", page).put("pp", 10);
        // Logged-in users send AES-encrypted parameters with an id, timestamp and signature;
        // guests send the parameters as Base64.
        if (UserDataManager.getInstance().isLogin()) {
            PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());
            ApiUtils.request(ApiUtils.getApiInterface().auctionList(util.AESdata, util.id, util.timestamp, util.sign), subscriber);
        } else {
            ApiUtils.request(ApiUtils.getApiInterface().auctionList(encodingUtils.getBase64()), subscriber);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(mContext, R.layout.item_xuepin, null);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            BaoMingBean.AucListBean data = mData.get(position);
            holder.name.setText(data.getNickname());
            AndriodUtils.onLoadHttpImage(mContext, data.getAvatar(), holder.avatar, R.drawable.default_avatar);
            holder.into.setText(R.string.go_xueping);
            holder.needPerson.setText(AndriodUtils.formatText(R.string.x_into, data.getEnrolled()));
            // getS_time is multiplied by 1000 to match the scale of getEndtime, and the remaining
            // time is shown as HH:mm:ss.
            holder.time.setText(AndriodUtils.getFormatTime("HH:mm:ss", data.getEndtime() - serviceTime * 1000));
            // The click handler reads the entry from the view's tag rather than from position, so
            // it uses whatever data was last bound to that row.
            holder.into.setTag(data);
            holder.into.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnIntoListener != null) mOnIntoListener.onInto((BaoMingBean.AucListBean) v.getTag());
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports 0 until the first successful load fills mData.
            return mData == null ? 0 : mData.size();
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView name;
        TextView needPerson, time, into;

        public Holder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            needPerson = (TextView) itemView.findViewById(R.id.tv_need_person);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            into = (TextView) itemView.findViewById(R.id.tv_into);
        }
    }

    public void setOnIntoListener(OnIntoListener onIntoListener) {
        mOnIntoListener = onIntoListener;
    }

    public interface OnIntoListener {
        void onInto(BaoMingBean.AucListBean data);
    }
}
