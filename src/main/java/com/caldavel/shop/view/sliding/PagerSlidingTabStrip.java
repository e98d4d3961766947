/*
 * Keeps a row of TextView tabs, one per adapter page title, in a LinearLayout inside a horizontal
 * scroll view, and paints an underline, a sliding indicator and dividers beneath them.
 * setViewPager builds the tabs and registers a page listener. onPageScrolled supplies the position
 * and fraction that onDraw uses to place the indicator and that scrollToChild uses to keep the
 * active tab in view; onPageSelected moves the selected text colour. Style setters store a value
 * and then either redraw or, for settings held by the tab views, rerun updateTabStyles.
 */
package com.caldavel.shop.view.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of tabs for a {@link ViewPager}: one tab per page title, a tap selects the page
 * and an indicator line under the tabs follows the paging.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnSelectChangeListener {
        /** Called for every tab when the selection or the tab styles change. */
        void onSelectChange(View view, boolean select);
    }

    private final LinearLayout mTabsContainer;
    private final Paint mRectPaint = new Paint();
    private final float mDensity;
    private final ViewPager.OnPageChangeListener mPageListener = new PageListener();
    private ViewPager mPager;
    private OnSelectChangeListener mSelectChangeListener;

    /**
     * The page at the left of the current scroll and the 0..1 fraction of the way to the next
     * page, as last reported by onPageScrolled; onDraw places the indicator from both.
     */
    private int mCurrentPosition;
    private float mCurrentPositionOffset;
    /**
     * Index of the selected page; only this tab gets mSelectedTextColor.
     */
    private int mSelectedPosition;
    /**
     * The last x passed to scrollTo, so that repeated requests for the same x are skipped.
     */
    private int mLastScrollX;

    private int mIndicatorColor = 0xFF666666;
    private int mUnderlineColor = 0x1A000000;
    private int mDividerColor = 0x1A000000;
    private boolean mShouldExpand;
    private int mIndicatorHeight;
    private int mUnderlineHeight;
    private int mDividerPadding;
    private int mTabPadding;
    private int mLineOffset;
    private int mScrollOffset;
    private int mTextSize;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF666666;
    private int mTabBackground;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to at least the strip's width, so weighted tabs can share
        // the full width when mShouldExpand is set.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
        // would not appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Defaults are given in dp: at density 3 the indicator is 6 px, the underline 3 px and the
        // scroll offset 156 px.
        mDensity = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * mDensity);
        mUnderlineHeight = (int) mDensity;
        mDividerPadding = (int) (12 * mDensity);
        mTabPadding = (int) (12 * mDensity);
        mScrollOffset = (int) (52 * mDensity);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    /** Builds the tabs from the pager's adapter; call again after the adapter's pages changed. */
    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager first keeps a single listener registered, even when
        // the same pager is set again.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        pager.addOnPageChangeListener(mPageListener);
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Without an adapter no tabs are built.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        // The indicator and text colours start on the pager's current page with no partial scroll.
        mCurrentPosition = mSelectedPosition = pager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabStyles();
        // Tab positions are known only after layout, so the scroll to the current tab is deferred.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(mCurrentPosition, 0);
            }
        });
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Expanded tabs get width 0 and weight 1, so they split the container equally;
            // otherwise each tab is as wide as its text plus padding.
            tab.setLayoutParams(mShouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setBackgroundResource(mTabBackground);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            boolean selected = i == mSelectedPosition;
            tab.setTextColor(selected ? mSelectedTextColor : mTextColor);
            if (mSelectChangeListener != null) {
                mSelectChangeListener.onSelectChange(tab, selected);
            }
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View child = mTabsContainer.getChildAt(position);
        if (child == null) return;
        // Targets the tab's left edge plus how far paging has moved into it, minus mScrollOffset,
        // so the active tab sits that far from the left; only the first tab at rest scrolls to its
        // own edge. For example, tab left 400, offset 0 and scroll offset 156 give 244.
        int scrollX = child.getLeft() + offset;
        if (position > 0 || offset > 0) {
            scrollX -= mScrollOffset;
        }
        if (scrollX != mLastScrollX) {
            mLastScrollX = scrollX;
            scrollTo(scrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = mTabsContainer.getChildCount();
        if (isInEditMode() || tabCount == 0) return;
        int height = getHeight();

        mRectPaint.setColor(mUnderlineColor);
        // The underline spans the whole tab container, not just its visible part.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mRectPaint);

        // The indicator slides between the current tab and the next one while paging.
        View current = mTabsContainer.getChildAt(Math.min(mCurrentPosition, tabCount - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Moves both edges toward the next tab: with the current tab at 0–200, the next at 200–300
        // and offset 0.25, the indicator runs from 50 to 225.
        if (mCurrentPositionOffset > 0f && mCurrentPosition < tabCount - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += (next.getLeft() - left) * mCurrentPositionOffset;
            right += (next.getRight() - right) * mCurrentPositionOffset;
        }
        mRectPaint.setColor(mIndicatorColor);
        // mLineOffset insets both ends of the indicator.
        canvas.drawRect(left + mLineOffset, height - mIndicatorHeight, right - mLineOffset, height, mRectPaint);

        mRectPaint.setColor(mDividerColor);
        // Draws a 1 px divider at the right edge of every tab but the last, inset by
        // mDividerPadding at top and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            float x = mTabsContainer.getChildAt(i).getRight();
            canvas.drawRect(x, mDividerPadding, x + 1, height - mDividerPadding, mRectPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentPositionOffset = positionOffset;
            View child = mTabsContainer.getChildAt(position);
            if (child != null) {
                // Turns the page fraction into pixels of the current tab's width, so the strip
                // scrolls in step with the drag.
                scrollToChild(position, (int) (positionOffset * child.getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            // Recolours every tab and calls the select-change listener once per tab.
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once paging settles, snaps the strip to the tab of the page that ended up
                // current.
                scrollToChild(mPager.getCurrentItem(), 0);
            }
        }
    }

    public void setSelectChangeListener(OnSelectChangeListener listener) {
        mSelectChangeListener = listener;
        // Runs the new listener over the existing tabs right away.
        updateTabStyles();
    }

    public int getIndicatorColor() {
        return mIndicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    public int getIndicatorHeight() {
        return mIndicatorHeight;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        mIndicatorHeight = indicatorHeight;
        invalidate();
    }

    public int getUnderlineHeight() {
        return mUnderlineHeight;
    }

    public void setUnderlineHeight(int underlineHeight) {
        mUnderlineHeight = underlineHeight;
        invalidate();
    }

    public int getDividerColor() {
        return mDividerColor;
    }

    public void setDividerColor(int dividerColor) {
        mDividerColor = dividerColor;
        invalidate();
    }

    public boolean getShouldExpand() {
        return mShouldExpand;
    }

    /**
     * The width mode lives in each tab's layout params, so all tabs are restyled.
     */
    public void setShouldExpand(boolean shouldExpand) {
        mShouldExpand = shouldExpand;
        updateTabStyles();
    }

    /** Inset of the indicator line from both sides of its tab, in pixels. */
    public void setLineOffset(int lineOffset) {
        mLineOffset = lineOffset;
        invalidate();
    }

    /** Text size of the tabs, in pixels. */
    public int getTextSize() {
        return mTextSize;
    }

    /**
     * The size is in pixels; sp values must be converted first, as PagerSlidingTabStripHelper
     * does.
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        updateTabStyles();
    }

    public int getSelectedTextColor() {
        return mSelectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        mSelectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    /** Background resource of every tab; 0 for none. */
    public void setTabBackground(int resId) {
        mTabBackground = resId;
        updateTabStyles();
    }

    /**
     * Applied in pixels to the left and right of every tab; top and bottom padding stay 0.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        mTabPadding = paddingPx;
        updateTabStyles();
    }
}
