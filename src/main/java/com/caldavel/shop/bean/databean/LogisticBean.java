/*
 * Holds a shipment summary together with its tracking steps as ListBean entries.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Shipment of an order: carrier name, tracking number, goods picture and the tracking steps.
 */
public class LogisticBean {
    private String name;
    private String logistic_code;
    private String picture;
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public String getLogistic_code() {
        return logistic_code;
    }

    public String getPicture() {
        return picture;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Held as a string here, not as the int code other beans use for status.
         */
        private String status;
        /**
         * Held as a string, unlike the numeric times elsewhere, so it is kept exactly as received.
         */
        private String time;

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }
    }
}
