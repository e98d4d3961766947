package com.caldavel.shop.bean.databean;

/**
 * Holds an imname and imsig string pair, each with a plain getter and setter and no checks; both
 * stay null until they are set.
 */
public class GuesterBean {

    private String imname;
    private String imsig;

    public String getImname() {
        return imname;
    }

    public void setImname(String imname) {
        this.imname = imname;
    }

    public String getImsig() {
        return imsig;
    }

    public void setImsig(String imsig) {
        this.imsig = imsig;
    }
}
