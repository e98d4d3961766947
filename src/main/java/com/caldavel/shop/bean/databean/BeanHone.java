/*
 * Holds an int status plus a list of BiddingEntity records, each record a flat set of strings and
 * one int with plain accessors. Its shape matches HonBaoJia field for field, except that
 * offer_price is an int here rather than a String.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class BeanHone {

    /**
     * Stays null until setBidding is called; the getter returns the stored reference, not a copy.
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
     * Declared as a non-static inner class, so creating one directly in Java needs an enclosing
     * BeanHone, as in outer.new BiddingEntity().
     */
    public class BiddingEntity {

        private String auction_num;


        private String gid;


        private String goods_image_url;


        private String pname;

        /**
         * price is kept as text while offer_price is an int, so any comparison between the two
         * needs a conversion first.
         */
        private String price;

        private String description;

        /**
         * endtime is stored as a plain string; nothing in this class parses or checks it.
         */
        private String endtime;

        /**
         * Defaults to 0 when it is never set.
         */
        private int offer_price;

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

        public void setOffer_price(int offer_price) {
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

        public int getOffer_price() {
            return offer_price;
        }
    }

}
