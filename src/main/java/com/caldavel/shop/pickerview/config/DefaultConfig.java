/*
 * Holds only public static final String constants; nothing here is computed, so changing a value
 * changes every text that reads that constant.
 */
package com.caldavel.shop.pickerview.config;

/**
 * Default texts of the picker dialogs.
 */
public class DefaultConfig {
    public static final String CANCEL = "取消";
    public static final String SURE = "确定";
    public static final String TITLE = "选择时间";
    public static final String GENDER_TITLE = "选择性别";
    public static final String DATE_TITLE = "选择日期";
    public static final String YEAR = "年";
    public static final String MONTH = "月";
    public static final String DAY = "日";
}
