/*
 * Wraps a single DrawPageBean.ListBean under the name info, stored and returned by reference.
 */
package com.caldavel.shop.bean.databean;

public class DrawBean {
    private DrawPageBean.ListBean info;

    public DrawPageBean.ListBean getInfo() {
        return info;
    }

    public void setInfo(DrawPageBean.ListBean info) {
        this.info = info;
    }
}
