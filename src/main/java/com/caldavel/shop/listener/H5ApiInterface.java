package com.caldavel.shop.listener;

/**
 * <br>类描述:与webview交互的接口<br>
 * <br>功能详细描述:主要是token的维护<br>
 */
public interface H5ApiInterface {


    /**
     * 获取用token
     * @return
     */
    String getToken();

    /**
     * 获取用户ID
     * @return
     */
    String getUserId();

}
