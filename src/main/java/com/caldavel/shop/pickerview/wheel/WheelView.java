/*
 * Draws an adapter's texts as a vertical wheel and turns drags and flings into item changes. Drag
 * moves call scrollBy directly; on release an OverScroller fling starts, and computeScroll feeds
 * its per-frame deltas into the same scrollBy, then starts a short snap so mOffset returns to
 * zero. scrollBy is the only path that moves mCurrentItem during motion, through changeTo, which
 * notifies the listeners. onDraw places every row from mCurrentItem and mOffset, so both must
 * agree before each invalidate.
 */
package com.caldavel.shop.pickerview.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import com.caldavel.shop.pickerview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of VISIBLE_ITEMS rows with the current item in the middle. It is dragged or
 * flung, and always comes to rest on an item.
 */
public class WheelView extends View {

    /**
     * Also fixes the row height: the view height is divided by it, so a 250 px tall view gets 50
     * px rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs both the fling after release and the snap to rest; its positions always start at 0 and
     * are consumed as deltas through mLastScrollY.
     */
    private final OverScroller mScroller;
    /**
     * Notified only by changeTo, in the order they were added.
     */
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private AbstractWheelTextAdapter mAdapter;
    /**
     * Index of the centre row; kept within 0..count-1, or 0 when there are no items.
     */
    private int mCurrentItem;
    /** How far the items are moved from rest, in px; positive moves them down. */
    private float mOffset;
    /**
     * Each move scrolls by the distance since this previous Y.
     */
    private float mLastTouchY;
    /**
     * Last scroller position read, so computeScroll passes only the change since then.
     */
    private int mLastScrollY;
    /**
     * Exists only from the first handled touch event until release or cancel, when it is recycled.
     */
    private VelocityTracker mVelocityTracker;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 18 sp converted to px with the display's scaled density.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        mOffset = 0;
        // Sets the index directly, so no listener hears of it: 31 items at index 30 switched to 28
        // items leave 27, and an empty adapter gives 0.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, getCount() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to index, clamped to the items, without animation.
     */
    public void setCurrentItem(int index) {
        // Stopping the scroller first keeps a running fling or snap from moving the wheel off the
        // index just set.
        mScroller.forceFinished(true);
        mOffset = 0;
        // With no items the clamp gives max(0, -1) = 0.
        changeTo(Math.max(0, Math.min(index, getCount() - 1)));
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Kept at least 1 px so the row arithmetic works before layout, when getHeight() is 0.
        return Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    private void changeTo(int index) {
        // Unchanged or negative indexes are dropped, so listeners see only real changes.
        if (index == mCurrentItem || index < 0) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        // Iterates a copy, so a listener may add listeners during its callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Moves the items by dy px, passing to the next item each time one is more than half a row
     * from the middle. Nothing moves past the first or last item.
     */
    private void scrollBy(float dy) {
        int itemHeight = getItemHeight();
        mOffset += dy;
        // With 50 px rows, offset 0 and a 130 px downward drag: 130 becomes 80, then 30, then -20,
        // stepping three items back and leaving offset -20.
        while (mOffset > itemHeight / 2f && mCurrentItem > 0) {
            mOffset -= itemHeight;
            changeTo(mCurrentItem - 1);
        }
        while (mOffset < -itemHeight / 2f && mCurrentItem < getCount() - 1) {
            mOffset += itemHeight;
            changeTo(mCurrentItem + 1);
        }
        // At either end the offset is zeroed, so the first row never slides below the centre and
        // the last never above; with one item both tests apply.
        if ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem >= getCount() - 1 && mOffset < 0)) {
            mOffset = 0;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed and goes to the parent.
        if (getCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastTouchY = event.getY();
                // Keeps a scrolling parent from taking over the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - mLastTouchY);
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                int range = getCount() * getItemHeight();
                mLastScrollY = 0;
                // Flings vertically from 0 within plus or minus the whole list height; scrollBy
                // still stops at the ends.
                mScroller.fling(0, 0, 0, (int) mVelocityTracker.getYVelocity(), 0, 0, -range, range);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Starts the computeScroll loop that consumes the fling.
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // False when no scroll is running, so a settled wheel does nothing here.
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int y = mScroller.getCurrY();
        scrollBy(y - mLastScrollY);
        mLastScrollY = y;
        if (!mScroller.isFinished()) {
            postInvalidateOnAnimation();
            return;
        }
        // Settles on the nearest item.
        int rest = Math.round(-mOffset);
        if (rest == 0) {
            mOffset = 0;
        } else {
            mLastScrollY = 0;
            // The snap's frames come back through this method until rest rounds to 0.
            mScroller.startScroll(0, 0, 0, rest, 200);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // Half of ascent plus descent, subtracted from y so the text's vertical centre sits on the
        // row centre.
        float textShift = (mPaint.descent() + mPaint.ascent()) / 2;
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mPaint);
        // Draws i from -3 to 3, one row past each visible edge, so rows entering during a drag are
        // already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + mOffset;
            // Only the row within half a row of the centre is drawn dark.
            mPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? 0xFF333333 : 0xFF999999);
            canvas.drawText(mAdapter.getItem(index).toString(), getWidth() / 2f, y - textShift, mPaint);
        }
    }
}
