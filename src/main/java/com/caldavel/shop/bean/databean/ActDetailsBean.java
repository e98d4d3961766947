/*
 * Has no setters, so its three fields are filled reflectively, as by a JSON parser, and are only
 * read.
 */
package com.caldavel.shop.bean.databean;

/**
 * A promotion ("activity") shown by ActDetailsActivity.
 */
public class ActDetailsBean {
    private String title;
    private String picture;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getContent() {
        return content;
    }
}
