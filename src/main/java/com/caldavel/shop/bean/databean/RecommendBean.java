/*
 * Holds a list of recommended goods, each with an id, title, picture and price.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Recommended goods; sell_price is in cents.
 */
public class RecommendBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String pictures;
        /**
         * An int, so a missing price reads as 0.
         */
        private int sell_price;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public int getSell_price() {
            return sell_price;
        }
    }
}
