/*
 * Fetches the exchange-order list one page at a time through ApiUtils and shows it in a
 * RecyclerView. The request body carries the page number and page size, and the server reply is
 * merged into mData by AndriodUtils.ctlData. The isFree flag lets only one request run at a time,
 * and the resume, swipe and scroll triggers all check it. hasMore stops scroll paging once a short
 * or failed page has arrived. OrdersAdapter reads mData directly, and tapping a row or its button
 * opens ExchangeOrderActivity for that order's id.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.caldavel.shop.bean.databean.DhOrderListBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.List;

/**
 * Paged list of exchange orders, 10 rows per page. It reloads page 1 on every resume with no request in flight and on a
 * swipe refresh, and loads further pages when scrolled to the end.
 */
public class ExchangeOrderListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    private List<DhOrderListBean.ListBean> mData;
    private LinearLayoutManager layoutManager;
    private OrdersAdapter mAllAdapter;
    /**
     * hasMore goes false after an error or a page with fewer than 10 rows, and only a swipe
     * refresh sets it true again. isFree is false from the moment loadData starts until onNext or
     * onError runs.
     */
    private boolean hasMore = true, isFree = true;
    /**
     * Sent as "cp". onNext passes this field, not loadData's argument, to ctlData, so it must
     * already hold the requested page before loadData is called.
     */
    private int mPage = 1;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ExchangeOrderListActivity.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.dh_order);
        layoutManager = new LinearLayoutManager(mContext);
        mRvRecycview.setLayoutManager(layoutManager);
        mAllAdapter = new OrdersAdapter(mContext);
        mRvRecycview.setAdapter(mAllAdapter);
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /*加载下一页*/
            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Despite its name this holds the first visible position. The end is reached when
                // the items below it fit on screen, e.g. 20 items, 8 children, first visible 12:
                // 20 - 8 = 12 <= 12, so the next page loads. The ">= 10" check keeps a list
                // shorter than one page from paging.
                int lastVisiblePos = layoutManager.findFirstVisibleItemPosition();//获得第一个可见view的位置
                int totalItemCount = layoutManager.getItemCount();//获得数据总数
                //已滚动到列表末尾
                if (totalItemCount - recyclerView.getChildCount() <= lastVisiblePos && totalItemCount >= 10) {
                    if (!hasMore) return;
                    if (!isFree) return;
                    // The page number is raised before the request, so mPage names the page being
                    // fetched when onNext reads it.
                    mPage++;
                    loadData(mPage);
                }
            }
        });
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during a running request only hides the spinner and leaves that request
                // to finish.
                if (isFree) {
                    hasMore = true;
                    mPage = 1;
                    loadData(mPage);
                } else mSrlRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads from page 1 unless a request is still running.
        if (!isFree) return;
        mPage = 1;
        loadData(mPage);
    }

    /**
     * The i argument becomes "cp" and "pp" is fixed at 10. isFree is cleared here and set again in
     * both callbacks, so a second call made before the reply returns at once.
     */
    private void loadData(int i) {
        if (!isFree) return;
        isFree = false;
        // The JSON parameters go to PostIdRequestDataUtils, and its AESdata, id, timestamp and
        // sign values are the four arguments of exchangeOrderList.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("cp", i).put("pp", 10).params2Json());

        ApiUtils.request(ApiUtils.getApiInterface().exchangeOrderList(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<DhOrderListBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isFree = true;
                // After a failure no more pages load on scroll until a swipe refresh sets hasMore
                // back to true.
                hasMore = false;
                // The null check covers a reply that arrives after the bound views were cleared.
                if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
            }

            @Override
            public void onNext(DhOrderListBean dhOrderListBean) {
                if (mSrlRefresh != null) mSrlRefresh.setRefreshing(false);
                isFree = true;
                // A full page means more may follow. With 7 rows hasMore becomes false; with
                // exactly 10 it stays true, and the next scroll requests another page that may
                // come back empty.
                if (dhOrderListBean == null || dhOrderListBean.getList() == null || dhOrderListBean.getList().size() < 10)
                    hasMore = false;
                else hasMore = true;
                // A missing body or list is passed as null. The result of ctlData replaces mData,
                // which the adapter reads.
                mData = AndriodUtils.ctlData(mData, dhOrderListBean != null && dhOrderListBean.getList() != null ? dhOrderListBean.getList() : null, mPage);
                // An empty or null list switches the adapter to its empty state.
                mAllAdapter.setEmpty(mData == null || mData.isEmpty());
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.activity_pricing_record;
    }

    class OrdersAdapter extends EmptyAdapter<OrdersAdapter.MyHolder> {
        public OrdersAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public void onBindHolder(MyHolder holder, int position) {
            // With no data loaded there is nothing to bind.
            if (mData == null) return;
            DhOrderListBean.ListBean listBean = mData.get(position);
            holder.mTvGoodsName.setText(listBean.getTitle());
            holder.mTvNeedJb.setText(AndriodUtils.formatText(R.string.x_jb, listBean.getGuobi()));
            AndriodUtils.onLoadHttpImage(mContext, listBean.getPictures(), holder.mIvImg);
            // The order id is kept as the view's tag so the click handler reads it from the
            // clicked view. The button and the whole row both open the same detail screen, and
            // ClickUtils.check must pass first.
            holder.mTvBtnLeft.setTag(listBean.getId());
            holder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = (String) v.getTag();
                    if (ClickUtils.check())
                        startActivity(ExchangeOrderActivity.newIntent(mContext, id, false));
                }
            });
            holder.itemView.setTag(listBean.getId());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = (String) v.getTag();
                    if (ClickUtils.check())
                        startActivity(ExchangeOrderActivity.newIntent(mContext, id, false));
                }
            });
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dh_order, parent, false);
            return new MyHolder(view);
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            TextView mTvShopName;
            TextView mTvState;
            ImageView mIvImg;
            TextView mTvGoodsName;
            TextView mTvNeedJb;
            TextView mTvNumber;
            TextView mTvBtnLeft;

            public MyHolder(View view) {
                super(view);
                mTvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
                mTvState = (TextView) view.findViewById(R.id.tv_state);
                mIvImg = (ImageView) view.findViewById(R.id.iv_img);
                mTvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
                mTvNeedJb = (TextView) view.findViewById(R.id.tv_need_jb);
                mTvNumber = (TextView) view.findViewById(R.id.tv_number);
                mTvBtnLeft = (TextView) view.findViewById(R.id.tv_btn_left);
                // The button text is fixed once per holder, and the original-price view and the
                // right button are hidden for every row.
                mTvBtnLeft.setText(R.string.ckkm);
                view.findViewById(R.id.tv_org_price).setVisibility(View.GONE);
                view.findViewById(R.id.tv_btn_right).setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
