/*
 * Holds a finished auction's goods and winner in InfoBean, its bids as BidListBean entries and the
 * join count. Unlike most beans here it has setters: info can be replaced, and a bid's nickname,
 * avatar and bid count can be changed, while BidListBean's price and type are public fields
 * written directly. Because BidListBean has a default constructor, a caller can build extra rows
 * in code, such as the type 1 head row, and place them in bidList.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * The result of a finished auction: the goods and winner (info), the bids and how many joined.
 */
public class GoodNewsBean {
    private InfoBean info;
    private List<BidListBean> bidList;
    private int join;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Replaces the whole InfoBean; getInfo then returns the new object, or null if null was
     * passed.
     */
    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<BidListBean> getBidList() {
        return bidList;
    }

    public int getJoin() {
        return join;
    }

    /**
     * Prices are in cents.
     */
    public static class InfoBean {
        private String gid;
        private String pname;
        private String goods_image_url;
        private int price;
        /**
         * deal_price is kept apart from price, and nothing here compares the two.
         */
        private int deal_price;
        private int auction_num;
        private String nickname;
        private String avatar;

        public String getGid() {
            return gid;
        }

        public String getPname() {
            return pname;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }

        public int getPrice() {
            return price;
        }

        public int getDeal_price() {
            return deal_price;
        }

        public int getAuction_num() {
            return auction_num;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * One bid; price is in cents. type is the list row type, 1 for the summary head row.
     */
    public static class BidListBean {
        private String nickname;
        private String avatar;
        private String region;
        private int bid_num;
        /**
         * price and type are public and have no accessors, unlike the fields above, so callers
         * read and write them directly.
         */
        public int price;
        public int type;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getRegion() {
            return region;
        }

        public int getBid_num() {
            return bid_num;
        }

        public void setBid_num(int bid_num) {
            this.bid_num = bid_num;
        }
    }
}
