/*
 * Holds the pack count and two record pages, with Gson's SerializedName mapping the reserved word
 * package onto a field.
 */
package com.caldavel.shop.bean.databean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Speed-up packs: packageX (key "package") is the count held; income and consume are pages of
 * records.
 */
public class PackageDetailBean {
    /**
     * package is a Java keyword and cannot be a field name, so the annotation maps the JSON key
     * onto packageX; the count arrives as a String, so Integer.parseInt("3") gives 3 and
     * non-digits throw NumberFormatException.
     */
    @SerializedName("package")
    private String packageX;
    private List<IncomeBean> income;
    /**
     * consume reuses IncomeBean, so both pages share one record shape.
     */
    private List<IncomeBean> consume;

    public String getPackageX() {
        return packageX;
    }

    public List<IncomeBean> getIncome() {
        return income;
    }

    public List<IncomeBean> getConsume() {
        return consume;
    }

    public static class IncomeBean {
        private int type;
        private int amount;
        private long time;

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public long getTime() {
            return time;
        }
    }
}
