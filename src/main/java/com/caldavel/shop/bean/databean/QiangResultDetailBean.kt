/*
 * Detail half of QiangResultBean: price and queue_price are Int, but queue_num is a String.
 */
package com.caldavel.shop.bean.databean

data class QiangResultDetailBean(
    val id: String,
    val gid: String,
    val fid: String,
    val is_get: Int,
    val title: String,
    val pictures: String,
    val price: Int,
    val queue_price: Int,
    val queue_num: String
)
