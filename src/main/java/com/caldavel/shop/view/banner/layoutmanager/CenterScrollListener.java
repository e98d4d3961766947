/*
 * Snaps a RecyclerView managed by OverFlyingLayoutManager to the nearest centered page once
 * scrolling stops, and reports scroll state and page selection to that manager's page listener.
 * When a scroll ends off center it starts a corrective smooth scroll, and mAutoSet marks the idle
 * state that scroll will produce so the page is reported then and not adjusted twice.
 */
package com.caldavel.shop.view.banner.layoutmanager;

import android.support.v7.widget.RecyclerView;

public class CenterScrollListener
        extends RecyclerView.OnScrollListener {
    /**
     * True only between starting a corrective scroll and the idle state that ends it.
     */
    private boolean mAutoSet = false;

    public CenterScrollListener() {
        super();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // The cast fails for any other layout manager, so this listener can only be attached to an
        // OverFlyingLayoutManager list.
        OverFlyingLayoutManager lm = (OverFlyingLayoutManager) recyclerView.getLayoutManager();
        OverFlyingLayoutManager.OnPageChangeListener listener = lm.onPageChangeListener;
        if (listener != null) {
            listener.onPageScrollStateChanged(newState);
        }
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                if (mAutoSet) {
                    // 本次idle是由于自动滚动到中心位置造成的空闲，不参与判断和设置
                    if (listener != null) {
                        listener.onPageSelected(lm.getCurrentPosition());
                    }
                    mAutoSet = false;
                } else {
                    int adjustPos = lm.getOffsetToCenter();

                    // A zero offset means the list already rests on a page, so it is reported at
                    // once and no snap scroll is started.
                    if (adjustPos != 0) {
                        if (lm.getOrientation() == RecyclerView.VERTICAL) {
                            recyclerView.smoothScrollBy(0, adjustPos);
                        } else {
                            recyclerView.smoothScrollBy(adjustPos, 0);
                        }

                        mAutoSet = true;
                    } else {
                        if (listener != null) {
                            listener.onPageSelected(lm.getCurrentPosition());
                        }
                        mAutoSet = false;
                    }
                }
                break;

            case RecyclerView.SCROLL_STATE_DRAGGING:
            // A new drag or fling cancels any pending correction, so the next idle is measured
            // again.
            case RecyclerView.SCROLL_STATE_SETTLING:
                mAutoSet = false;
                break;
        }

    }
}
