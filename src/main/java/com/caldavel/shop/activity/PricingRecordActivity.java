/*
 * Shows the bid records for one item, given as the "pid" extra, as a scrolling list that loads 30
 * records per page from the bidrecord endpoint. initData sets up the list, a scroll listener that
 * requests the next page and a pull-to-refresh that restarts from page 1, then loads the first
 * page. loadData, parse and addData form one path: the request parameters are base64-encoded, each
 * returned JSON string is parsed into a BidBean, and new beans are appended to mData, which
 * RecordAdapter renders. The isFree and hasMore flags are shared by the scroll, refresh and
 * response callbacks, so only one request runs at a time and paging stops after a short page.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.PingNitiBean;
import com.caldavel.shop.bean.databean.RecordListBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;

import java.util.ArrayList;
import java.util.List;

public class PricingRecordActivity extends BaseActivity {

    /**
     * Item id read from the intent and sent as "pid" with every page request.
     */
    String pid;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * Backing list for RecordAdapter. Pages are appended here, and a refresh adds to it rather
     * than clearing it.
     */
    private List<PingNitiBean.BidBean> mData = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Becomes false once a page returns fewer than 30 entries or a request fails. The scroll
     * listener then stops asking for pages until a refresh sets it true again.
     */
    private boolean hasMore = true;
    /**
     * True while no request is in flight. loadData sets it false and both response callbacks set
     * it back.
     */
    private boolean isFree = true;
    private RecordAdapter mAllAdapter;
    /**
     * Page number last requested, starting at 1.
     */
    private int mPage = 1;

    /**
     * Builds the launch intent; the pid given here is what initData reads back.
     */
    public static Intent newIntent(Activity context, String pid) {
        Intent intent = new Intent(context, PricingRecordActivity.class);
        intent.putExtra("pid", pid);
        return intent;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.pricing_record);
        pid = getIntent().getStringExtra("pid");
        layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        mAllAdapter = new RecordAdapter();
        mRvRecycview.setAdapter(mAllAdapter);
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalItemCount = layoutManager.getItemCount();
                // Holds the first visible position, which the test below compares against.
                int lastPosition = layoutManager.findFirstVisibleItemPosition();
                // load the next page once the end of a full page has been scrolled into view
                if ((totalItemCount - recyclerView.getChildCount() <= lastPosition) && totalItemCount >= 30) {
                    if (hasMore) {
                        // mPage advances only when a load can start, so scrolling during a pending
                        // request does not skip a page.
                        if (isFree) {
                            mPage++;
                            loadData(mPage);
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        });

        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a pending request is dropped and the spinner is stopped at
                // once, rather than starting a second request.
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
     * Guarded by isFree, so a call made while a request is pending returns at once without
     * changing anything.
     */
    private void loadData(int page) {
        if (isFree) {
            isFree = false;
        } else {
            return;
        }
        // The page, the page size of 30 and the pid are packed by EncodingUtils into one base64
        // string, which is the request's only argument.
        String base64 = EncodingUtils.initInstance()
                .put("cp", page)
                .put("pp", 30)
                .put("pid", pid).getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().bidrecord(base64), new BaseSubscriber<RecordListBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                isFree = true;
                // A failed load stops further paging until the next pull-to-refresh.
                hasMore = false;
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onNext(RecordListBean recordListBean) {
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }
                isFree = true;
                // A page shorter than 30 marks the end. For example, 12 entries set hasMore to
                // false, so the scroll listener will not request another page.
                if (recordListBean == null || (recordListBean.getList() == null || recordListBean.getList().size() < 30)) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                // A missing or empty list only updates the flags above; nothing is parsed or
                // added.
                if (recordListBean == null || (recordListBean.getList() == null) || recordListBean.getList().isEmpty()) {
                    return;
                }
                List<PingNitiBean.BidBean> list = parse(recordListBean.getList());
                addData(list);
            }
        });
    }

    /**
     * Returns null for null or empty input, and drops any string that ParseJson turns into null,
     * so the result can be shorter than the input.
     */
    private List<PingNitiBean.BidBean> parse(List<String> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        List<PingNitiBean.BidBean> bidBeans = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String bid = data.get(i);
            PingNitiBean.BidBean bidBean = ParseJson.parse(bid, PingNitiBean.BidBean.class);
            if (bidBean == null) {
                continue;
            }
            bidBeans.add(bidBean);
        }
        return bidBeans;
    }

    /**
     * Appends each bean that mData does not already contain, tested with contains and so with
     * BidBean's equals, then redraws the whole list.
     */
    private void addData(List<PingNitiBean.BidBean> list) {
        if (list == null) {
            return;
        }
        if (mData != null) {
            for (int i = 0; i < list.size(); i++) {
                PingNitiBean.BidBean bidBean = list.get(i);
                if (mData.contains(bidBean)) {
                    continue;
                }
                mData.add(bidBean);
            }
        } else {
            mData = list;
        }
        mAllAdapter.notifyDataSetChanged();
    }

    @Override
    public int getResId() {
        return R.layout.activity_pricing_record;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ping_record, parent, false);
            MyHolder mHolder = new MyHolder(view);
            return mHolder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            if (mData == null) {
                return;
            }
            PingNitiBean.BidBean item = mData.get(position);
            holder.mNickName.setText(item.getNickname());
            holder.mAddress.setText(item.getRegion());

            // The price is divided by 100 before formatting, so a stored 1250 is passed to
            // getDecimal as 12.5 for the down_to_price string.
            holder.mMoney.setText(AndriodUtils.formatText(R.string.down_to_price, AndriodUtils.getDecimal(item.getPrice() / 100d)));
            holder.mCount.setText(AndriodUtils.formatText(R.string.pricing_count, item.getBid_num()));
            // The time is in seconds and is converted to milliseconds before being formatted as
            // hours, minutes and seconds.
            String date = AndriodUtils.getFormatTime("HH:mm:ss", item.getTime() * 1000L);
            holder.mDate.setText(date);
            if (!TextUtils.isEmpty(item.getAvatar())) {
                AndriodUtils.onLoadHttpImage(mContext, item.getAvatar(), holder.mAvatar, R.drawable.default_avatar);
            } else {
                Glide.with(mContext).clear(holder.mAvatar);
                holder.mAvatar.setImageResource(R.drawable.default_avatar);
            }
        }

        @Override
        public int getItemCount() {
            if (mData == null) {
                return 0;
            }
            return mData.size();
        }

        /**
         * Caches the six views of one item_ping_record row so binding does not look them up again.
         */
        public class MyHolder extends RecyclerView.ViewHolder {

            ImageView mAvatar;
            TextView mNickName, mAddress, mMoney, mCount, mDate;

            public MyHolder(View itemView) {
                super(itemView);
                mAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
                mNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
                mAddress = (TextView) itemView.findViewById(R.id.tv_address);
                mMoney = (TextView) itemView.findViewById(R.id.tv_money);
                mCount = (TextView) itemView.findViewById(R.id.tv_count);
                mDate = (TextView) itemView.findViewById(R.id.tv_date);
            }
        }
    }
}
