/*
 * Holds a list of exchange goods, each with an id, title, picture, a price and its coin cost in
 * sell_guobi.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class ExchangeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String pictures;
        /**
         * price and sell_guobi are separate ints; nothing here derives one from the other.
         */
        private int price;
        private int sell_guobi;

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

        public int getSell_guobi() {
            return sell_guobi;
        }
    }
}
