// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

public interface TIMRefreshListener {
    /** Local data was synced again (after each login), so views should reload it. */
    void onRefresh();
}
