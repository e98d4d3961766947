/*
 * Wraps one WaitingBean with an int damage and a boolean flag. The flag follows the JavaBean
 * boolean pattern: the field is isShowGuid, read by isShowGuid() and written by setShowGuid().
 * WaitingBean is a static nested class that mixes three kinds of fields: times as long, a few
 * counts as int, and most amounts and counts as strings.
 */
package com.caldavel.shop.bean.databean;

public class WaitingDataBean {

    /**
     * Null until setWaiting is called; callers reading its fields must check that first.
     */
    private WaitingBean waiting;
    private int damage;
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean isShowGuid;

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public boolean isShowGuid() {
        return isShowGuid;
    }

    public void setShowGuid(boolean showGuid) {
        isShowGuid = showGuid;
    }

    public WaitingBean getWaiting() {
        return waiting;
    }

    public void setWaiting(WaitingBean waiting) {
        this.waiting = waiting;
    }

    /**
     * Static nested, so an instance can be created on its own with new
     * WaitingDataBean.WaitingBean().
     */
    public static class WaitingBean {
        /**
         * endtime, currentT and startT are longs, so large time values fit without int overflow.
         */
        private long endtime;
        private String auction_num;
        /**
         * activity_man and auction_num are text here, while BmListBean.ListBean stores the same
         * names as int, so moving values between the two needs a parse.
         */
        private String activity_man;

        private String pname;
        /**
         * price, auction_price, deposit and bmf are strings; arithmetic on them needs a parse, and
         * parsing fails on empty or non-numeric text.
         */
        private String price;
        private String goods_image_url;
        private String auction_price;
        /**
         * open_time is a string, unlike endtime, which is a long.
         */
        private String open_time;
        private String deposit;
        private String bmf;
        /**
         * duration and enrolled are ints that default to 0 when they are absent.
         */
        private int duration;
        private int enrolled;
        private long currentT;
        private long startT;

        private String pid;

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getAuction_num() {
            return auction_num;
        }

        public void setAuction_num(String auction_num) {
            this.auction_num = auction_num;
        }

        public String getActivity_man() {
            return activity_man;
        }

        public void setActivity_man(String activity_man) {
            this.activity_man = activity_man;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }

        public void setGoods_image_url(String goods_image_url) {
            this.goods_image_url = goods_image_url;
        }

        public String getAuction_price() {
            return auction_price;
        }

        public void setAuction_price(String auction_price) {
            this.auction_price = auction_price;
        }

        public String getOpen_time() {
            return open_time;
        }

        public void setOpen_time(String open_time) {
            this.open_time = open_time;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getBmf() {
            return bmf;
        }

        public void setBmf(String bmf) {
            this.bmf = bmf;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getEnrolled() {
            return enrolled;
        }

        public void setEnrolled(int enrolled) {
            this.enrolled = enrolled;
        }

        public long getCurrentT() {
            return currentT;
        }

        public void setCurrentT(long currentT) {
            this.currentT = currentT;
        }

        public long getStartT() {
            return startT;
        }

        public void setStartT(long startT) {
            this.startT = startT;
        }
    }
}
