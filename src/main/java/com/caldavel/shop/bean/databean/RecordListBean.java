package com.caldavel.shop.bean.databean;

import java.util.List;

/**
 * Bid records of an auction, each a JSON string.
 */
public class RecordListBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
