/*
 * Immutable record pairing an item's id, pictures and title with three Int fields.
 */
package com.caldavel.shop.bean.databean

data class TjListBean(
        val id:String,
        val pictures:String,
        val title:String,
        val sell_price:Int,
        val is_queue:Int,
        val queue_price:Int
)
