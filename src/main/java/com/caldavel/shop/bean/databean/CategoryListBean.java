/*
 * Holds a subcategory's id, name and icon; an entry can be built directly from three strings or
 * rebuilt from a Parcel through CREATOR.
 */
package com.caldavel.shop.bean.databean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subcategory; ico is its icon URL. Parcelable because the sibling list is passed to
 * SubCategoryActivity.
 */
public class CategoryListBean implements Parcelable {
    private String cid;
    private String name;
    private String ico;

    /**
     * Builds an entry in code rather than from a parcel, storing the three values exactly as
     * given.
     */
    public CategoryListBean(String cid, String name, String ico) {
        this.cid = cid;
        this.name = name;
        this.ico = ico;
    }

    /**
     * Reads cid, name and ico in the same order writeToParcel writes them; reordering either side
     * would shift the values into the wrong fields.
     */
    protected CategoryListBean(Parcel in) {
        cid = in.readString();
        name = in.readString();
        ico = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(name);
        dest.writeString(ico);
    }

    /**
     * Returns 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryListBean> CREATOR = new Creator<CategoryListBean>() {
        @Override
        public CategoryListBean createFromParcel(Parcel in) {
            return new CategoryListBean(in);
        }

        @Override
        public CategoryListBean[] newArray(int size) {
            return new CategoryListBean[size];
        }
    };

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getIco() {
        return ico;
    }
}
