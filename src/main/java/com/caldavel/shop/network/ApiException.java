/*
 * Runtime exception carrying an API error text, which both getMessage and getMsg return.
 */
package com.caldavel.shop.network;

/**
 * <p>
 *     接口错误
 * </p>
 */
public class ApiException extends RuntimeException {


    private String mMsg;

    @Override
    public String getMessage() {
        return mMsg;
    }

    public String getMsg() {
        return mMsg;
    }

    public ApiException(String msg) {
        mMsg = msg;
    }
}
