/*
 * Holds a list of personal messages, each with content and a creation time.
 */
package com.caldavel.shop.bean.databean;

import java.util.List;

public class SelfMessageBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String content;
        /**
         * A long time; 0 when absent.
         */
        private long created_at;

        public String getContent() {
            return content;
        }

        public long getCreated_at() {
            return created_at;
        }
    }
}
