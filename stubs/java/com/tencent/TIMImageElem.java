// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

public class TIMImageElem extends TIMElem {
    private String path;

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** 0 original, 1 compressed. The SDK compresses on upload, which the local service has none of. */
    public void setLevel(int level) {
    }
}
