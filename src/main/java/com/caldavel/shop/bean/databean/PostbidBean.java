package com.caldavel.shop.bean.databean;

/**
 * Reply to a bid; no field is read.
 */
public class PostbidBean {
}
