package com.caldavel.shop.im.callback;

/**
 * IM 登录界面回调
 */
public interface LoginView {
}
