/*
 * Holds the task list together with the user's totals shown above it.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class TaskListBean {
    /**
     * Null when the reply has no wealth key.
     */
    private WealthBean wealth;
    private List<ListBean> list;

    public WealthBean getWealth() {
        return wealth;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * status 0 not done, 1 reward ready, 2 reward taken; type 1 newbie task, else daily task.
     */
    public static class ListBean {
        private int id;
        private String name;
        private int type;
        private int status;
        /**
         * guobi and exp are ints; 0 when a task lists no value.
         */
        private int guobi;
        private int exp;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getGuobi() {
            return guobi;
        }

        public int getExp() {
            return exp;
        }
    }

    /**
     * Only guobi and exp, unlike QipaOrderBean.WealthBean, which also carries wallet and
     * guobi_max.
     */
    public static class WealthBean {
        private int guobi;
        private int exp;

        public int getGuobi() {
            return guobi;
        }

        public int getExp() {
            return exp;
        }
    }
}
