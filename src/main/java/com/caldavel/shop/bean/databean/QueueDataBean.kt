/*
 * Wraps a list of QueueListBean entries in one immutable holder.
 */
package com.caldavel.shop.bean.databean

data class QueueDataBean(
    val list: List<QueueListBean>
)
