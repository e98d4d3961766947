/*
 * Holds an order confirmation as four parts: the order number, the default address, the goods and
 * the user's funds, with Gson's SerializedName mapping the reserved word default onto a field.
 */
package com.caldavel.shop.bean.databean;

import com.google.gson.annotations.SerializedName;

/**
 * Order confirmation: bid is the order number, defaultX (key "default") the default address,
 * wealth the user's balance and coins in cents.
 */
public class QipaOrderBean {
    private String bid;
    /**
     * default is a Java keyword, so the annotation maps that JSON key onto defaultX; null when the
     * user has no default address in the reply.
     */
    @SerializedName("default")
    private DefaultBean defaultX;
    private GoodsBean goods;
    private WealthBean wealth;

    public String getBid() {
        return bid;
    }

    public DefaultBean getDefaultX() {
        return defaultX;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public WealthBean getWealth() {
        return wealth;
    }

    /**
     * The address parts are separate strings; joining them for display is left to the caller.
     */
    public static class DefaultBean {
        private String adid;
        private String truename;
        private String mobile;
        private String province;
        private String city;
        private String area;
        private String address;

        public String getAdid() {
            return adid;
        }

        public String getTruename() {
            return truename;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class GoodsBean {
        private String gid;
        private String title;
        private String pictures;
        /**
         * An int code; its values are not defined in this class.
         */
        private int type;
        /**
         * sell_price and queue_price are both carried; which one applies to the order is decided
         * by the caller, not here.
         */
        private int sell_price;
        private int queue_price;

        public String getGid() {
            return gid;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public int getType() {
            return type;
        }

        public int getSell_price() {
            return sell_price;
        }

        public int getQueue_price() {
            return queue_price;
        }
    }

    /**
     * Balance fields as ints in cents, so 500 stands for 5.00.
     */
    public static class WealthBean {
        private int wallet;
        private int guobi;
        /**
         * guobi_max is read as given; this class does not cap guobi by it.
         */
        private int guobi_max;

        public int getWallet() {
            return wallet;
        }

        public int getGuobi() {
            return guobi;
        }

        public int getGuobi_max() {
            return guobi_max;
        }
    }
}
