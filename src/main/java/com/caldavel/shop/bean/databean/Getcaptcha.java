package com.caldavel.shop.bean.databean;

/**
 * Holds captcha, key and status with plain accessors. toString prints all three inside braces and
 * quotes the two strings, so a null string shows as 'null'. The layout matches ImageAuteCode
 * except for the class name.
 */
public class Getcaptcha {


    private String captcha;

    private String key;

    private int status;

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "Getcaptcha{" +
                "captcha='" + captcha + '\'' +
                ", key='" + key + '\'' +
                ", status=" + status +
                '}';
    }
}
