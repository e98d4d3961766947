/*
 * Immutable entry with string fields gid, tid, title and pictures plus five Int fields.
 */
package com.caldavel.shop.bean.databean

data class TopicListBean(
        val gid: String,
        val tid: String,
        val title: String,
        val pictures: String,
        val sell_price:Int,
        val price: Int,
        val queue_price: Int,
        val queue_num: Int,
        val is_queue: Int
)
