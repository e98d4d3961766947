/*
 * Group list entry whose id is a String, with Int prices, image and group_num.
 */
package com.caldavel.shop.bean.databean

data class GroupListListBean(val id: String,
                             val title: String,
                             val group_image: String,
                             val price: Int,
                             val group_price: Int,
                             val group_num: Int)
