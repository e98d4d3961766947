/*
 * Immutable per-user record with integer ids, is_over, Long end_time, nickname and avatar.
 */
package com.caldavel.shop.bean.databean

data class GroupDetailUser(
        val uid:Int,
        val bid:Int,
        val is_over:Int,
        val end_time:Long,
val group_num:Int,
val nickname:String,
val avatar:String
)
