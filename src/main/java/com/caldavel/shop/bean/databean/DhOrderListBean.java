/*
 * Holds one list of exchange orders, each with an id, title, picture and coins spent, all
 * read-only through getters.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class DhOrderListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String pictures;
        /**
         * The coin cost is held as an int; these entries carry no separate price field.
         */
        private int guobi;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public int getGuobi() {
            return guobi;
        }
    }
}
