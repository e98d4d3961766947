/*
 * Shows an integer count of hundredths as decimal text. The first change from the stored value is
 * written at once, and each later change animates for 200 ms from the previous target to the new
 * one. setNumber, stepUp and stepDown all update the shared fields number and preNumber, and
 * stepUp and stepDown work relative to the stored target. A running animation is cancelled when a
 * new one starts or the view is detached.
 */
package com.caldavel.shop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.caldavel.shop.utils.AndriodUtils;

/**
 * 数字滚动
 */

public class AutoScrollTextView extends AppCompatTextView {

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int number;
    ValueAnimator animator;
    private int preNumber;
    boolean isFirst = true;

    /**
     * Because the stored value starts at 0, a first call with 0 returns early and leaves isFirst
     * true. For example, setNumber(1250) on first use shows getDecimal(12.5) directly.
     */
    public synchronized void setNumber(int number) {
        preNumber = this.number;
        this.number = number;

        if (preNumber == number) {
            return;
        }

        if (isFirst) {
            isFirst = false;
            setText(AndriodUtils.getDecimal(number / 100.0));
        } else {
            numberChangeAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops update callbacks from calling setText on a detached view.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void numberChangeAnim() {
        // Only one animator runs at a time. The new one starts from preNumber, the previous
        // target, not from the value on screen mid-animation.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(preNumber, number).setDuration(200);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                setText(AndriodUtils.getDecimal(curValue / 100.0));
            }
        });
        animator.start();
    }

    /**
     * Works from the target, not the displayed value. With number 500, stepUp(100) animates from
     * 500 to 600.
     */
    public synchronized void stepUp(int step) {
        setNumber(number + step);
    }

    public synchronized void stepDown(int step) {
        setNumber(number - step);
    }
}
