/*
 * Serves only as a holder for the nested ListBean type; the outer class has no fields or methods,
 * and ListBean carries the same three fields as BannerListBean.
 */
package com.caldavel.shop.bean.databean;

public class BannerBean {

    /**
     * type 1 opens goods value, 2 the invite page, 3 activity value.
     */
    public static class ListBean {
        private String picture;
        private int type;
        private String value;

        public String getPicture() {
            return picture;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
