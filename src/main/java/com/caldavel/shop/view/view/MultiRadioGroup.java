/*
 * Builds a wrapping row of TextView chips from a list, labelled through an OnItemStringListener,
 * and keeps one checked index in mChecked, where -1 means none. Every change to the checked index
 * or to a chip's enabled flag goes through refresh, which repaints that chip's text colour and its
 * rounded, stroked background. A tap first calls setItemChecked. It then tells the listener that
 * the old chip was unchecked, if there was one, and that the tapped chip was checked.
 * setItemChecked and cancelChecked change the state without telling anyone.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.caldavel.shop.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * Wrapping group of option chips of which at most one is checked. Tapping a chip checks it and
 * reports it, also when it was already checked.
 */
public class MultiRadioGroup extends FlowLayout {

    /**
     * ARGB colours. COLOR_CHECKED is used for the text and border of the checked chip.
     * COLOR_DISABLED is used for the text of a disabled chip and also for the border of every
     * unchecked chip.
     */
    private static final int COLOR_CHECKED = 0xFFFF5A81;
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_DISABLED = 0xFFCFCFCF;

    public interface OnCheckedChangedListener {
        void onItemChecked(MultiRadioGroup group, int position, boolean checked);
    }

    public interface OnItemStringListener<T> {
        String onItemString(T item);
    }

    private OnCheckedChangedListener mListener;
    /**
     * Index of the checked child. It is not range checked, so an index with no child is stored as
     * is and no chip shows as checked.
     */
    private int mChecked = -1;
    /**
     * Read once in the constructor and used to turn dp sizes into pixels. For example, at a
     * density of 3, 12 dp of padding becomes 36 px.
     */
    private final float mDensity;

    public MultiRadioGroup(Context context) {
        this(context, null);
    }

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
    }

    /**
     * Each string is used as its own label.
     */
    public void addAll(List<String> items) {
        addAll(items, new OnItemStringListener<String>() {
            @Override
            public String onItemString(String item) {
                return item;
            }
        });
    }

    /** Replaces the chips with one per item, labelled by the given listener. */
    public <T> void addAll(List<T> items, OnItemStringListener<T> label) {
        // Clearing the chips and mChecked together keeps an old index from marking a chip in the
        // new list as checked.
        removeAllViews();
        mChecked = -1;
        // The cast truncates. At a density of 1.5, the padding is 18 px across and 7 px up and
        // down (7.5 truncated), and the margin is 7 px.
        int padH = (int) (12 * mDensity);
        int padV = (int) (5 * mDensity);
        int margin = (int) (5 * mDensity);
        for (int i = 0; i < items.size(); i++) {
            TextView chip = new TextView(getContext());
            chip.setText(label.onItemString(items.get(i)));
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setPadding(padH, padV, padH, padV);
            final int position = i;
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setItemChecked overwrites mChecked, so the uncheck event can
                    // name the previous chip.
                    int old = mChecked;
                    setItemChecked(position);
                    if (mListener != null) {
                        // Nothing is unchecked when no chip was checked or the same chip is tapped
                        // again. The tapped chip is still reported as checked.
                        if (old != -1 && old != position) {
                            mListener.onItemChecked(MultiRadioGroup.this, old, false);
                        }
                        mListener.onItemChecked(MultiRadioGroup.this, position, true);
                    }
                }
            });
            MarginLayoutParams lp = generateDefaultLayoutParams();
            // The chip gets no left margin and a double right margin, so neighbouring chips sit 2
            // × margin apart.
            lp.setMargins(0, margin, 2 * margin, margin);
            addView(chip, lp);
            // This must come after addView, because refresh finds the chip through getChildAt.
            // Here it paints the new chip as unchecked.
            refresh(i);
        }
    }

    /** Checks the chip without calling the listener. */
    public void setItemChecked(int position) {
        int old = mChecked;
        mChecked = position;
        // Both chips are repainted. When the old index is -1 or past the last child, getChildAt
        // returns null and refresh does nothing.
        refresh(old);
        refresh(position);
    }

    /** Unchecks the checked chip without calling the listener. */
    public void cancelChecked() {
        int old = mChecked;
        mChecked = -1;
        refresh(old);
    }

    /** A disabled chip is greyed out and ignores taps. */
    public void setItemEnabled(int position, boolean enabled) {
        // A position with no child is ignored.
        View chip = getChildAt(position);
        if (chip != null) {
            chip.setEnabled(enabled);
            refresh(position);
        }
    }

    private void refresh(int position) {
        // The cast holds because addAll adds only TextViews.
        TextView chip = (TextView) getChildAt(position);
        if (chip == null) return;
        boolean checked = position == mChecked;
        // The disabled state wins over the checked state for the text colour, but the border still
        // shows as checked.
        chip.setTextColor(!chip.isEnabled() ? COLOR_DISABLED : checked ? COLOR_CHECKED : COLOR_NORMAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(3 * mDensity);
        // The stroke is at least 1 px. For example, a density of 0.75 truncates to 0 and becomes
        // 1, while 2.625 gives 2.
        bg.setStroke(Math.max(1, (int) mDensity), checked ? COLOR_CHECKED : COLOR_DISABLED);
        chip.setBackground(bg);
    }
}
