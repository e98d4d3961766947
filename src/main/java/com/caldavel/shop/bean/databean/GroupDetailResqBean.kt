/*
 * Bundles item detail, user list and s_time; detail and user may be null.
 */
package com.caldavel.shop.bean.databean

data class GroupDetailResqBean(
        val detail: GroupDetailDetail?,
        val user:List<GroupDetailUser>?,
        val s_time:Long,
)
