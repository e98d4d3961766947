/*
 * Holds the cart's lines in a list, each line a Parcelable record that can be written to and
 * rebuilt from an Android Parcel. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR is the entry point the framework uses to rebuild single
 * lines and arrays of them. number (through setNumber) and the public isCheck are the only fields
 * that can change after construction.
 */
package com.caldavel.shop.bean.databean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CartBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One cart line; id is the cart id, gid the goods. Prices are in cents. Parcelable because
     * the checked lines travel to ConfirmOrderActivity.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String gid;
        private String mid;
        private String m_short_name;
        private String title;
        private String pictures;
        private String attribute;
        private int number;
        private int sell_price;
        private int guobi_max;
        /**
         * 0 marks goods that can no longer be bought.
         */
        private int isValid;
        /**
         * Selection state in the cart screen, kept by the app.
         */
        public boolean isCheck;

        /**
         * Reads seven strings, then four ints, then one byte, matching writeToParcel step for
         * step; adding, removing or reordering a field on one side without the other makes every
         * later read pick up the wrong value.
         */
        protected ListBean(Parcel in) {
            id = in.readString();
            gid = in.readString();
            mid = in.readString();
            m_short_name = in.readString();
            title = in.readString();
            pictures = in.readString();
            attribute = in.readString();
            number = in.readInt();
            sell_price = in.readInt();
            guobi_max = in.readInt();
            isValid = in.readInt();
            // The flag travels as a single byte, written as 1 for checked and 0 otherwise, and any
            // non-zero byte reads back as checked.
            isCheck = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(gid);
            dest.writeString(mid);
            dest.writeString(m_short_name);
            dest.writeString(title);
            dest.writeString(pictures);
            dest.writeString(attribute);
            dest.writeInt(number);
            dest.writeInt(sell_price);
            dest.writeInt(guobi_max);
            dest.writeInt(isValid);
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

        /**
         * Returns 0 because a line carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Needed by Parcelable; createFromParcel delegates to the parcel constructor, and newArray
         * returns an array of nulls of the requested size for the framework to fill.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getGid() {
            return gid;
        }

        public String getMid() {
            return mid;
        }

        public String getM_short_name() {
            return m_short_name;
        }

        public String getTitle() {
            return title;
        }

        public String getPictures() {
            return pictures;
        }

        public String getAttribute() {
            return attribute;
        }

        public int getNumber() {
            return number;
        }

        /**
         * The only setter among the parcelled fields, so a quantity change edits this object in
         * place while every other field keeps the value it arrived with.
         */
        public void setNumber(int number) {
            this.number = number;
        }

        public int getSell_price() {
            return sell_price;
        }

        public int getGuobi_max() {
            return guobi_max;
        }

        public int getIsValid() {
            return isValid;
        }
    }
}
