/*
 * Holds the comments for an item as a list of CommentBean entries, each carrying only strings.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class CommentsBean {
    private List<CommentBean> comment;

    public List<CommentBean> getComment() {
        return comment;
    }

    /**
     * reg_date is a string of seconds; pictures is a URL list for AndriodUtils.splitImgUrl.
     */
    public static class CommentBean {
        private String nickname;
        private String avatar;
        private String region;
        private String comment;
        /**
         * Kept as one unsplit string; nothing in this class breaks it into separate URLs.
         */
        private String pictures;
        /**
         * Stored as a string, so a caller must parse it into a number before treating it as
         * seconds.
         */
        private String reg_date;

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

        public String getReg_date() {
            return reg_date;
        }
    }
}
