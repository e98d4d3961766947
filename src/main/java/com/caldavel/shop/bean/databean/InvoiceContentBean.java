package com.caldavel.shop.bean.databean;

/**
 * Invoice page reply; no field is read.
 */
public class InvoiceContentBean {
}
