/*
 * A list of entries, each with an id and a gallery picture; there are no setters, so the values
 * come from reflective parsing.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class ActMessageBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String gallery_picture;

        public String getId() {
            return id;
        }

        public String getGallery_picture() {
            return gallery_picture;
        }
    }
}
