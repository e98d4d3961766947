package com.caldavel.shop.bean.databean;

/**
 * Holds three ints: code, startT and currentT. WaitingDataBean.WaitingBean keeps startT and
 * currentT as long, so copying from there to here can truncate values above 2147483647.
 */
public class WaitTimeBean {

    private int code;
    private int startT;
    private int currentT;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStartT() {
        return startT;
    }

    public void setStartT(int startT) {
        this.startT = startT;
    }

    public int getCurrentT() {
        return currentT;
    }

    public void setCurrentT(int currentT) {
        this.currentT = currentT;
    }
}
