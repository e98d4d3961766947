package com.caldavel.shop.pickerview.listener;

import com.caldavel.shop.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    /**
     * @param millseconds the picked day, at local midnight
     */
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
