/*
 * Keeps a bitmap of the current drawable and rebuilds it only when getDrawable() returns a
 * different object or the last conversion gave null. Each onDraw paints that bitmap through a
 * BitmapShader whose matrix scales the bitmap's shorter side to the circle's diameter and centres
 * it. ImageView's own drawing is never called, so scaleType has no effect here.
 */
package com.caldavel.shop.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: draws its drawable centre-cropped into the largest circle that fits the padded view.
 */
public class CircleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Drawable mDrawable;
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // A null bitmap is retried on every draw, e.g. a colour drawable that was first converted
        // before layout gave the view a size.
        if (drawable != mDrawable || mBitmap == null) {
            mDrawable = drawable;
            mBitmap = toBitmap(drawable);
        }
        if (mBitmap == null) {
            return;
        }
        // Example: a 120x100 view with padding 10 gives 100x80, so the radius is 40 and the centre
        // is (60, 50).
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Example: a 300x200 bitmap with diameter 80 gives a scale of 80/200 = 0.4, so it becomes
        // 120x80. The translation centres it, so the height fills the circle and 20 px are cut
        // from each side.
        float scale = 2 * radius / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
        // CLAMP stretches edge pixels outward; the shader is rebuilt on each draw with the current
        // matrix.
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's bitmap is used directly, at its own pixel size.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colours and shapes have no size of their own, so they take the view's size.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        // Before layout the view is 0 wide, so a sizeless drawable gives null here and is tried
        // again on a later draw.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 keeps the drawable's transparency.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
