/*
 * Adapts an Rx Subscriber to a two-method callback: each emitted item goes to success, a terminal
 * error goes to error, and completion is ignored.
 */
package com.caldavel.shop.network;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> {
    /**
     * The constructor stores this callback without checking it. A null callback fails at the first
     * item or error.
     */
    private OnSuccess<T> mOnSuccess;

    public ProgressSubscriber(OnSuccess<T> onSuccess) {
        mOnSuccess = onSuccess;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        mOnSuccess.error(e);
    }

    @Override
    public void onNext(T t) {
        mOnSuccess.success(t);
    }

    public interface OnSuccess<T> {
        void success(T t);

        void error(Throwable e);
    }

}
