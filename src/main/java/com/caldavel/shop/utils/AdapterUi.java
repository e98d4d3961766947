package com.caldavel.shop.utils;

import android.graphics.Point;

import com.caldavel.shop.GlobalContext;

/**
 * Sizes views from the screen width. Margins are in px.
 */
public class AdapterUi {

    /**
     * Width of one of num items in a row, with margin before each item and after the last:
     * a 1080 px screen, 3 items and a 30 px margin give (1080 - 120) / 3 = 320.
     */
    public static int getViewRealWH(int num, int margin) {
        return (getScreenWidth() - margin * (num + 1)) / num;
    }

    /**
     * Width of one of num items with margin between the items and padding at both row ends.
     */
    public static int getViewRealWH(int num, int margin, int padding) {
        return (getScreenWidth() - padding * 2 - margin * (num - 1)) / num;
    }

    public static Point getViewRealWH(int num, int margin, int designWidth, int designHeight) {
        return getViewRealWH(num, margin, (double) designWidth, (double) designHeight);
    }

    /**
     * Width as in getViewRealWH(num, margin); the height keeps the design's aspect ratio, so an
     * 800 x 800 design on a 1080 px screen gives 1080 x 1080.
     */
    public static Point getViewRealWH(int num, int margin, double designWidth, double designHeight) {
        int width = getViewRealWH(num, margin);
        return new Point(width, (int) (width * designHeight / designWidth));
    }

    private static int getScreenWidth() {
        return GlobalContext.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
