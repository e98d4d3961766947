/*
 * Places items in one horizontal row driven by a single pixel offset: item i's left edge is the
 * centred slot plus i*mInterval minus mOffset. onLayoutChildren measures item 0 for the shared
 * size and interval, then rescales and clamps the offset. Each scroll moves the offset inside [0,
 * (count-1)*interval] and lays the row out again. Only items that overlap the width are added, and
 * each shrinks linearly with its distance from the centre.
 */
package com.caldavel.shop.view.banner.layoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Horizontal pager-like layout: the current item is centred at full size and its neighbours,
 * shrunk towards {@link #MIN_SCALE}, peek in from the sides. All items are sized like the first.
 */
public class OverFlyingLayoutManager extends RecyclerView.LayoutManager {

    private static final float MIN_SCALE = 0.8f;

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Read by {@link CenterScrollListener}. */
    OnPageChangeListener onPageChangeListener;

    private int mItemSpace;
    private int mItemWidth;
    private int mItemHeight;
    /** Distance between the centres of neighbouring items. */
    private int mInterval;
    /** Scroll offset in pixels; 0 centres the first item. */
    private int mOffset;

    public void setItemSpace(int itemSpace) {
        mItemSpace = itemSpace;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            // With an empty adapter, resetting the offset makes the next data start at the first
            // page.
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // Item 0 is bound only to be measured and is then scrapped; every item is laid out at its
        // size.
        View probe = recycler.getViewForPosition(0);
        addView(probe);
        measureChildWithMargins(probe, 0, 0);
        mItemWidth = getDecoratedMeasuredWidth(probe);
        mItemHeight = getDecoratedMeasuredHeight(probe);
        detachAndScrapView(probe, recycler);
        int interval = mItemWidth + mItemSpace;
        // For example, an offset of 600 with old interval 300 (page 2) and new interval 400
        // becomes 800, which is still page 2.
        if (mInterval != 0 && interval != mInterval) {
            // Keep the same page position when the item size or spacing changed.
            mOffset = Math.round(mOffset * interval / (float) mInterval);
        }
        mInterval = interval;
        // With 5 items and an interval of 300, the offset stays between 0 and 1200.
        mOffset = Math.max(0, Math.min(mOffset, (state.getItemCount() - 1) * mInterval));
        layoutItems(recycler);
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        // All views are detached, and only the visible ones are fetched again; the leftovers are
        // recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int centerLeft = (getWidth() - mItemWidth) / 2;
        int top = (getHeight() - mItemHeight) / 2;
        for (int i = 0; i < getItemCount(); i++) {
            int left = centerLeft + i * mInterval - mOffset;
            // Skips items lying wholly left or right of the view.
            if (left + mItemWidth < 0 || left > getWidth()) continue;
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, left, top, left + mItemWidth, top + mItemHeight);
            // The fraction is 0 at the centre and 1 one interval away or more. With an interval of
            // 300, an item 150 px off centre gets fraction 0.5 and scale 0.9.
            float fraction = Math.min(1f, Math.abs(left - centerLeft) / (float) mInterval);
            float scale = 1f - (1f - MIN_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        // Iterates over a copy because recycling a scrapped view removes it from the scrap list.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || mInterval == 0) return 0;
        // Returning less than dx at either end tells RecyclerView the edge was reached.
        int target = Math.max(0, Math.min(mOffset + dx, (getItemCount() - 1) * mInterval));
        int consumed = target - mOffset;
        mOffset = target;
        layoutItems(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Not clamped here; the requested layout clamps it in onLayoutChildren.
        mOffset = position * mInterval;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Scrolls by the pixel distance to the target, which arrives through scrollHorizontallyBy.
        // For example, from offset 300 to position 3 with interval 300 is 600 px.
        recyclerView.smoothScrollBy(position * mInterval - mOffset, 0);
    }

    public int getCurrentPosition() {
        if (mInterval == 0) return 0;
        // The page whose centre is nearest: an offset of 450 with interval 300 gives 1.5, which
        // rounds to 2.
        return Math.round(mOffset / (float) mInterval);
    }

    /** Pixels to scroll so that the current item is centred. */
    public int getOffsetToCenter() {
        // Negative means scrolling back: an offset of 350 with interval 300 gives position 1 and
        // returns -50.
        return getCurrentPosition() * mInterval - mOffset;
    }

    public int getOrientation() {
        return RecyclerView.HORIZONTAL;
    }
}
