package com.caldavel.shop.bean.databean;

/**
 * Holds one picName string; the field is package-private, so same-package code may set it
 * directly.
 */
public class UpAvatarBean {

    String picName;

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }
}
