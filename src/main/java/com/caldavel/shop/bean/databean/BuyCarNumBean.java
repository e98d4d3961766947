/*
 * Carries a single integer count, read through its only getter.
 */
package com.caldavel.shop.bean.databean;

public class BuyCarNumBean {
    private int count;

    public int getCount() {
        return count;
    }
}
