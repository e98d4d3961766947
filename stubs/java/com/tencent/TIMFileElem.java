// Stand-in for the Tencent IM SDK (TIM): a local, in-process IM service with no network.
package com.tencent;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
