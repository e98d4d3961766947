/*
 * Base Rx subscriber for API calls that unsubscribes a stored Subscription once the stream
 * completes or fails and turns errors into user feedback. The unsubscribe only happens if
 * setSubscription was called.
 */
package com.caldavel.shop.base;

import android.accounts.NetworkErrorException;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.network.ApiException;
import com.caldavel.shop.network.ErrorInfo;
import com.caldavel.shop.utils.ToastManager;
import com.umeng.analytics.MobclickAgent;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.Subscription;

/**
 * Description:持有Subscription引用，当调用完成回调和Error回调时自动取消订阅
 */

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    private Subscription mSubscription;

    public void setSubscription(Subscription subscription) {
        mSubscription = subscription;
    }

    @Override
    public void onCompleted() {
        if (mSubscription != null)
            mSubscription.unsubscribe();
    }

    @Override
    public void onError(Throwable e) {
        if (mSubscription != null)
            mSubscription.unsubscribe();

        // A no-data error is delivered as onNext(null), so subclass onNext methods receive null
        // for empty responses.
        if (ErrorInfo.TEXT_NO_DATA.equals(e.getMessage())) {//返回null
            onNext(null);
        } else {
            e.printStackTrace();
            // API errors show their own message, socket and network errors show a generic network
            // toast, and any other error is sent to analytics without a toast.
            if (e instanceof ApiException) {
                ToastManager.showShort(GlobalContext.getContext(), e.getMessage());
            } else if (e instanceof SocketTimeoutException || e instanceof SocketException || e instanceof NetworkErrorException) {
                ToastManager.showShort(GlobalContext.getContext(), GlobalContext.getContext().getString(R.string.network_error));
            } else {
                MobclickAgent.reportError(GlobalContext.getContext(), e);
            }
        }
    }

    @Override
    public void onNext(T t) {

    }
}
