package com.caldavel.shop.pickerview.data;

/**
 * Which fields TimePickerDialog offers.
 */
public enum Type {
    YEAR_MONTH_DAY
}
