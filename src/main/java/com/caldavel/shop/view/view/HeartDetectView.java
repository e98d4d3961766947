/*
 * Runs an endless pulse on an image view. The pulse scales both axes from 1 up to mAniScale and
 * back every 1500 ms with an accelerate-decelerate curve. startAnim builds and starts one
 * AnimatorSet, and stopAnim cancels it. Touch, enable state and detachment drive those two calls:
 * the pulse pauses while a finger is down, resumes on release or cancel only if the view is
 * enabled, follows setEnabled, and stops when the view leaves the window.
 */
package com.caldavel.shop.view.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

public class HeartDetectView extends AppCompatImageView {

    private AnimatorSet mAnimatorSet;
    float mAniScale = 1.1f;
    int mWidth;
    int mHeight;

    public HeartDetectView(Context context) {
        super(context);
    }
    Context mContext;

    public HeartDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

    }

    /**
     * This value is read only when startAnim builds its animators, so a new scale takes effect
     * after the running pulse is stopped and started again.
     */
    public void setAniScale(float scale) {
        this.mAniScale = scale;
    }

    public void startAnim() {
        // Returning while a set runs keeps a second set from starting on top of it, where two
        // animators would fight over scaleX and scaleY.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) return;

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, mAniScale, 1f).setDuration(1500);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, mAniScale, 1f).setDuration(1500);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(scaleX, scaleY);

        mAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimatorSet.start();
    }

    public void stopAnim() {
        // Cancelling leaves the view at whatever scale it had reached rather than snapping back to
        // 1.
        if (mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAnim();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled()) startAnim();
                break;
        }
        // Returning the superclass result keeps normal click handling; the pulse control above
        // only watches the gesture.
        return super.onTouchEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            startAnim();
        } else {
            stopAnim();
        }
        super.setEnabled(enabled);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }
}
