/*
 * Wraps one AddressBean.ListBean. Gson maps the JSON key default, which is a Java keyword, onto
 * the field defaultX.
 */
package com.caldavel.shop.bean.databean;

import com.google.gson.annotations.SerializedName;

public class DefaultAddrBean {
    @SerializedName("default")
    private AddressBean.ListBean defaultX;

    public AddressBean.ListBean getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(AddressBean.ListBean defaultX) {
        this.defaultX = defaultX;
    }
}
