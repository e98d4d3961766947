package com.caldavel.shop.bean.databean;

/**
 * Message reply read without paging; no field is read.
 */
public class UserMessageBean {
}
