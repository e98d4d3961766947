/*
 * Groups a banner list, an image, a name and TopicListBean entries.
 */
package com.caldavel.shop.bean.databean

data class TopicBean(
        val banner:List<BannerListBean>,
        val image: String,
        val name: String,
        val list: List<TopicListBean>
)
