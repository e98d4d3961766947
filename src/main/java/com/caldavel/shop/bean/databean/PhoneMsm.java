package com.caldavel.shop.bean.databean;

/**
 * Keeps a phone string and an int type, both public fields. The accessor pair setPyte and getPyte
 * reads and writes type, and toString labels that value as pyte.
 */
public class PhoneMsm {

    /**
     * The parameter pyte lands in the field type.
     */
    public PhoneMsm(String phone, int pyte) {
        this.phone = phone;
        type = pyte;
    }

    public String phone;
    public int type;



    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPyte(int pyte) {
        type = pyte;
    }

    public String getPhone() {
        return phone;
    }

    public int getPyte() {
        return type;
    }

    @Override
    public String toString() {
        return "PhoneMsm{" +
                "phone='" + phone + '\'' +
                ", pyte=" + type +
                '}';
    }
}
