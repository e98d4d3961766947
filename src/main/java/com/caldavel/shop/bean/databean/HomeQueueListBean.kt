/*
 * Immutable queue item: String id, two Int prices, pictures and Long queue_end_date.
 */
package com.caldavel.shop.bean.databean

data class HomeQueueListBean(
        val id:String,
        val price:Int,
        val queue_price:Int,
        val pictures:String,
        val queue_end_date:Long,
)
