/*
 * Holds a list of favourite goods, each with an id, title, picture, an integer price, a long time
 * and an expiry flag.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class CollectBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Unlike the other fields, isCheck is public and has no accessor, so callers read and write it
     * directly.
     */
    public static class ListBean {
        private String gid;
        private String title;
        private String pictures;
        private int price;
        private long time;
        /**
         * 1 when the goods is no longer available.
         */
        private int isExpire;
        /**
         * Selection state in edit mode, kept by the app.
         */
        public boolean isCheck;

        public String getGid() {
            return gid;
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

        public long getTime() {
            return time;
        }

        public int getIsExpire() {
            return isExpire;
        }
    }
}
