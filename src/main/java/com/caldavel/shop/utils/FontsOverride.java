package com.caldavel.shop.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Gives price and amount texts the number font from assets.
 */
public class FontsOverride {
    private static final String FONT_PATH = "fonts/price.ttf";
    private static Typeface sTypeface;

    public static void setTypeface(TextView textView) {
        if (sTypeface == null) {
            sTypeface = Typeface.createFromAsset(textView.getContext().getAssets(), FONT_PATH);
        }
        textView.setTypeface(sTypeface);
    }
}
