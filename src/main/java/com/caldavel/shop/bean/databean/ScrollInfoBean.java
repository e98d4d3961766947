/*
 * The outer class has no fields; only the nested BillBean carries one news entry.
 */
package com.caldavel.shop.bean.databean;

/**
 * Scrolling deal news (key bill); deal_price is in cents.
 */
public class ScrollInfoBean {
    /**
     * One deal entry: buyer name, goods name and price.
     */
    public static class BillBean {
        private String nickname;
        private String pname;
        private int deal_price;

        public String getNickname() {
            return nickname;
        }

        public String getPname() {
            return pname;
        }

        public int getDeal_price() {
            return deal_price;
        }
    }
}
