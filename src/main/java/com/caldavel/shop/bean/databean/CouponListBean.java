/*
 * Wraps a list of CouponBean entries, which getList returns as stored.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class CouponListBean {
    private List<CouponBean> list;

    public List<CouponBean> getList() {
        return list;
    }
}
