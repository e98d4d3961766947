/*
 * Sets a strip to natural-width tabs with transparent dividers and indicator, so only the text
 * colour marks the selected tab. dp and sp sizes are converted with the strip's display metrics.
 */
package com.caldavel.shop.view.sliding;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.caldavel.shop.R;

/**
 * Shared tab strip styles.
 */
public class PagerSlidingTabStripHelper {

    /**
     * Wrapping tabs without divider or indicator; the selected tab only changes its text colour.
     */
    public static void setTabsValueNoIndicator(PagerSlidingTabStrip tabs) {
        DisplayMetrics dm = tabs.getResources().getDisplayMetrics();
        tabs.setShouldExpand(false);
        tabs.setDividerColor(Color.TRANSPARENT);
        // The cast truncates: 0.5 dp is 0 px at density 1 and 1 px at density 2.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, dm));
        tabs.setIndicatorColor(Color.TRANSPARENT);
        tabs.setSelectedTextColor(tabs.getResources().getColor(R.color.color_fd6970));
        tabs.setTextColor(0xFF777777);
        tabs.setTabBackground(0);
    }
}
