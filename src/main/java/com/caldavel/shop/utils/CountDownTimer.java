package com.caldavel.shop.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Like android.os.CountDownTimer (callbacks on the main thread), but one instance can be started
 * again with a new duration through reStart.
 */
public abstract class CountDownTimer {
    private long mMillisInFuture;
    private long mInterval;
    private long mStopTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mStopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
            } else if (left < mInterval) {
                // No tick for the last partial interval, as in android.os.CountDownTimer.
                mHandler.postDelayed(this, left);
            } else {
                long tickStart = SystemClock.elapsedRealtime();
                onTick(left);
                long delay = mInterval - (SystemClock.elapsedRealtime() - tickStart);
                mHandler.postDelayed(this, Math.max(delay, 0));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized void start() {
        mHandler.removeCallbacks(mTick);
        mStopTime = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
    }

    public synchronized void cancel() {
        mHandler.removeCallbacks(mTick);
    }

    /**
     * Stops the current run and counts down millisInFuture again, ticking every countDownInterval.
     */
    public synchronized void reStart(long millisInFuture, long countDownInterval) {
        cancel();
        mMillisInFuture = millisInFuture;
        mInterval = countDownInterval;
        start();
    }
}
