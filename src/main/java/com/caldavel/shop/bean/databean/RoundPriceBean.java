package com.caldavel.shop.bean.databean;

/**
 * Round price reply; no field is read.
 */
public class RoundPriceBean {
}
