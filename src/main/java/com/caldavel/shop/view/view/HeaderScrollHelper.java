package com.caldavel.shop.view.view;

import android.view.View;

/**
 * Tells {@link HeaderViewPager} whether the current page's list is scrolled to its top.
 */
public class HeaderScrollHelper {

    /** A page inside a HeaderViewPager; returns its vertically scrolling view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mContainer = container;
    }

    /** True when there is no scrolling view or it cannot scroll further up. */
    public boolean isTop() {
        View view = mContainer == null ? null : mContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
