/*
 * Groups one shop's cart entries with that shop's mid, its name and a select-all flag.
 */
package com.caldavel.shop.bean;

import com.caldavel.shop.bean.databean.CartBean;

import java.util.List;

public class ItemBean {
    public List<CartBean.ListBean> datas;
    public boolean isCheckAll;
    public String mid;
    public String shopName;
}
