/*
 * One entry of MallTypeBean.list; price, sell_price and is_queue are all Int.
 */
package com.caldavel.shop.bean.databean

data class MallTypeListBean(
    val id: String,
    val title: String,
    val pictures: String,
    val price: Int,
    val sell_price: Int,
    val is_queue: Int
)
