// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
