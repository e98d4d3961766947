package com.caldavel.shop.bean.databean;

/**
 * url holds the invoice image URLs, joined as splitImgUrl expects.
 */
public class InvoiceImgsBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
