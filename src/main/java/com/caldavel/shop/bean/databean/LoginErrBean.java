package com.caldavel.shop.bean.databean;

/**
 * Data of a login error reply (code 229); no field is read.
 */
public class LoginErrBean {
}
