package com.caldavel.shop.bean.databean

/* Convenience field:
* list          资讯列表
* category      资讯分类列表
* */
data class ArticleListResqBean(
    val list:               List<ArticleListBean>,
    val category:           java.util.ArrayList<ArticleCategoryBean>
)
