/*
 * Immutable value holding an item's id, title, two integer prices and pictures string.
 */
package com.caldavel.shop.bean.databean

data class GroupDetailDetail(val id: Int,
                             val title: String,
                             val price: Int,
                             val group_price: Int,
                             val pictures: String,
                             )
