/*
 * Scroll listener for a RecyclerView that asks subclasses to load more items once the list reaches
 * its end. On each scroll it reads the item count from the layout manager given at construction,
 * the number of attached children from the view, and the first visible position. It calls
 * onLoadMore when the items not yet passed fit on screen.
 */
package com.caldavel.shop.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 给列表添加滚动监听，实现上拉加载更多
 */
public abstract class EndLessOnScrollListener extends RecyclerView.OnScrollListener {
    private RecyclerView.LayoutManager mLayoutManager;
    private int firstVisibleItem, visibleItemCount, totalItemCount;

    public EndLessOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalItemCount = mLayoutManager.getItemCount();
        visibleItemCount = recyclerView.getChildCount();
        // If the manager is neither linear nor grid, firstVisibleItem keeps its last value,
        // starting at 0.
        if (mLayoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mLayoutManager;
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            GridLayoutManager mGridLayoutManager = (GridLayoutManager) mLayoutManager;
            firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
        }
        // With 20 items, 5 children attached and first visible 15, 20 - 5 = 15 <= 15 triggers a
        // load, while first visible 14 does not. The call repeats on every scroll callback that
        // meets this test.
        if (totalItemCount - visibleItemCount <= firstVisibleItem) {
            //加载更多
            if (totalItemCount == 0) {
                return;
            }
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}
