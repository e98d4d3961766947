/*
 * Lists the goods of one category, chosen by an intent extra, in a two-column staggered grid with
 * paging and pull-to-refresh. loadData is the only path to the server: the isFree flag lets only
 * one request run at a time, each request asks for page cp with 10 items, and the reply sets
 * hasMore and replaces the adapter data. Scrolling to the bottom advances mPage and loads it,
 * refresh resets to page 1, and a failed load rolls mPage back. isFree, hasMore and mPage are
 * shared by the scroll listener, the refresh listener and the request callbacks.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.adapter.MallCategoryAdapter;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.MallBean;
import com.caldavel.shop.bean.databean.ShopsSearchBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;

import java.util.List;

/**
 * 分类商品
 */

public class MenusActivity extends BaseActivity {
    /**
     * Category codes sent as the type parameter and mapped to titles by getType; TYPE_NEWGOODS is
     * also the default when the extra is missing.
     */
    public static final int TYPE_NEWGOODS = 0;
    public static final int TYPE_XSTG = 1;
    public static final int TYPE_SSJH = 2;
    public static final String TYPE_MENU = "TYPE_MENU";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    /**
     * 类型
     */
    private int type;

    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, MenusActivity.class);
        intent.putExtra(TYPE_MENU, type);
        return intent;
    }

    private MallCategoryAdapter mAdapter;
    private List<MallBean.ListBean> mData;
    private StaggeredGridLayoutManager layoutManager;

    @Override
    public int getResId() {
        return R.layout.activity_menus;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(TYPE_MENU, TYPE_NEWGOODS);
        mTvTitle.setText(getType(type));
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvRecycview.setLayoutManager(layoutManager);
        mAdapter = new MallCategoryAdapter(mContext, layoutManager);
        mRvRecycview.setAdapter(mAdapter);
        mRvRecycview.setBackgroundColor(getResources().getColor(R.color.line));
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only when more data may exist and the list can no longer
                // scroll down. When a request is running it returns before mPage++, so no page
                // number is skipped.
                if (hasMore) {
                    if (!mRvRecycview.canScrollVertically(1)) {
                        if (!isFree) {
                            return;
                        }
                        mPage++;
                        loadData(mPage);
                    }
                }
            }
        });
        // A tapped item opens the detail screen with that item's id.
        mAdapter.setOnitemClickListener(new MallCategoryAdapter.onItemClockListener() {
            @Override
            public void onItemclick(View v, MallBean.ListBean data) {
                startActivity(ActionDetailsActivity.Companion.newIntent(mContext, data.getId()));
            }
        });
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running request only stops the spinner. Otherwise hasMore is
                // reset so paging can start again after the list had reached its end.
                if (!isFree) {
                    mSrlRefresh.setRefreshing(false);
                    return;
                }
                hasMore = true;
                mPage = 1;
                loadData(mPage);
            }
        });
        loadData(1);
    }

    /**
     * True when no request is in flight; cleared by loadData and set again in both onNext and
     * onError.
     */
    boolean isFree = true;

    private void loadData(final int page) {
        if (!isFree) {
            return;
        }
        isFree = false;
        // Parameters are built through EncodingUtils and sent as one Base64 string; pp 10 is the
        // page size that the full-page check in onNext relies on.
        String param = EncodingUtils.initInstance().
                put("cp", page).
                put("pp", 10).
                put("type", type).
                getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().searchGoods(param), new BaseSubscriber<ShopsSearchBean>() {
            @Override
            public void onNext(ShopsSearchBean data) {
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }
                // Fewer than 10 items, or no list, means this was the last page, e.g. 7 items sets
                // hasMore false and the adapter's bottom flag true.
                if (data == null || data.getList() == null || data.getList().size() < 10) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                hideProgress();
                isFree = true;
                // The current list, the new list (or null) and mPage go to ctlData, and its result
                // becomes both mData and the adapter data.
                mData = AndriodUtils.ctlData(mData, data == null ? null : data.getList(), mPage);
                mAdapter.setBottom(!hasMore);
                mAdapter.setData(mData);
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                isFree = true;
                // Rolls back only a failed next page that is still the current one, e.g. page 3
                // failing sets mPage to 2, so the next scroll asks for page 3 again. A page 1
                // failure leaves mPage at 1.
                if (page > 1 && page == mPage) {
                    mPage--;
                }
                if (mSrlRefresh != null) {
                    mSrlRefresh.setRefreshing(false);
                }
                super.onError(e);
            }
        });
    }

    /**
     * Any code other than the three constants gives an empty title.
     */
    private String getType(int type) {
        String str = "";
        switch (type) {
            case TYPE_NEWGOODS:
                str = getString(R.string.newgoods);
                break;
            case TYPE_XSTG:
                str = getString(R.string.xsth);
                break;
            case TYPE_SSJH:
                str = getString(R.string.ssjh);
                break;
        }
        return str;
    }

    /**
     * Set from the size of the last reply and reset by refresh; when false, the scroll listener
     * stops loading pages.
     */
    private boolean hasMore = true;

    /**
     * Page number of the latest requested page, starting at 1.
     */
    int mPage = 1;

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
