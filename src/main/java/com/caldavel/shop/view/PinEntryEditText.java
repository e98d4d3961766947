package com.caldavel.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Code entry box: one underlined slot per character, as many slots as android:maxLength (4 when
 * unset). The caret always stays at the end, so deleting removes the last character.
 */
public class PinEntryEditText extends AppCompatEditText {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    protected final int mLength;
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    public PinEntryEditText(Context context) {
        this(context, null);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    protected PinEntryEditText(Context context, AttributeSet attrs, int defaultLength) {
        super(context, attrs);
        mLength = attrs == null ? defaultLength : attrs.getAttributeIntValue(ANDROID_NS, "maxLength", defaultLength);
        mDensity = getResources().getDisplayMetrics().density;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLength)});
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        mLinePaint.setStrokeWidth(mDensity);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Editable text = getText();
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        int count = text == null ? 0 : text.length();
        float gap = 8 * mDensity;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (mLength - 1)) / mLength;
        float bottom = getHeight() - getPaddingBottom() - mDensity;
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < mLength; i++) {
            float left = getPaddingLeft() + i * (slot + gap);
            // Filled slots and the next one to fill use the text colour, the rest the hint colour.
            mLinePaint.setColor(i <= count ? getCurrentTextColor() : getCurrentHintTextColor());
            canvas.drawLine(left, bottom, left + slot, bottom, mLinePaint);
            if (i < count) {
                float w = paint.measureText(text, i, i + 1);
                canvas.drawText(text, i, i + 1, left + (slot - w) / 2, baseline, paint);
            }
        }
    }
}
