/*
 * Draws a wheel of equal slices as a custom image view and reports which slice a touch lands on.
 * The constructor reads the slice count, name array and wheel bitmap from layout attributes, and
 * init then builds the paints, the gesture detector and the center ring bitmap. onDraw layers four
 * things in order: the wheel bitmap, the highlight arc for selectId, the center ring, and each
 * name bent along its slice arc. On a touch-down, whichSector maps the point to a slice and the
 * result is stored in selectId. The listener is notified and startTextAnim runs, and its animator
 * drives setSelectTextSize so that the chosen name grows over several redraws.
 */
package com.caldavel.shop.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AndriodUtils;

/**
 * 幸运大转盘View
 */
public class RotateMenu extends AppCompatImageView implements GestureDetector.OnGestureListener {
    /**
     * Receives the slice index chosen by a touch and the name at that index in strs.
     */
    public interface OnCheckListener {
        public void check(int position, String name);
    }

    private OnCheckListener mListener;
    private static final int DEFAULT_CHILD_SIZE = 8;
    /**
     * Number of slices. onDraw reads this many entries from strs, so strs must hold at least this
     * many names.
     */
    private int childMenuSize = DEFAULT_CHILD_SIZE;

    private Paint paint;
    private Paint selectPaint;
    private Paint paintPart;
    private float textSize;
    private float selectTextSize;
    private Bitmap bmp;
    private Bitmap bmpBtn;
    /**
     * 360 / 8 = 45 degrees per slice by default, recomputed whenever the slice count changes.
     */
    private float childAngle = 360.0f / childMenuSize;
    /**
     * Pixels kept free on every side of the padded area. onDraw shrinks both the wheel rect and
     * the text radius by this amount.
     */
    private int shadowSize = 4;
    /**
     * Added to slice bounds during hit testing. Nothing in this class changes it from 0, so slice
     * i covers i*childAngle to (i+1)*childAngle degrees.
     */
    private float offsetAngle = 0;
    private GestureDetector gestureDetector;
    /**
     * A value of -1 means no slice is selected, and drawSelectState then draws nothing.
     */
    private int selectId = -1;
    private String[] strs = {"aaaa", "bbbb", "cccc", "dddd", "eeee", "ffff", "gggg", "hhhh"};
    private boolean isShow = true;

    public RotateMenu(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        checkPanState(context, attributeSet);
        init();
    }

    public void setListener(OnCheckListener mListener) {
        this.mListener = mListener;
    }


    /**
     * 初始化画笔
     */
    private void init() {
        textSize = AndriodUtils.dip2px(getContext(), 16f);
        selectTextSize = textSize;
        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        selectPaint = new Paint();
        selectPaint.setColor(0xffffffff);
        selectPaint.setAntiAlias(true);
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        selectPaint.setTypeface(typeface);
        selectPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        paintPart = new Paint();

        gestureDetector = new GestureDetector(this);

        initBmp();
    }

    private void initBmp() {
        bmpBtn = BitmapFactory.decodeResource(getResources(), R.drawable.ring);
    }

    /**
     * 初始化状态
     */
    private void checkPanState(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.luckpan);
        // The slice count must divide 360. For example, 6 gives 60-degree slices and 7 throws,
        // while 0 fails earlier with an ArithmeticException from the modulo.
        childMenuSize = typedArray.getInteger(3, DEFAULT_CHILD_SIZE);
        if (360 % childMenuSize != 0) {
            throw new RuntimeException("can't split pan for all icon.");
        }
        childAngle = 360.0f / childMenuSize;

        int strId = typedArray.getResourceId(2, -1);
        if (strId == -1) {
            throw new RuntimeException("Can't find pan name.");
        }
        strs = context.getResources().getStringArray(strId);

        int iconId = typedArray.getResourceId(0, -1);
        if (iconId == -1) {
            throw new RuntimeException("Can't find pan icon.");
        }
        bmp = BitmapFactory.decodeResource(getResources(), iconId);

        typedArray.recycle();
    }

    /**
     * This is also the setter behind the "selectTextSize" property animated in startTextAnim, so
     * each animation frame lands here and redraws.
     */
    public void setSelectTextSize(float textSize) {
        selectTextSize = textSize;
        invalidate();
    }

    /**
     * Unlike the constructor, this skips the divide-into-360 check and does not redraw.
     */
    public void setChildMenuSize(int childMenuSize) {
        this.childMenuSize = childMenuSize;
        this.childAngle = 360.0f / childMenuSize;
    }

    public void setMenuNames(String[] strs) {
        // An array of any length other than 8 is ignored silently, even when childMenuSize is not
        // 8.
        if (strs == null || strs.length != DEFAULT_CHILD_SIZE) return;
        this.strs = strs;
        invalidate();
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    public void setSelectId(int selectId) {
        this.selectId = selectId;
        invalidate();
    }

    //开始旋转
    public void startAnim() {

        // Animates the view's own rotation property, so the whole wheel, names included, turns
        // once every 6000 ms at constant speed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotation", 0.0f, 360.0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(6000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float angle = (float) valueAnimator.getAnimatedValue();
                Log.d("sampledev", angle + "");
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Chains another turn only while isShow is true. After setShow(false), the current
                // turn finishes and no further turn starts.
                if (isShow) startAnim();
            }
        });

        animator.start();
    }

    //开始文字反应框变大动画
    public void startTextAnim() {
        // Keyframes run at 1x, 2x and then 1.5x the base size, so the name swells and settles. For
        // example, a 32 px base goes 32 to 64 to 48 px.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "selectTextSize", textSize, textSize * 2, textSize * 1.5f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float angle = (float) valueAnimator.getAnimatedValue();
                Log.d("sampledev", angle + "");
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingBottom() - getPaddingTop();
        // The shorter side sets the radius. A 600x500 view with no padding gives 250, which
        // becomes 246 after the shadow inset.
        int radius = Math.min(width, height) / 2;
        radius = radius - shadowSize;

        RectF rect = new RectF(getPaddingLeft() + shadowSize, getPaddingTop()
                + shadowSize, getPaddingLeft() + width - shadowSize, getPaddingTop() + height - shadowSize);
        canvas.drawBitmap(bmp, null, rect, paint);

        drawSelectState(canvas, selectId);

        RectF rectBtn = btnRect();
        canvas.drawBitmap(bmpBtn, null, rectBtn, paint);

        // Reads strs[0] through strs[childMenuSize-1], so a shorter names array throws here.
        for (int i = 0; i < childMenuSize; i++) {
            drawText(i, strs[i], radius, canvas, rect);
        }
    }

    private void drawSelectState(Canvas canvas, int id) {
        if (id < 0) return;
        // The bounding square starts at (0,0) with its side equal to the shorter view side,
        // ignoring padding and shadowSize.
        int radius = Math.min(getHeight(), getWidth()) / 2;
        RectF rectF = new RectF(0, 0, radius * 2, radius * 2);

        paintPart.setStyle(Paint.Style.FILL_AND_STROKE);
        // Colors repeat every four slices. An id of 8 or more matches no branch and keeps whatever
        // color paintPart last had.
        if (id == 0 || id == 4) {
            paintPart.setColor(0x88FFFF00);
        } else if (id == 1 || id == 5) {
            paintPart.setColor(0x8800FF00);
        } else if (id == 2 || id == 6) {
            paintPart.setColor(0x88E12DD5);
        } else if (id == 3 || id == 7) {
            paintPart.setColor(0x880000FF);
        }
        // Canvas angles run clockwise from 3 o'clock, the same frame whichSector uses. The arc
        // widens by one degree on each side, so id 2 with 45-degree slices starts at 89 and sweeps
        // 47 degrees.
        canvas.drawArc(rectF, id * childAngle - 1, childAngle + 2, true, paintPart);
    }

    private void drawText(int position, String text, int radius, Canvas canvas, RectF rect) {
        float tempAngle = 360 / childMenuSize;
        Path path = new Path();
        // A positive vertical offset pushes text off the path toward the center. This is integer
        // division, so a radius of 246 gives 41 px.
        float textRadius = radius / 6;
        // Used to center the name along its slice arc. With radius 246 and 8 slices the arc is
        // about 193 px, so a 60 px word starts about 67 px in.
        float arcLength = (float) (radius * 2 * Math.PI / childMenuSize);
        path.addArc(rect, position * childAngle, tempAngle);

        if (position == selectId) {
            selectPaint.setTextSize(selectTextSize);
            canvas.drawTextOnPath(text, path, (arcLength - selectPaint.measureText(text)) / 2, textRadius, selectPaint);
        } else {
            canvas.drawTextOnPath(text, path, (arcLength - paint.measureText(text)) / 2, textRadius, paint);
        }
    }

    //确定中心大图位置
    private RectF btnRect() {
        int modelWidth = getWidth();
        int modelHeight = getHeight();
        // The ring takes 34% of each side after integer division by 10. A width of 500 gives 170,
        // with the left edge at 165.
        int bitmapWidth = (int) (getWidth() / 10 * 3.4);
        int bitmapHeight = (int) (getHeight() / 10 * 3.4);
        int left = (modelWidth - bitmapWidth) / 2;
        int top = (modelHeight - bitmapHeight) / 2;
        int right = left + bitmapWidth;
        int bottom = top + bitmapHeight;
        return new RectF(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Both axes are offset by width/2, so hit testing treats the view as square.
            int radius = getWidth() / 2;
            selectId = whichSector(event.getX() - radius, event.getY() - radius, radius);
            // A result of -2 (outside the circle) or -1 (no match) is still stored in selectId,
            // which hides the highlight, but it skips the listener and the animation.
            if (selectId >= 0) {
                if (mListener != null) mListener.check(selectId, strs[selectId]);
                startTextAnim();
                invalidate();
            }
        }
        gestureDetector.onTouchEvent(event);
        // Returns true for every event, so this view keeps receiving the rest of each gesture.
        return true;
    }

    private int whichSector(double x, double y, double radius) {
        double dis = Math.sqrt((x * x + y * y));
        // atan2 with screen y pointing down gives a clockwise angle, rounded and shifted into
        // 0..359. For example, an offset of (40, -10) gives -14, which becomes 346 and falls in
        // slice 7 of 8.
        double angle = Math.round(Math.atan2(y, x) / Math.PI * 180);
        angle = angle < 0 ? angle + 360 : angle;
        double tempOffsetAngle = offsetAngle % 360 < 0 ? 360 + offsetAngle
                % 360 : offsetAngle % 360;
        if (dis > radius) {
            return -2;
        } else {
            for (int i = 0; i < childMenuSize; i++) {
                if (isSelect(angle, i, tempOffsetAngle)
                        || isSelect(360 + angle, i, tempOffsetAngle)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private boolean isSelect(double mAngle, int i, double tempOffsetAngle) {
        double offset = tempOffsetAngle % 360;
        // Both bounds are strict, so a rounded angle exactly on a boundary, such as 45 with eight
        // slices, matches no slice.
        return mAngle > i * childAngle + offset
                && mAngle < (i + 1) * childAngle + offset;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
}
