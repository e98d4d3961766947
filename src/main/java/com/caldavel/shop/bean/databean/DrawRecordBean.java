/*
 * Holds a list of lottery records, each an integer type and amount with a long time.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class DrawRecordBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * type is a raw code; this class maps it to no meaning.
         */
        private int type;
        private int amount;
        private long time;

        public int getType() {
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
