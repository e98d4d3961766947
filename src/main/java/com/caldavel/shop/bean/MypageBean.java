/*
 * Plain holder for a title string and seven int counts, each read and written only through its own
 * getter and setter, with no checks and no derived values. An int count that was never set reads
 * as 0, not as missing, and title stays null until set.
 */
package com.caldavel.shop.bean;

public class MypageBean {
    private String title;
    /**
     * Setters store whatever value they are given, including negatives, with no bounds check.
     */
    private int needPay;
    private int waitDeliver;
    private int waitReceive;
    private  int needComment;
    private  int afterSale;
    private int enrollNum;
    private int collectNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNeedPay() {
        return needPay;
    }

    public void setNeedPay(int needPay) {
        this.needPay = needPay;
    }

    public int getWaitDeliver() {
        return waitDeliver;
    }

    public void setWaitDeliver(int waitDeliver) {
        this.waitDeliver = waitDeliver;
    }

    public int getWaitReceive() {
        return waitReceive;
    }

    public void setWaitReceive(int waitReceive) {
        this.waitReceive = waitReceive;
    }

    public int getNeedComment() {
        return needComment;
    }

    public void setNeedComment(int needComment) {
        this.needComment = needComment;
    }

    public int getAfterSale() {
        return afterSale;
    }

    public void setAfterSale(int afterSale) {
        this.afterSale = afterSale;
    }

    public int getEnrollNum() {
        return enrollNum;
    }

    public void setEnrollNum(int enrollNum) {
        this.enrollNum = enrollNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }
}
