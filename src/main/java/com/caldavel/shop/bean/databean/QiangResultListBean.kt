/*
 * One row of QiangResultBean.list; every field, package_num included, is a String.
 */
package com.caldavel.shop.bean.databean

data class QiangResultListBean(
    val billno: String,
    val uid: String,
    val nickname: String,
    val avatar: String,
    val package_num: String
)
