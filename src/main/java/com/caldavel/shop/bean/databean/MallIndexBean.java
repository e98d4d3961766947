/*
 * Holds the home page reply as plain data: banners, models, a queue, two category lists, topic
 * lists and the server time.
 */
package com.caldavel.shop.bean.databean;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page (home/index). s_time is the server time in seconds.
 */
public class MallIndexBean {
    private List<BannerListBean> banner;
    private List<ModelListBean> model;
    private List<HomeQueueListBean> queue;
    /**
     * category and classify share one element type and are typed as ArrayList, not List, which
     * lets callers pass them where an ArrayList is required.
     */
    private ArrayList<CategoryListBean> category;
    private ArrayList<CategoryListBean> classify;
    private List<MallListBean> list;
    /**
     * A long, so second counts fit; a millisecond value for java.util.Date needs s_time * 1000L,
     * e.g. 1 becomes 1000.
     */
    private long s_time;

    public List<BannerListBean> getBanner() {
        return banner;
    }

    public List<ModelListBean> getModel() {
        return model;
    }

    public List<HomeQueueListBean> getQueue() {
        return queue;
    }

    public ArrayList<CategoryListBean> getCategory() {
        return category;
    }

    public ArrayList<CategoryListBean> getClassify() {
        return classify;
    }

    public List<MallListBean> getList() {
        return list;
    }

    public long getS_time() {
        return s_time;
    }
}
