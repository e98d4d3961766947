/*
 * Immutable item record; only queue_start_date is nullable, so readers of it must handle null.
 */
package com.caldavel.shop.bean.databean

data class QueueBean(
    val id: String,
    val title: String,
    val price: Int,
    val pictures: String,
    val is_queue: Int,
    val queue_price: Int,
    val queue_num: Int,
    val snum: Int,
    val queue_start_date: Long?
)
