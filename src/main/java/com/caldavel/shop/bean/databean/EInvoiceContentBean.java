/*
 * Carries one content string for the electronic invoice, read-only.
 */
package com.caldavel.shop.bean.databean;

public class EInvoiceContentBean {
    private String content;

    public String getContent() {
        return content;
    }
}
