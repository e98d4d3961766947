/*
 * Item record like QueueBean, but queue_start_date is non-null and isCollect can be reassigned.
 */
package com.caldavel.shop.bean.databean

data class QueueListBean(
    val id: String,
    val title: String,
    val price: Int,
    val queue_price: Int,
    val pictures: String,
    val queue_start_date: Long,
    val queue_num: Int,
    var isCollect:Int
)
