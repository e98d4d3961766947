/*
 * Carries invoice details between Android components as a Parcel. writeToParcel flattens the
 * fields, and CREATOR rebuilds an instance through the protected Parcel constructor. The six
 * strings are written first and the two ints last, so the read sequence in the constructor must
 * stay identical to the write sequence.
 */
package com.caldavel.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceBean implements Parcelable {

    //发票类型
    public int mInvoiceType;
    //发票抬头
    public String mTitle;
    //发票内容
    public String mContent;
    public String mPhone;
    public String mEmail;
    public String mNumber;
    public String mBank;
    public int index;

    public InvoiceBean() {
    }

    /**
     * Reads values in exactly the sequence writeToParcel wrote them; moving one read on either
     * side alone shifts every value after it into the wrong field.
     */
    protected InvoiceBean(Parcel in) {
        mTitle = in.readString();
        mContent = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
        mNumber = in.readString();
        mBank = in.readString();
        mInvoiceType = in.readInt();
        index = in.readInt();
    }

    public static final Creator<InvoiceBean> CREATOR = new Creator<InvoiceBean>() {
        @Override
        public InvoiceBean createFromParcel(Parcel in) {
            return new InvoiceBean(in);
        }

        @Override
        public InvoiceBean[] newArray(int size) {
            return new InvoiceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mContent);
        dest.writeString(mPhone);
        dest.writeString(mEmail);
        dest.writeString(mNumber);
        dest.writeString(mBank);
        // mInvoiceType is declared first but written after all the strings, and the constructor
        // reads it in this same late position.
        dest.writeInt(mInvoiceType);
        dest.writeInt(index);
    }
}
