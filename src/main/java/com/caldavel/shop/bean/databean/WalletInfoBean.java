/*
 * Wallet bill list: each ListBean row is one entry with its direction, kind, amount, time and bill
 * number, read only through getters.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class WalletInfoBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * style 1 is income, else spending; amount is in cents.
     */
    public static class ListBean {
        private int style;
        private int type;
        /**
         * Whole cents as an int, so 150 stands for 1.50.
         */
        private int amount;
        private long time;
        private String w_billno;

        public int getStyle() {
            return style;
        }

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public long getTime() {
            return time;
        }

        public String getW_billno() {
            return w_billno;
        }
    }
}
