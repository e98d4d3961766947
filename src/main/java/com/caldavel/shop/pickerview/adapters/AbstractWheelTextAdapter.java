package com.caldavel.shop.pickerview.adapters;

import android.content.Context;

/**
 * Items of a WheelView, each shown as text.
 */
public abstract class AbstractWheelTextAdapter {

    /**
     * The texts are drawn by WheelView, so the context is not needed.
     */
    protected AbstractWheelTextAdapter(Context context) {
    }

    public abstract int getItemsCount();

    /**
     * Text of the item at index, 0 <= index < getItemsCount().
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * Lets WheelView, in another package, read the text.
     */
    public CharSequence getItem(int index) {
        return getItemText(index);
    }
}
