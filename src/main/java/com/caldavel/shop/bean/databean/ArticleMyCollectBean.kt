package com.caldavel.shop.bean.databean

/**
 * list starts null, so readers must handle both null and empty.
 */
class ArticleMyCollectBean {


    /**
     * list : [{"aid":"2876","title":"2523","picture":"SDFSdg"}]
     */
    var list: MutableList<ListBean>? = null

    /**
     * view and like default to 0 when omitted.
     */
    data class ListBean(
        /* Convenience fields:
        * aid       资讯id
        * title     资讯名称
        * view      收藏数
        * like      点赞数
        * picture   资讯封面
        * */
        val aid:                String?,
        var title:              String?,
        var picture:            String?,
        val view:                       Int = 0,
        val like:                       Int = 0
    ) {
    }
}
