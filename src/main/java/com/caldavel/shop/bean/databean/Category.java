/*
 * Groups a category id, name and icon with its subcategories as CategoryListBean entries. getList
 * hands back the stored ArrayList itself rather than a copy, so changes made to it are seen by
 * this object.
 */
package com.caldavel.shop.bean.databean;

import java.util.ArrayList;

/**
 * A first-level category with its subcategories.
 */
public class Category {
    private String cid;
    private String name;
    private String ico;
    private ArrayList<CategoryListBean> list;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getIco() {
        return ico;
    }

    public ArrayList<CategoryListBean> getList() {
        return list;
    }
}
