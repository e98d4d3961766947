package com.caldavel.shop.bean.databean;

/**
 * Holds currentPage and perPage, set only through the two-argument constructor; the no-argument
 * one leaves both at 0.
 */
public class Pingjia {

    private int currentPage;
    private int perPage;

    public Pingjia() {
    }

    public Pingjia(int currentPage, int perPage) {
        this.currentPage = currentPage;
        this.perPage = perPage;
    }
}
