package com.caldavel.shop.bean.databean;

/**
 * The prize of a cracked egg, in cents.
 */
public class CrackEgg {
    private int price;

    public int getPrice() {
        return price;
    }
}
