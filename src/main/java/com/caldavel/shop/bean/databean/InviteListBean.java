/*
 * Pairs the full invite total with one page of invited friends, each with a nickname, mobile,
 * avatar and a long creation time.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Friends the user invited; total counts all of them, list is one page.
 */
public class InviteListBean {
    /**
     * Stored separately from list.size(), so a page of 20 entries can sit under a total of 57.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String nickname;
        private String mobile;
        private String avatar;
        private long created_at;

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getCreated_at() {
            return created_at;
        }
    }
}
