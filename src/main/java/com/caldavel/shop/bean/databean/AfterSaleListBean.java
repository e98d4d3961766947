/*
 * Holds a list of after-sale records, each with string ids, a goods title and picture, and integer
 * deal price, time and status values. Nothing in this class assigns a field, so all values reach
 * it from outside and are only read back through the getters.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class AfterSaleListBean {
    /**
     * Has no initializer, so getList returns null until the list is filled; no empty-list default
     * is supplied.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String billno;
        private String title;
        private String pictures;
        private int deal_price;
        private int time;
        private int status;

        public String getId() {
            return id;
        }

        public String getBillno() {
            return billno;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public int getDeal_price() {
            return deal_price;
        }

        public int getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }
}
