package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Gold (gold, earned) or pabi (pabi, recharge) account with one page of its records.
 */
public class GolbInfoBean {
    private int gold;
    private int earned;
    private int pabi;
    private int recharge;
    private List<ListBean> list;

    public int getGold() {
        return gold;
    }

    public int getEarned() {
        return earned;
    }

    public int getPabi() {
        return pabi;
    }

    public int getRecharge() {
        return recharge;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * style 0 is spending, any other income; time is in seconds.
     */
    public static class ListBean {
        private int style;
        private int type;
        private int amount;
        private int bid_num;
        private long time;

        public int getStyle() {
            return style;
        }

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public int getBid_num() {
            return bid_num;
        }

        public long getTime() {
            return time;
        }
    }
}
