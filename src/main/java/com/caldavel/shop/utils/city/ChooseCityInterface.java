/*
 * Callback that receives the chosen area as a string array.
 */
package com.caldavel.shop.utils.city;

/**
 * 全国城市选择
 */
public interface ChooseCityInterface {

    void sure(String[] areaInfo);
}
