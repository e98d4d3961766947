/*
 * Pairs a long s_time with a list of BaoMingBean.AucListBean entries. The setter stores the given
 * list reference and the getter returns that same reference.
 */
package com.caldavel.shop.bean.databean;

import com.caldavel.shop.bean.home.BaoMingBean;

import java.util.List;

public class AuctionListBean {
    private long s_time;
    private List<BaoMingBean.AucListBean> list;

    public long getS_time() {
        return s_time;
    }

    public void setS_time(long s_time) {
        this.s_time = s_time;
    }

    public List<BaoMingBean.AucListBean> getList() {
        return list;
    }

    public void setList(List<BaoMingBean.AucListBean> list) {
        this.list = list;
    }
}
