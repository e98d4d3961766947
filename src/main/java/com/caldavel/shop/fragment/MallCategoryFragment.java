/*
 * Shows one category's goods in a two-column staggered grid, loading ten per page from the
 * searchGoods endpoint. initParams reads the category id, list position, isTop flag and category
 * list from the fragment arguments. Data first loads when the fragment becomes visible, and
 * further pages load when the grid can no longer scroll down. refresh restarts at page 1. Once
 * hasMore is false, reaching the bottom calls the LoadMoreListener with this fragment's position.
 * isFree keeps requests from overlapping.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.adapter.MallCategoryAdapter;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.MallBean;
import com.caldavel.shop.bean.databean.ShopsSearchBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.view.animator.MyDefaultItemAnimator;

import java.util.List;

/**
 * 商店首页--分类
 */
public class MallCategoryFragment extends BaseFragment {

    @BindView(R.id.rv_recycview)
    RecyclerView mRvRecycview;
    private StaggeredGridLayoutManager layoutManager;
    boolean isFree = true;
    private MallCategoryAdapter mAdapter;
    private boolean hasMore = true;
    int mPage = 1;
    private List<MallBean.ListBean> mData;
    /**
     * When true, requests add p_cid = 1. It defaults to true if the argument is missing.
     */
    private boolean isTop;
    private String cid;
    /**
     * This fragment's index from the arguments, passed back through LoadMoreListener.
     */
    private int mPosition;
    private LoadMoreListener mMoreListener;
    /**
     * Category list from the arguments, handed to the adapter in initData.
     */
    private List<MallBean.CategoryListBean> mCateList;

    @Override
    public View getScrollableView() {
        return mRvRecycview;
    }
    @Override
    public int getResId() {
        return R.layout.fragment_mall_category;
    }

    @Override
    public void onDestroyView() {
        Log.w(TAG, "onDestroyView +" + cid);
        super.onDestroyView();
    }

    @Override
    public void refresh(SwipeRefreshLayout refreshLayout) {
        // A refresh during a pending request is ignored, and its spinner is stopped here.
        if(!isFree) {
            if(refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        // Resetting the page and hasMore first makes the request ask for page 1 again and
        // re-enables paging.
        mPage = 1;
        hasMore = true;
        loadData(mPage, refreshLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments are read before the adapter is built, because the adapter receives mCateList.
        initParams();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvRecycview.setLayoutManager(layoutManager);
        mRvRecycview.setItemAnimator(new MyDefaultItemAnimator());
        mAdapter = new MallCategoryAdapter(mContext, layoutManager);
        mAdapter.setCateData(mCateList);
        mAdapter.setEmptyDesc(getString(R.string.not_data));
        // Tapping a goods item opens its detail screen with that item's id.
        mAdapter.setOnitemClickListener(new MallCategoryAdapter.onItemClockListener() {
            @Override
            public void onItemclick(View view, MallBean.ListBean bean) {
                startActivity(ActionDetailsActivity.Companion.newIntent(mContext, bean.getId()));
            }
        });
        mRvRecycview.setAdapter(mAdapter);
        // Grid background colour set from R.color.line.
        mRvRecycview.setBackgroundColor(getResources().getColor(R.color.line));
        mRvRecycview.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 没有更多数据且已到底部时，通知外部加载更多
                if(!hasMore && !mRvRecycview.canScrollVertically(1)){
                    if(mMoreListener != null) {
                        mMoreListener.loadMore(mPosition);
                    }
                }
                // 调用内部加载数据方法, once the first page has come back
                if(hasMore && mData != null && !mRvRecycview.canScrollVertically(1)) {
                    // Checked before mPage++, so a scroll during a pending request does not skip a
                    // page.
                    if(!isFree) {
                        return;
                    }
                    mPage++;
                    loadData(mPage, null);
                }
            }
        });
    }

    private void initParams() {
        // cid has no default, so it stays null when the argument is absent; loadData reads the
        // arguments again in that case.
        cid = getArguments().getString("cid");
        mPosition = getArguments().getInt("position");
        isTop = getArguments().getBoolean("isTop", true);
        mCateList = getArguments().getParcelableArrayList("list");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            if(mData == null) {
                // setUserVisibleHint can run before initData, so the arguments are read here as
                // well. The adapter is touched only once it exists.
                initParams();
                loadData(mPage, null);
            } else if(mAdapter != null) {
                // Returning to a tab that has already loaded hands the stored list to the adapter
                // again, without a request.
                mAdapter.setData(mData);
            }
        }
    }

    /**
     * @param page 页码
     * @param refreshLayout 下拉刷新控件，可为 null
     */
    private void loadData(int page, SwipeRefreshLayout refreshLayout) {
        if(!isFree) {
            return;
        }
        isFree = false;
        // An empty cid causes one more read of the arguments before the request is built, and the
        // new value is logged.
        if(TextUtils.isEmpty(cid)) {
            initParams();
            Log.w(TAG, "cid = " + cid);
        }
        EncodingUtils utils = EncodingUtils
                .initInstance()
                .put("cp", page)
                .put("pp", 10)
                .put("cid", cid);
        // Only top-level categories send p_cid = 1.
        if(isTop) {
            utils.put("p_cid", 1);
        }
        String params = utils.getBase64();
        ApiUtils.request(
                ApiUtils.getApiInterface().searchGoods(params),
                new BaseSubscriber<ShopsSearchBean>(){

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        isFree = true;
                        // A failed later page sets mPage to page - 1. For example, a failure on
                        // page 3 leaves mPage at 2, so the next bottom scroll asks for page 3
                        // again. A failed first page leaves mPage unchanged.
                        if(page > 1) {
                            mPage = page - 1;
                        }
                        // The base subscriber's error handling runs after the flag and the page
                        // have been restored.
                        super.onError(e);
                        if(refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(ShopsSearchBean bean) {
                        if(refreshLayout != null){
                            refreshLayout.setRefreshing(false);
                        }
                        // Ten or more goods, the page size, keep paging on; fewer goods or a null
                        // body mark the end.
                        if(bean != null && bean.getList() != null && bean.getList().size() >= 10) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        hideProgress();
                        isFree = true;
                        // The merge uses mPage, which the caller set to the requested page before
                        // calling loadData.
                        mData = AndriodUtils.ctlData(
                                mData,
                                bean == null ? null : bean.getList(),
                                mPage
                        );
                        // When no further pages exist, the adapter is told to show its bottom
                        // state.
                        mAdapter.setBottom(!hasMore);
                        mAdapter.setData(mData);
                    }
                }
        );

    }

    /**
     * Set by the owner of this fragment. Without it, reaching the bottom with no further pages
     * triggers nothing else.
     */
    public void setMoreListener(LoadMoreListener moreListener) {
        this.mMoreListener = moreListener;
    }

    /**
     * Called on reaching the bottom with no further pages; position is this fragment's mPosition.
     */
    public interface LoadMoreListener{
        void loadMore(int position);
    }
}
