/*
 * Draws a light band sweeping across the text by putting a moving gradient shader on the text
 * paint. setShine switches the effect and restarts its clock. While it is on, each onDraw shifts
 * the cached gradient by the elapsed time and asks for another frame, so the sweep repeats every
 * SWEEP_MS. onSizeChanged drops the gradient because it depends on the width.
 */
package com.caldavel.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that can sweep a white glint across its text.
 */
public class ShineTextView extends AppCompatTextView {

    private static final int SWEEP_MS = 800;

    private boolean mShine;
    private long mStart;
    private LinearGradient mGradient;
    private final Matrix mMatrix = new Matrix();

    public ShineTextView(Context context) {
        super(context);
    }

    public ShineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShine(boolean shine) {
        mShine = shine;
        mStart = SystemClock.uptimeMillis();
        if (!shine) {
            // Without clearing it, the paint keeps the last shader and the text stays striped.
            getPaint().setShader(null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        if (mShine && width > 0) {
            int color = getCurrentTextColor();
            if (mGradient == null) {
                // Spans x from -width to 0 with white at -width/2, so the band starts just off the
                // left edge; CLAMP paints the text colour everywhere outside it.
                mGradient = new LinearGradient(-width, 0, 0, 0, new int[]{color, Color.WHITE, color},
                        new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            }
            float progress = (SystemClock.uptimeMillis() - mStart) % SWEEP_MS / (float) SWEEP_MS;
            // Moves the band from -width/2 to 1.5*width over one sweep. For example, with width
            // 200 and 400 ms elapsed, progress is 0.5, the shift is 200, and the white band sits
            // at x=100, the middle of the view.
            mMatrix.setTranslate(2 * width * progress, 0);
            mGradient.setLocalMatrix(mMatrix);
            getPaint().setShader(mGradient);
            // Keeps redrawing every frame while the shine is on.
            postInvalidateOnAnimation();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mGradient = null;
    }
}
