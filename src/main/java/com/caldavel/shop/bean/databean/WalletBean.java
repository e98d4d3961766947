/*
 * Holds nine wallet figures: eight ints plus the isShowGuid flag, each with one accessor pair.
 * Gson reads the JSON key package, a Java keyword, into packageX through @SerializedName, and
 * every other field maps under its own name. Any int that is never set reads as 0, and the flag
 * reads false.
 */
package com.caldavel.shop.bean.databean;

import com.google.gson.annotations.SerializedName;

public class WalletBean {

    private int coupon;
    @SerializedName("package")
    private int packageX;
    private int wallet;
    private int pabi;
    private int rebate;
    /**
     * Exposed as the boolean property showGuid through isShowGuid() and setShowGuid(), while Gson
     * matches the JSON key isShowGuid.
     */
    private boolean isShowGuid;
    /**
     * gold, balance and guobi are separate int fields; no method here sums them or relates them to
     * wallet.
     */
    private int gold;
    private int balance;
    private int guobi;

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getPackageX() {
        return packageX;
    }

    public void setPackageX(int packageX) {
        this.packageX = packageX;
    }

    public int getWallet() {
        return wallet;
    }

    public void setWallet(int wallet) {
        this.wallet = wallet;
    }

    public int getPabi() {
        return pabi;
    }

    public void setPabi(int pabi) {
        this.pabi = pabi;
    }

    public int getRebate() {
        return rebate;
    }

    public void setRebate(int rebate) {
        this.rebate = rebate;
    }

    public boolean isShowGuid() {
        return isShowGuid;
    }

    public void setShowGuid(boolean showGuid) {
        isShowGuid = showGuid;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getGuobi() {
        return guobi;
    }

    public void setGuobi(int guobi) {
        this.guobi = guobi;
    }
}
