/*
 * Holds one home page topic: its tid, a cover image and the goods shown under it.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * A topic on the home page with its goods.
 */
public class MallListBean {
    private String tid;
    private String image;
    private List<ItemBean> item;

    public String getTid() {
        return tid;
    }

    public String getImage() {
        return image;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private String gid;
        private String title;
        private String pictures;
        /**
         * A plain int in cents, so 1999 stands for 19.99 and a missing value reads as 0.
         */
        private int sell_price;
        /**
         * An int here, while MallBean.ListBean keeps is_queue as Integer, so this value needs no
         * null check before comparing it with 1.
         */
        private int is_queue;

        public String getGid() {
            return gid;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public int getSell_price() {
            return sell_price;
        }

        public int is_queue() {
            return is_queue;
        }
    }
}
