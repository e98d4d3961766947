package com.caldavel.shop.bean.databean

/* Convenience fields:
* detail    资讯详情
* isCollect 是否已收藏
* isLike    是否已点赞
* */
data class ArticleDetailResqBean(
    val detail:             ArticleDetailDetail,
    val isCollect:          Boolean?,
    val isLike:             Boolean?
)
