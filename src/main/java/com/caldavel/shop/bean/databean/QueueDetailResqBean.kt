/*
 * Mutable data class bundling a QueueDetailDetail, two Ints, a Long s_time and a list.
 */
package com.caldavel.shop.bean.databean

data class QueueDetailResqBean(
        var detail: QueueDetailDetail,
        var human: Int,
        var isEnroll: Int,
        var s_time: Long,
        var list: MutableList<QueueDetailListBean>

)
