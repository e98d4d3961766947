/*
 * Wraps the fields of one after-sale case in info, read through getters only. The shipping fields
 * come in pairs, a plain one and a buy-marked one: shipper_code with shipper_code_buy,
 * logistic_code with logistic_code_buy, delivery_time with buy_delivery_time and receive_time with
 * buy_rec_time.
 */
package com.caldavel.shop.bean.databean;

/**
 * One after-sale case. Times are in seconds, 0 when the step has not happened.
 */
public class AfterSaleDetailsBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * These are strings, so compare them with equals rather than ==.
         */
        private String id;
        private String billno;
        private String content;
        private int status;
        /**
         * Seconds, so multiply by 1000 before building a java.util.Date or comparing with
         * System.currentTimeMillis().
         */
        private long time;
        private long audit_time;
        private String audit_content;
        private String address;
        private String contacts;
        private String postalcode;
        private String phone;
        private String shipper_code;
        private String logistic_code;
        private String shipper_code_buy;
        private String logistic_code_buy;
        /**
         * Like every time here, 0 means the step has not happened, so check for 0 before
         * formatting, or the epoch start would show.
         */
        private long delivery_time;
        private long buy_delivery_time;
        private long receive_time;
        private long buy_rec_time;

        public String getId() {
            return id;
        }

        public String getBillno() {
            return billno;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public long getTime() {
            return time;
        }

        public long getAudit_time() {
            return audit_time;
        }

        public String getAudit_content() {
            return audit_content;
        }

        public String getAddress() {
            return address;
        }

        public String getContacts() {
            return contacts;
        }

        public String getPostalcode() {
            return postalcode;
        }

        public String getPhone() {
            return phone;
        }

        public String getShipper_code() {
            return shipper_code;
        }

        public String getLogistic_code() {
            return logistic_code;
        }

        public String getShipper_code_buy() {
            return shipper_code_buy;
        }

        public String getLogistic_code_buy() {
            return logistic_code_buy;
        }

        public long getDelivery_time() {
            return delivery_time;
        }

        public long getBuy_delivery_time() {
            return buy_delivery_time;
        }

        public long getReceive_time() {
            return receive_time;
        }

        public long getBuy_rec_time() {
            return buy_rec_time;
        }
    }
}
