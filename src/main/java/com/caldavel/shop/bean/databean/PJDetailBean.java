/*
 * Holds the state of one auction room: the goods and founder, the current price, flags for the
 * user, the server time and two string lists. Neither list is parsed here; callers split or decode
 * each entry themselves. pabi and isEnroll have setters, so a screen can update them in place
 * after a bid or an enrollment.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Auction room state. list holds rank strings "uid|count|avatar|nickname|time|city" and bidList
 * holds bid records as JSON strings.
 */
public class PJDetailBean {
    private DetailBean detail;
    private FounderBean founder;
    /**
     * An int price, separate from DetailBean.price, so the current bid and the starting price can
     * differ.
     */
    private int currentPrice;
    /**
     * A long with a setter, so a caller can lower or raise it locally without reloading the room.
     */
    private long pabi;
    /**
     * An int flag with a setter; a caller can mark enrollment locally once it succeeds.
     */
    private int isEnroll;
    private int isSelf;
    /**
     * A boolean whose getter is named isIsShowGuid, with the doubled prefix.
     */
    private boolean isShowGuid;
    private long s_time;
    /**
     * Splitting an entry needs split("\\|"), because split takes a regex and a bare "|" matches
     * the empty string; "u1|3|a.png|nick|100|city" then gives six parts with the count "3" at
     * index 1.
     */
    private List<String> list;
    /**
     * Each entry is a separate JSON string, so it must be parsed on its own after reading the
     * list.
     */
    private List<String> bidList;

    public DetailBean getDetail() {
        return detail;
    }

    public FounderBean getFounder() {
        return founder;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public long getPabi() {
        return pabi;
    }

    public void setPabi(long pabi) {
        this.pabi = pabi;
    }

    public int getIsEnroll() {
        return isEnroll;
    }

    public void setIsEnroll(int isEnroll) {
        this.isEnroll = isEnroll;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public boolean isIsShowGuid() {
        return isShowGuid;
    }

    public long getS_time() {
        return s_time;
    }

    public List<String> getList() {
        return list;
    }

    public List<String> getBidList() {
        return bidList;
    }

    /**
     * The goods on auction; all fields are read-only after parsing.
     */
    public static class DetailBean {
        private String aid;
        private String gid;
        private String pname;
        private String pictures;
        /**
         * price and bid_fee are ints, so a missing key reads as 0.
         */
        private int price;
        private int bid_fee;
        /**
         * A long; 0 when absent.
         */
        private long endtime;

        public String getAid() {
            return aid;
        }

        public String getGid() {
            return gid;
        }

        public String getPname() {
            return pname;
        }

        public String getPictures() {
            return pictures;
        }

        public int getPrice() {
            return price;
        }

        public int getBid_fee() {
            return bid_fee;
        }

        public long getEndtime() {
            return endtime;
        }
    }

    /**
     * The room founder's display data, with no identifier field.
     */
    public static class FounderBean {
        private String nickname;
        private String avatar;
        private String region;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRegion() {
            return region;
        }
    }
}
