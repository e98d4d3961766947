package com.caldavel.shop.bean.databean;

/**
 * A red packet; amount is in cents.
 */
public class RedWars {
    private int amount;

    public int getAmount() {
        return amount;
    }
}
