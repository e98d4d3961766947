// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
