/*
 * Holds the mall home reply as plain data: a banner list and a list of categories, each category
 * carrying its own list of subcategories. The subcategory type can be written to and read from a
 * Parcel, with cid first and name second, and CREATOR rebuilds it in that same order. A goods item
 * type is also declared here; it keeps its prices as nullable Integer, so callers check them
 * before doing arithmetic.
 */
package com.caldavel.shop.bean.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Mall home (home/list): banners and the goods categories.
 */
public class MallBean {
    /**
     * Banner entries reuse the element type of BannerBean rather than a type declared here, so a
     * change to BannerBean.ListBean changes what this reply can hold.
     */
    private List<BannerBean.ListBean> banner;
    /**
     * Null when the reply has no category key, since nothing here gives the field a default.
     */
    private List<CategoryBean> category;

    public List<BannerBean.ListBean> getBanner() {
        return banner;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    /**
     * A top-level category; cid and name are the only fields with setters, so a caller can rename
     * or re-id a category after parsing but cannot replace its subcategory list.
     */
    public static class CategoryBean {
        private String cid;
        private String name;
        private List<CategoryListBean> list;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the list as stored, so adding or removing items through it changes this
         * category.
         */
        public List<CategoryListBean> getList() {
            return list;
        }
    }

    /**
     * A subcategory. Parcelable because it is passed in Intents and Bundles.
     */
    public static class CategoryListBean implements Parcelable {
        private String cid;
        private String name;

        /**
         * Reads the fields in the order writeToParcel wrote them; swapping the two reads would put
         * the name into cid and the cid into name.
         */
        protected CategoryListBean(Parcel in) {
            cid = in.readString();
            name = in.readString();
        }

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must stay in step with the constructor above, and any new field
            // must be added to both at the same position.
            dest.writeString(cid);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors, which holds since only two
            // strings are written.
            return 0;
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild objects from a Parcel,
         * so it must stay public, static and named exactly this.
         */
        public static final Creator<CategoryListBean> CREATOR = new Creator<CategoryListBean>() {
            @Override
            public CategoryListBean createFromParcel(Parcel in) {
                return new CategoryListBean(in);
            }

            @Override
            public CategoryListBean[] newArray(int size) {
                // Builds an empty array of the requested size; Android fills the slots itself when
                // unparcelling arrays.
                return new CategoryListBean[size];
            }
        };
    }

    /**
     * A goods item. Prices are in cents and may be missing (null); is_queue 1 marks a snap-up item
     * that sells at queue_price, limited to queue_num.
     */
    public static class ListBean {
        private String id;
        private String title;
        private String pictures;
        /**
         * Integer rather than int, so a missing price stays null; unboxing it, for example in
         * price / 100, throws NullPointerException.
         */
        private Integer price;
        private Integer sell_price;
        private Integer queue_price;
        private Integer is_queue;
        /**
         * Unlike the prices, a plain int, so a missing value reads as 0 instead of null.
         */
        private int queue_num;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public Integer getPrice() {
            return price;
        }

        public Integer getSell_price() {
            return sell_price;
        }

        public Integer getQueue_price() {
            return queue_price;
        }

        /**
         * Returns a boxed Integer; a test such as is_queue() == 1 unboxes it and throws
         * NullPointerException when the value is null.
         */
        public Integer is_queue() {
            return is_queue;
        }

        public int getQueue_num() {
            return queue_num;
        }
    }
}
