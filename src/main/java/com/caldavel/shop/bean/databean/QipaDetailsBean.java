/*
 * Holds the details of one goods item, including a nested product object and a map of attributes.
 */
package com.caldavel.shop.bean.databean;

import com.caldavel.shop.bean.ProductInfoBean;

import java.util.Map;

/**
 * Qipa goods details; prices are in cents.
 */
public class QipaDetailsBean {
    private DetailsBean details;

    public DetailsBean getDetails() {
        return details;
    }

    public static class DetailsBean {
        private String id;
        private String title;
        private String pictures;
        /**
         * content and option_attribute are strings passed through as received; this class does not
         * parse them.
         */
        private String content;
        private String option_attribute;
        private int price;
        private int sell_price;
        /**
         * Typed as ProductInfoBean from the bean package, so its shape follows that class.
         */
        private ProductInfoBean productBean;
        /**
         * A String-to-String map; null if the reply has no attr key, so callers check before
         * iterating.
         */
        private Map<String, String> attr;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public String getContent() {
            return content;
        }

        public String getOption_attribute() {
            return option_attribute;
        }

        public int getPrice() {
            return price;
        }

        public int getSell_price() {
            return sell_price;
        }

        public ProductInfoBean getProductBean() {
            return productBean;
        }

        public Map<String, String> getAttr() {
            return attr;
        }
    }
}
