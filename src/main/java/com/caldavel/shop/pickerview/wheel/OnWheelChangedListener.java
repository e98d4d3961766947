package com.caldavel.shop.pickerview.wheel;

public interface OnWheelChangedListener {
    /**
     * The current item of the wheel changed from oldValue to newValue.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
