/*
 * Runs one RxJava one-second countdown at a time from a lazily created singleton, passing each
 * remaining count, the end or an error to a CountDownListener on the main thread; a new countDowm
 * or unsubscribe call cancels the one in progress.
 */
package com.caldavel.shop.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * Shared seconds countdown for the SMS code buttons.
 */
public class CountDown {
    private static CountDown sInstance;
    private Subscription mSubscription;

    public static synchronized CountDown getInstance() {
        if (sInstance == null) {
            sInstance = new CountDown();
        }
        return sInstance;
    }

    /**
     * Calls onBefore at once, then onNext with count, count - 1, ... 1 once a second on the main
     * thread, then onCompleted. A running countdown is stopped first.
     */
    public void countDowm(final int count, final CountDownListener listener) {
        unsubscribe();
        listener.onBefore();
        // interval with initial delay 0 emits its first tick at once, so the first second is not
        // late; take(count) ends the stream after count ticks, and a count of 0 completes at once.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long i) {
                        // Turns the tick index into seconds left: with count 60, ticks 0..59 map
                        // to 60..1.
                        return count - i;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        listener.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(Long t) {
                        listener.onNext(t);
                    }
                });
    }

    public void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Cleared so a later call does not touch a finished subscription.
        mSubscription = null;
    }

    public interface CountDownListener {
        void onBefore();

        void onNext(long time);

        void onCompleted();

        void onError(Throwable e);
    }
}
