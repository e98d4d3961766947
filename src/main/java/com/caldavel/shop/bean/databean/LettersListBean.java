/*
 * Holds a list of winner entries, each with two ids, a goods picture, the winner's avatar and
 * nickname, two prices and a long time.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Winners' news list. Prices are in cents, time in seconds.
 */
public class LettersListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * pid and gid are both string ids, and nothing here links one to the other.
         */
        private String pid;
        private String gid;
        private String pictures;
        private String avatar;
        private String nickname;
        private int price;
        /**
         * The class keeps both prices exactly as received; any comparison between them is left to
         * the caller.
         */
        private int deal_price;
        private long time;

        public String getPid() {
            return pid;
        }

        public String getGid() {
            return gid;
        }

        public String getPictures() {
            return pictures;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getPrice() {
            return price;
        }

        public int getDeal_price() {
            return deal_price;
        }

        public long getTime() {
            return time;
        }
    }
}
