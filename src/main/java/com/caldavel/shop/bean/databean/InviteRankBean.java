package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Invite ranking page: the user's invite total, gold earned and award per invite, plus one
 * page of the ranking.
 */
public class InviteRankBean {
    private int total;
    private int gold;
    private int award;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public int getGold() {
        return gold;
    }

    public int getAward() {
        return award;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String nickname;
        private String mobile;
        private String avatar;
        private int count;

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCount() {
            return count;
        }
    }
}
