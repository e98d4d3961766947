package com.caldavel.shop.im.callback;

/**
 * IM 登出界面回调
 */
public interface LogoutView {
}
