package com.caldavel.shop.bean.databean

/* Convenience fields:
* id    分类id
* name  分类名称
* */
data class ArticleCategoryBean(
    val id:             String,
    val name:           String
)
