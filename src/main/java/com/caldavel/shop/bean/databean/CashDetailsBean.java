/*
 * Holds one withdrawal record as read-only values: bill number, account, amount, a status code, a
 * long time and the fee figures. The flat fee, minimum fee and rate are kept as separate values,
 * and no method here combines them into an actual charge.
 */
package com.caldavel.shop.bean.databean;

/**
 * One cash withdrawal. Amounts are in cents, time in seconds, transferRate a fraction (0.01 = 1%).
 */
public class CashDetailsBean {
    private String billno;
    private String account;
    private int amount;
    private int status;
    private long time;
    private int transferFee;
    private int transferMinFee;
    private double transferRate;

    public String getBillno() {
        return billno;
    }

    public String getAccount() {
        return account;
    }

    public int getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public int getTransferFee() {
        return transferFee;
    }

    public int getTransferMinFee() {
        return transferMinFee;
    }

    public double getTransferRate() {
        return transferRate;
    }
}
