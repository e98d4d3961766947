/*
 * Holds one page of feed entries, each with the poster's name, avatar, region, text, pictures and
 * a time.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * One page of the moments (circle) feed.
 */
public class MonmentsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String nickname;
        private String avatar;
        private String region;
        private String comment;
        /**
         * A single String rather than a list, so several pictures, if present, arrive inside one
         * value.
         */
        private String pictures;
        /**
         * A long, so a seconds value multiplied by 1000L stays in range for a millisecond
         * timestamp.
         */
        private long reg_date;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRegion() {
            return region;
        }

        public String getComment() {
            return comment;
        }

        public String getPictures() {
            return pictures;
        }

        public long getReg_date() {
            return reg_date;
        }
    }
}
