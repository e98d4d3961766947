package com.caldavel.shop.bean.databean;

/**
 * Envelope of every server reply: code 1 is success, other codes name the error.
 */
public class ResaultBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
