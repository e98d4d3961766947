/*
 * Shows a paged, pull-to-refresh list of letter entries, each with images, a nickname, two prices,
 * a time and a computed saving. initData sets up the RecyclerView and its listeners, then requests
 * page 1. Scrolling to the end or swiping to refresh calls loadData, which sends currentPage and
 * perPage as one encoded parameter string. The isFree flag lets only one request run at a time,
 * and hasMore, set when a response holds exactly ten entries, decides whether more pages are asked
 * for. Each response is merged into mData, which MyAdapter reads for binding and for the row
 * count.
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
import com.caldavel.shop.bean.ShareData;
import com.caldavel.shop.bean.databean.LettersListBean;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.listener.EndLessOnScrollListener;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ShareSdkUtils;

import java.util.List;

public class LettersListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recycview)
    RecyclerView mRecycview;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;


    /**
     * Builds the explicit intent that opens this screen; it carries no extras.
     */
    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, LettersListActivity.class);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_letters_list;
    }

    private LinearLayoutManager layoutManager;
    MyAdapter mAdapter;
    /**
     * Rows shown by MyAdapter; null until the first response arrives, which getItemCount treats as
     * zero rows.
     */
    private List<LettersListBean.ListBean> mData;
    /**
     * Page last requested; starts at 1, is advanced only by onLoadMore and is reset to 1 on
     * refresh.
     */
    private int mPage = 1;
    /**
     * False while a letterList request is in flight; loadData, onLoadMore and onRefresh all check
     * it, so requests started through loadData never overlap.
     */
    private boolean isFree = true;
    /**
     * True when the last page came back full with ten entries; cleared on a short page or an
     * error, so scrolling stops asking for more.
     */
    private boolean hasMore = true;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.letters_list);
        mIvRightIcon.setImageResource(R.drawable.icon_share);
        // The share icon is assigned but hidden, so the share branch of onViewClicked runs only if
        // the icon is made visible.
        mIvRightIcon.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecycview.setLayoutManager(layoutManager);
        mAdapter = new MyAdapter();
        mRecycview.setAdapter(mAdapter);
        // The adapter is attached before any data exists, which works because getItemCount copes
        // with a null list.
        initEvent();
        loadData(mPage);
    }

    private void initEvent() {
        mRecycview.addOnScrollListener(new EndLessOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // Returns before mPage is advanced, so a trigger that arrives during a load does
                // not skip a page.
                if (!isFree) {
                    return;
                }
                if (!hasMore) {
                    return;
                }
                mPage += 1;
                loadData(mPage);
            }
        });

        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load is dropped and its spinner hidden at once rather
                // than queued.
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                } else {
                    mSrlRefresh.setRefreshing(false);
                }
            }
        });
    }

    private void loadData(int page) {
        if (!isFree) {
            return;
        }
        // Marked busy before the request is built; both callback paths below set it back to true
        // before anything else can return.
        isFree = false;
        // Page number and page size go out as one Base64 string from EncodingUtils; the size of 10
        // must match the full-page check in onNext.
        String eData = EncodingUtils.initInstance()
                .put("currentPage", page)
                .put("perPage", 10)
                .getBase64();

        ApiUtils.request(ApiUtils.getApiInterface().letterList(eData), new BaseSubscriber<LettersListBean>() {
            @Override
            public void onError(Throwable e) {
                hasMore = false;
                isFree = true;
                // The flags are reset before this check, so a response arriving after the views
                // are unbound still leaves the paging state usable.
                if (mSrlRefresh == null) {
                    return;
                }
                mSrlRefresh.setRefreshing(false);
                super.onError(e);
            }

            @Override
            public void onNext(LettersListBean bean) {
                // A full page means more may follow: 10 rows keep paging on, while 7 rows, an
                // empty list or a null body stop it.
                if (bean != null && bean.getList() != null && bean.getList().size() == 10) {
                    hasMore = true;
                } else hasMore = false;
                isFree = true;
                if (mSrlRefresh == null) {
                    return;
                }
                mSrlRefresh.setRefreshing(false);
                // AndriodUtils.ctlData gets the current list, the new rows (null when the body is
                // null) and mPage, and its result replaces mData before the adapter is notified.
                mData = AndriodUtils.ctlData(mData, bean == null ? null : bean.getList(), mPage);
                mAdapter.notifyDataSetChanged();
            }


        });
    }

    @OnClick({R.id.iv_back, R.id.iv_right_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_icon:
                share();
                break;
        }
    }

    /**
     * Requests share data with the arguments 1 and an empty string and opens the share sheet once
     * the data arrives.
     */
    private void share() {
        ApiUtils.loadShareData(1, "",
                new BaseSubscriber<ShareData>() {
                    @Override
                    public void onNext(ShareData bean) {
                        ShareSdkUtils.showShare(getSupportFragmentManager(), bean);
                    }
                });
    }

    /**
     * Binds each mData entry to an item view; it reads the activity's mData field directly, so
     * every replacement of that field needs a notifyDataSetChanged.
     */
    class MyAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root layout params in the item layout are not
            // applied by the inflater.
            View itemView = View.inflate(mContext, R.layout.item_letters_list, null);
            Holder holder = new Holder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            LettersListBean.ListBean bean = mData.get(position);
            AndriodUtils.onLoadHttpImage(mContext, bean.getPictures(), holder.mImg);
            AndriodUtils.onLoadHttpImage(mContext, bean.getAvatar(), holder.mAvatar, R.drawable.default_avatar);
            holder.mPricer.setText(bean.getNickname());
            // Prices are divided by 100 before formatting; for example 12990 becomes 129.9 before
            // getDecimal formats it.
            holder.mMarketPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.getPrice() / 100d)));
            holder.mFinalPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.getDeal_price() / 100d)));
            // The time is multiplied by 1000, so it is read as seconds and formatted as
            // milliseconds.
            holder.mDate.setText(AndriodUtils.getFormatTime(bean.getTime() * 1000L));
            // Saving percent is (price − deal) / (price / 100); for example price 20000 and deal
            // 15000 give 5000 / 200 = 25, shown as 25 with a percent sign.
            double per = ((double) (bean.getPrice() - bean.getDeal_price())) / ((double) bean.getPrice() / 100d);
            holder.mSaveScale.setText(AndriodUtils.formatText(R.string.save_per, AndriodUtils.getDecimal(per) + "%"));

            // The gid is kept on the button's tag, and the click handler reads it back from the
            // clicked view.
            holder.mBtn.setTag(bean.getGid());
            holder.mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    startActivity(ActionDetailsActivity.Companion.newIntent(mContext, tag));
                }
            });

            // The item click opens the letter by its pid and does nothing when that tag is null.
            holder.itemView.setTag(bean.getPid());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) {
                        return;
                    }
                    startActivity(LettersActivity.newIntent(mContext, (String) v.getTag()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }
    }

    /**
     * Looks up the row's child views once per inflated item, so binding does no view lookups.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView mImg;
        CircleImageView mAvatar;
        TextView mPricer;
        TextView mMarketPrice;
        TextView mFinalPrice;
        TextView mDate;
        TextView mSaveScale;
        TextView mBtn;

        public Holder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_img);
            mAvatar = itemView.findViewById(R.id.iv_circle_img);
            mPricer = itemView.findViewById(R.id.tv_pricer);
            mMarketPrice = itemView.findViewById(R.id.tv_market_price);
            mFinalPrice = itemView.findViewById(R.id.tv_transaction_price);
            mDate = itemView.findViewById(R.id.tv_time);
            mSaveScale = itemView.findViewById(R.id.tv_save_scale);
            mBtn = itemView.findViewById(R.id.tv_details);
        }
    }
}
