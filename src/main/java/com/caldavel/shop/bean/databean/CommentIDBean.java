package com.caldavel.shop.bean.databean;

/**
 * Wraps one id string; the field is package-private rather than private.
 */
public class CommentIDBean {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
