// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
