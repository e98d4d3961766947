/*
 * Pairs the user's coin balance with the details of one exchange item held in InfoBean.
 */
package com.caldavel.shop.bean.databean;

/**
 * An exchange goods; guobi is the user's coin balance, sell_guobi the coins it costs.
 */
public class DhDetailsBean {
    /**
     * Kept beside info rather than inside it, so a caller can compare it with info.getSell_guobi()
     * itself; this class makes no such check.
     */
    private int guobi;
    private InfoBean info;

    public int getGuobi() {
        return guobi;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String title;
        private String pictures;
        private String description;
        /**
         * price and sell_guobi are independent ints, and nothing here converts one into the other.
         */
        private int price;
        private int sell_guobi;
        private int exchangeNum;

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public String getDescription() {
            return description;
        }

        public int getPrice() {
            return price;
        }

        public int getSell_guobi() {
            return sell_guobi;
        }

        public int getExchangeNum() {
            return exchangeNum;
        }
    }
}
