package com.caldavel.shop.bean.databean;

/**
 * day is the count of signed days, gold the user's gold.
 */
public class SigninInfoBean {
    private int day;
    private int gold;

    public int getDay() {
        return day;
    }

    public int getGold() {
        return gold;
    }
}
