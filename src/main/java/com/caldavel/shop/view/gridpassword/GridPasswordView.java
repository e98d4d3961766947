/*
 * Shows the input as a row of mLength cells instead of text. onDraw never calls super, so the
 * characters themselves are not drawn: it outlines a rounded frame, draws dividers between cells,
 * and draws one filled dot per character. A text watcher reports every change and reports
 * completion when the length reaches mLength. clearPassword and forceInputViewGetFocus let callers
 * reset the input and bring up the keyboard.
 */
package com.caldavel.shop.view.gridpassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import com.caldavel.shop.view.PinEntryEditText;

/**
 * Six-cell pay password box. Each typed digit shows as a dot in its cell.
 */
public class GridPasswordView extends PinEntryEditText {

    public interface OnPasswordChangedListener {
        /** Called on every change, with the whole password so far. */
        void onTextChanged(String psw);

        /** Called when all cells are filled. */
        void onInputFinish(String psw);
    }

    private OnPasswordChangedListener mListener;
    private final RectF mRect = new RectF();

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs, 6);
        // Asks for a numeric keyboard in password mode.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Stroke style makes the rounded rectangle an outline rather than a filled block.
        mLinePaint.setStyle(Paint.Style.STROKE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener == null) return;
                String psw = s.toString();
                mListener.onTextChanged(psw);
                // onInputFinish comes after onTextChanged for the same text, and it fires again
                // whenever a later edit leaves exactly mLength characters.
                if (psw.length() == mLength) {
                    mListener.onInputFinish(psw);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public void clearPassword() {
        // This passes through the watcher, so the listener receives onTextChanged with an empty
        // string.
        setText("");
    }

    public void forceInputViewGetFocus() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a request, so the keyboard may stay hidden.
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mDensity / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // For example, a frame 300 wide with mLength 6 gives 50 px cells, dividers at 50 to 250
        // from the left, and dot centres at 25, 75 and so on.
        float cell = mRect.width() / mLength;
        // Lines use the hint colour and dots use the text colour.
        mLinePaint.setColor(getCurrentHintTextColor());
        canvas.drawRoundRect(mRect, 3 * mDensity, 3 * mDensity, mLinePaint);
        for (int i = 1; i < mLength; i++) {
            float x = mRect.left + i * cell;
            canvas.drawLine(x, mRect.top, x, mRect.bottom, mLinePaint);
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        int count = getText() == null ? 0 : getText().length();
        // An eighth of the smaller cell side: a 50 by 50 cell gives a radius of 6.25.
        float radius = Math.min(cell, mRect.height()) / 8;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(mRect.left + (i + 0.5f) * cell, mRect.centerY(), radius, paint);
        }
    }
}
