/*
 * Wraps one shop's display data: logo, banner and slogan.
 */
package com.caldavel.shop.bean.databean;

public class ShopsBean {
    private ShopBean shop;

    public ShopBean getShop() {
        return shop;
    }

    public static class ShopBean {
        /**
         * All three fields are strings passed through unchanged.
         */
        private String logo;
        private String banner;
        private String slogan;

        public String getLogo() {
            return logo;
        }

        public String getBanner() {
            return banner;
        }

        public String getSlogan() {
            return slogan;
        }
    }
}
