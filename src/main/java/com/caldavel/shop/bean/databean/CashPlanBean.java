/*
 * Groups four int amounts, wallet, refund, overflow and limit, each with a plain getter and setter
 * and no checks. A value that is never set reads as 0.
 */
package com.caldavel.shop.bean.databean;

public class CashPlanBean {

    private int wallet;
    private int refund;
    private int overflow;
    private int limit;

    public int getWallet() {
        return wallet;
    }

    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public int getOverflow() {
        return overflow;
    }

    public void setOverflow(int overflow) {
        this.overflow = overflow;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
