/*
 * Profile fields (ids, nickname, avatar url, region, sex) sit beside errcode and errmsg, so one
 * object carries both a success reply and an error reply; only getters are defined.
 */
package com.caldavel.shop.bean.databean;

/**
 * WeChat sns/userinfo reply; errcode 0 means success.
 */
public class WechatUserInfoBean {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private String province;
    private String city;
    /**
     * Kept as the raw int from the reply; nothing here maps it to a gender.
     */
    private int sex;
    private int errcode;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getSex() {
        return sex;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
