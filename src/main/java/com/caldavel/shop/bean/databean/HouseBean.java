package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * The house channel: s_time is the server time in seconds.
 */
public class HouseBean {
    private long s_time;
    private List<BannerListBean> banner;
    private List<HouseListBean> list;

    public long getS_time() {
        return s_time;
    }

    public List<BannerListBean> getBanner() {
        return banner;
    }

    public List<HouseListBean> getList() {
        return list;
    }
}
