/*
 * Serves as the map step of an Rx pipeline, unwrapping each ResaultBean into its data payload for
 * the subscriber. A missing payload is passed on as null, not as an error.
 */
package com.caldavel.shop.network;

import android.text.TextUtils;

import com.caldavel.shop.bean.databean.ResaultBean;

import rx.functions.Func1;

/**
 * 返回结果解析
 */
public class HttpResultFunc<T> implements Func1<ResaultBean<T>, T> {

    @Override
    public T call(ResaultBean<T> httpResult) {
        if (httpResult.getData() == null) {
            return null;
        } else {
            return httpResult.getData();
        }
    }

    private boolean isJson(String json) {
        if (TextUtils.isEmpty(json))
            return false;
        if (json.startsWith("{")&&json.endsWith("}")) {
            return true;
        }
        return false;
    }
}
