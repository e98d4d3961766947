/*
 * Data holder where billno and uid are read-only, while nickname, avatar and package_num can be
 * changed.
 */
package com.caldavel.shop.bean.databean

data class QueueDetailListBean(
    val billno: String,
    val uid: String,
    var nickname: String,
    var avatar: String,
    var package_num : Int
)
