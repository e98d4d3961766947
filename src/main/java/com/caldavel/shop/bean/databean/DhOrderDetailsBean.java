/*
 * Wraps one exchange order's details in InfoBean: ids, goods title and picture, the price and
 * coins paid, the delivered card's number, password and expiry, and the order time. Every field is
 * read-only through its getter.
 */
package com.caldavel.shop.bean.databean;

/**
 * An exchange order with the card it delivered; time is in seconds.
 */
public class DhOrderDetailsBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String gid;
        private String billno;
        private String title;
        private String pictures;
        private int price;
        private int guobi;
        private String card_no;
        private String card_pwd;
        /**
         * Unlike time, which is a long, the expiry is a string, and it is kept exactly as received
         * with no conversion.
         */
        private String expire_date;
        private long time;

        public String getGid() {
            return gid;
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

        public int getPrice() {
            return price;
        }

        public int getGuobi() {
            return guobi;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getCard_pwd() {
            return card_pwd;
        }

        public String getExpire_date() {
            return expire_date;
        }

        public long getTime() {
            return time;
        }
    }
}
