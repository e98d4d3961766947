/*
 * Holds a total and a page of rebate records.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Rebate records; amounts are in cents and type is the shown label.
 */
public class RebateBean {
    /**
     * An int total in cents, so 12345 stands for 123.45.
     */
    private int totalRebates;
    private List<ListBean> list;

    public int getTotalRebates() {
        return totalRebates;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * A String, so it is shown as received rather than mapped from a code.
         */
        private String type;
        private int amount;
        private long time;

        public String getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public long getTime() {
            return time;
        }
    }
}
