package com.caldavel.shop.bean;

import java.util.List;

/**
 * The courier list: value is the courier code, label the name shown.
 */
public class PostJsonBean {
    private List<PostlistBean> postlist;

    public List<PostlistBean> getPostlist() {
        return postlist;
    }

    public static class PostlistBean {
        private String value;
        private String label;

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }
}
