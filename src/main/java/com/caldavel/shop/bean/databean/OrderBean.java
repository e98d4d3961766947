/*
 * Wraps order listings: two lists of the same line type and a server timestamp, so a caller reads
 * whichever list matches the request it made and may find the other one null.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Order lines: myorder fills list, allorders fills allOrders. timeS is the server time in
 * seconds; prices are in cents.
 */
public class OrderBean {
    private List<ListBean> list;
    private List<ListBean> allOrders;
    /**
     * A long; multiplying by 1000L, not 1000 on an int, keeps a millisecond value from
     * overflowing.
     */
    private long timeS;

    public List<ListBean> getList() {
        return list;
    }

    public List<ListBean> getAllOrders() {
        return allOrders;
    }

    public long getTimeS() {
        return timeS;
    }

    /**
     * One order line as returned in either list; all fields are read-only after parsing.
     */
    public static class ListBean {
        private String id;
        private String pid;
        private String gid;
        private String mid;
        private String billno;
        private String m_short_name;
        private String title;
        private String pictures;
        /**
         * A String here, while OrderDetailsNewBean.DetailsBean keeps number as an int, so code
         * that moves between the two must convert it.
         */
        private String number;
        private String logistic_code;
        /**
         * type, bill_status, after_sale and show are int codes whose meanings are not defined in
         * this class; a missing key reads as 0.
         */
        private int type;
        private int bill_status;
        private int after_sale;
        private int show;
        /**
         * In cents as an int, so 1999 shows as 19.99 after dividing by 100.0; integer division
         * 1999 / 100 would give 19 and drop the cents.
         */
        private int deal_price;
        /**
         * Also in cents; adding it to deal_price stays within int range for any sum below
         * 2147483647 cents.
         */
        private int package_price;
        /**
         * time and confirm_time are longs and read as 0 when the reply leaves them out.
         */
        private long time;
        private long confirm_time;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getGid() {
            return gid;
        }

        public String getMid() {
            return mid;
        }

        public String getBillno() {
            return billno;
        }

        public String getM_short_name() {
            return m_short_name;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public String getNumber() {
            return number;
        }

        public String getLogistic_code() {
            return logistic_code;
        }

        public int getType() {
            return type;
        }

        public int getBill_status() {
            return bill_status;
        }

        public int getAfter_sale() {
            return after_sale;
        }

        public int getShow() {
            return show;
        }

        public int getDeal_price() {
            return deal_price;
        }

        public int getPackage_price() {
            return package_price;
        }

        public long getTime() {
            return time;
        }

        public long getConfirm_time() {
            return confirm_time;
        }
    }
}
