/*
 * Bundles banner, category, queue, tjList and list; only banner and queue may be null.
 */
package com.caldavel.shop.bean.databean

data class MallTypeBean(
    val banner: List<BannerListBean>?,
    val category: ArrayList<Category>,
    val queue: List<QueueBean>?,
    val tjList: List<TjListBean>,
    val list: List<MallTypeListBean>
)
