package com.caldavel.shop.pickerview.adapters;

import android.content.Context;

/**
 * A row for each number from minValue to maxValue, showing that number times step formatted with
 * format and followed by label, e.g. row 1 with step 5 reads "05分".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private final String label;
    private final int step;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String label) {
        this(context, minValue, maxValue, format, label, 1);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String label, int step) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.label = label;
        this.step = step;
    }

    @Override
    public int getItemsCount() {
        return maxValue < minValue ? 0 : maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.format(format, (minValue + index) * step) + label;
    }
}
