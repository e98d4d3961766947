/*
 * Data holder for one queue entry. id, gid, title, prices, pictures, queue fields and package
 * fields are mutable vars, while fid and is_get stay read-only. Both prices are stored as Int.
 */
package com.caldavel.shop.bean.databean

data class QueueDetailDetail(
    //排队ID
    var id: String,
    //消费码
    var gid: String,
    //商品名
    var title: String,
    //商品原价
    var price: Int,
    //商品价格
    var queue_price: Int,
    //商品图片
    var pictures: String,

    var queue_num : Int,

    var queue_end_date: Long,

    val fid: String,

    val is_get: Int,
    //商品ID
    var packageX: Int,
    //红包数量
    var package_num : Int
)
