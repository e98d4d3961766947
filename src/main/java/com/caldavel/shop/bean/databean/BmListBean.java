/*
 * Holds a long time value and a list of ListBean rows, each row a flat set of auction-related
 * values with a plain getter and setter for every field. ListBean is a static nested class, so
 * rows can be created without an outer BmListBean, unlike BiddingEntity in BeanHone and HonBaoJia.
 * Every field sits behind its accessors, with no validation and no computed values.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class BmListBean {

    /**
     * A long, like ListBean.endtime, so large time values do not overflow the way they would in an
     * int.
     */
    private long time;
    /**
     * Null until setList is called; callers iterating it must handle that case.
     */
    private List<ListBean> list;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so new BmListBean.ListBean() works with no enclosing instance.
     */
    public static class ListBean {

        /**
         * price, auction_price, currentPrice and deal_price are all plain ints, so any fractional
         * amount would have to be encoded in whole units before it is stored here.
         */
        private int price;

        private int auction_price;

        private int enrolled;

        private String pid;

        /**
         * order_id and pid are strings, so they keep leading zeros or non-digit characters exactly
         * as given.
         */
        private String order_id;

        private String pname;



        /**
         * The only long field in ListBean; a value above 2147483647 would not fit in the int
         * fields around it.
         */
        private long endtime;

        /**
         * deposit and bmf are ints that default to 0 when they are never set.
         */
        private int deposit;

        private int bmf;

        private String goods_image_url;

        private int activity_man;
        private int auction_num;
        private int offer_num;

        /**
         * type and currentON are bare ints; this class defines no named constants for their
         * values.
         */
        private int type;
        private int currentON;
        private int currentPrice;
        private int deal_price;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getAuction_price() {
            return auction_price;
        }

        public void setAuction_price(int auction_price) {
            this.auction_price = auction_price;
        }

        public int getEnrolled() {
            return enrolled;
        }

        public void setEnrolled(int enrolled) {
            this.enrolled = enrolled;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public int getDeposit() {
            return deposit;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public int getBmf() {
            return bmf;
        }

        public void setBmf(int bmf) {
            this.bmf = bmf;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }

        public void setGoods_image_url(String goods_image_url) {
            this.goods_image_url = goods_image_url;
        }

        public int getActivity_man() {
            return activity_man;
        }

        public void setActivity_man(int activity_man) {
            this.activity_man = activity_man;
        }

        public int getAuction_num() {
            return auction_num;
        }

        public void setAuction_num(int auction_num) {
            this.auction_num = auction_num;
        }

        public int getOffer_num() {
            return offer_num;
        }

        public void setOffer_num(int offer_num) {
            this.offer_num = offer_num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getCurrentON() {
            return currentON;
        }

        public void setCurrentON(int currentON) {
            this.currentON = currentON;
        }

        public int getCurrentPrice() {
            return currentPrice;
        }

        public void setCurrentPrice(int currentPrice) {
            this.currentPrice = currentPrice;
        }

        public int getDeal_price() {
            return deal_price;
        }

        public void setDeal_price(int deal_price) {
            this.deal_price = deal_price;
        }
    }
}
