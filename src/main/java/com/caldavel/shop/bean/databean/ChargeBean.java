package com.caldavel.shop.bean.databean;

/**
 * A phone top-up option: price is the face value, sell_price what it costs, both in cents.
 */
public class ChargeBean {
    private String gid;
    private int price;
    private int sell_price;

    public String getGid() {
        return gid;
    }

    public int getPrice() {
        return price;
    }

    public int getSell_price() {
        return sell_price;
    }
}
