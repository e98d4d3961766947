/*
 * Wraps one rank record: the rank name, an icon, the current experience and next_rank.
 */
package com.caldavel.shop.bean.databean;

public class RankInfoBean {
    /**
     * Null when the reply has no rankInfo key.
     */
    private RankInfoBean1 rankInfo;

    public RankInfoBean1 getRankInfo() {
        return rankInfo;
    }

    /**
     * next_rank is the experience needed for the next rank, 0 at the top rank.
     */
    public static class RankInfoBean1 {
        private String honor;
        private String icon;
        private int experience;
        /**
         * Any ratio that divides by next_rank must check for 0 first, since int division by zero
         * throws ArithmeticException.
         */
        private int next_rank;

        public String getHonor() {
            return honor;
        }

        public String getIcon() {
            return icon;
        }

        public int getExperience() {
            return experience;
        }

        public int getNext_rank() {
            return next_rank;
        }
    }
}
