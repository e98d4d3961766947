/*
 * Scrolls the whole layout by its own scrollY between 0 and the header's height, so pulling up
 * hides the header before touches reach the content. onInterceptTouchEvent uses the drag direction
 * and HeaderScrollHelper's isTop check to decide whether to take a gesture. onTouchEvent then
 * scrolls by finger movement and flings with a Scroller that computeScroll advances each frame.
 * Every position change passes through the overridden scrollTo, which clamps it and reports it.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the content below it
 * (usually a ViewPager) scrolls its own list. Scrolling down brings the header back once the
 * current page's list is at its top.
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private final HeaderScrollHelper mHelper = new HeaderScrollHelper();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinVelocity;
    private final int mMaxVelocity;
    private VelocityTracker mVelocityTracker;
    private OnScrollListener mOnScrollListener;
    /**
     * Header height from onMeasure, which is also the largest allowed scrollY.
     */
    private int mMaxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinVelocity = config.getScaledMinimumFlingVelocity();
        mMaxVelocity = config.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        mHelper.setCurrentScrollableContainer(container);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null && header.getVisibility() != GONE) {
            // An unspecified height lets the header report its full height whatever space is
            // available.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            // For example, a 300 px header in a 1000 px view gives mMaxY 300 and children laid out
            // in 1300 px, so scrolling by 300 leaves the content filling the view.
            mMaxY = header.getMeasuredHeight();
        } else {
            mMaxY = 0;
        }
        // Taller than the view by the header, so the content fills it once the header is gone.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A shorter header may leave the scroll position out of range.
        scrollTo(0, getScrollY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                // A new touch stops a running fling; DOWN itself is never intercepted, so children
                // still receive it.
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mDownY - ev.getY();
                // Takes a drag past the touch slop that is more vertical than horizontal, either
                // pulling up while the header still shows, or pulling down while the header is
                // partly hidden and the page's list is at its top.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)
                        && (dy > 0 ? getScrollY() < mMaxY : getScrollY() > 0 && mHelper.isTop())) {
                    // Resetting mLastY here makes the first scroll start at the intercept point
                    // instead of jumping by the slop.
                    mLastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive difference, which scrolls the header away.
                scrollBy(0, (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
                // Negated because a finger moving up has a negative velocity while scrollY must
                // grow.
                int velocity = (int) -mVelocityTracker.getYVelocity();
                if (Math.abs(velocity) > mMinVelocity) {
                    // The fling is limited to 0..mMaxY and is advanced by computeScroll.
                    mScroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, mMaxY);
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the header range: y -20 becomes 0, and y 350 with mMaxY 300 becomes 300.
        y = Math.max(0, Math.min(y, mMaxY));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        // The listener gets the clamped position even when it did not change.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(y, mMaxY);
        }
    }
}
