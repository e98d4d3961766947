/*
 * The outer class has no fields of its own; only the nested SnapupBean carries data, as the
 * element type of the list.
 */
package com.caldavel.shop.bean.databean;

/**
 * Items of the snap-up list (key qgList of queue/list).
 */
public class PricingListBean {
    /**
     * One snap-up item; every field is read-only after parsing.
     */
    public static class SnapupBean {
        private String id;
        private String title;
        private String pictures;
        /**
         * price and queue_price are plain ints here, unlike MallBean.ListBean, so a missing value
         * reads as 0 instead of null.
         */
        private int price;
        private int queue_price;
        /**
         * An int count; 0 when absent.
         */
        private int queue_num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public int getPrice() {
            return price;
        }

        public int getQueue_price() {
            return queue_price;
        }

        public int getQueue_num() {
            return queue_num;
        }
    }
}
