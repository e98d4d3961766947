/*
 * Holds an access token and an openid, exposed through getters only.
 */
package com.caldavel.shop.bean.databean;

public class WechatAuthorBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
