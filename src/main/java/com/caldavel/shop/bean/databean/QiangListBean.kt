/*
 * Wraps a nullable list of QueueBean, the same element type as MallTypeBean.queue.
 */
package com.caldavel.shop.bean.databean

data class QiangListBean(
    val list: List<QueueBean>?
)
