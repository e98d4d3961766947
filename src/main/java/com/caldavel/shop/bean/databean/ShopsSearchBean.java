/*
 * Wraps a list of MallBean.ListBean entries; getList returns the stored reference, which is null
 * until set.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class ShopsSearchBean {

    private List<MallBean.ListBean> list;

    public List<MallBean.ListBean> getList() {
        return list;
    }

    public void setList(List<MallBean.ListBean> list) {
        this.list = list;
    }
}
