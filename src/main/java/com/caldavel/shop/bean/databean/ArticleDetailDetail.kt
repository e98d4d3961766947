package com.caldavel.shop.bean.databean

/* Convenience fields:
* id        资讯id
* picture   资讯封面
* title     资讯名称
* content   资讯内容
* like      点赞数
* collect   收藏数
* time      发布时间
* */
data class ArticleDetailDetail(
    val id:             Int,
    val picture:        String,
    val title:          String,
    val content:        String,
    val like:           Int,
    val collect:        Int,
    val time:           Long
)
