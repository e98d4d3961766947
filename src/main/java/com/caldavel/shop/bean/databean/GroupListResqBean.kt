/*
 * Wraps a mutable ArrayList of GroupListListBean entries; equality compares list contents.
 */
package com.caldavel.shop.bean.databean

import java.util.ArrayList

data class GroupListResqBean(
    val list: ArrayList<GroupListListBean>
)
