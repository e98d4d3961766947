package com.caldavel.shop.bean.databean;

import com.google.gson.annotations.SerializedName;

public class MsgDescBean {
    /**
     * private is a Java keyword, so the field is named privateX, and Gson maps the key "private"
     * onto it.
     */
    @SerializedName("private")
    private String privateX;
    private String sysmsg;
    private String activity;

    public String getPrivateX() {
        return privateX;
    }

    public void setPrivateX(String privateX) {
        this.privateX = privateX;
    }

    public String getSysmsg() {
        return sysmsg;
    }

    public void setSysmsg(String sysmsg) {
        this.sysmsg = sysmsg;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }
}
