/*
 * Holds an int status plus a list of BiddingEntity records whose every field is a string with a
 * plain getter and setter. It matches BeanHone field for field, except that offer_price is a
 * String here, so numeric use needs parsing.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class HonBaoJia {

    /**
     * Null until setBidding is called; getBidding hands back the same list reference.
     */
    private List<BiddingEntity> bidding;


    private int status;


    public void setBidding(List<BiddingEntity> bidding) {
        this.bidding = bidding;
    }


    public void setStatus(int status) {
        this.status = status;
    }


    public List<BiddingEntity> getBidding() {
        return bidding;
    }


    public int getStatus() {
        return status;
    }


    /**
     * Non-static inner class: constructing one in Java requires an existing HonBaoJia, as in
     * outer.new BiddingEntity().
     */
    public class BiddingEntity {

        private String auction_num;


        private String gid;


        private String goods_image_url;


        private String pname;

        /**
         * price and offer_price are both strings here, so comparing them as numbers needs an
         * explicit parse, and parsing fails on non-numeric text.
         */
        private String price;

        private String description;

        /**
         * Kept as text; this class never converts or validates it.
         */
        private String endtime;

        private String offer_price;

        /**
         * pid and gid are opaque strings and are stored unchanged.
         */
        private String pid;

        public void setAuction_num(String auction_num) {
            this.auction_num = auction_num;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public void setGoods_image_url(String goods_image_url) {
            this.goods_image_url = goods_image_url;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public String getAuction_num() {
            return auction_num;
        }

        public String getGid() {
            return gid;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }

        public String getPname() {
            return pname;
        }

        public String getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getPid() {
            return pid;
        }

        public String getOffer_price() {
            return offer_price;
        }
    }

}
