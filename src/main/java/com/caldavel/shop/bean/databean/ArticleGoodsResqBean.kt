/*
 * Carries goods entries as one mutable ArrayList of ArticleGoodsListBean.
 */
package com.caldavel.shop.bean.databean

data class ArticleGoodsResqBean(
    val list:               ArrayList<ArticleGoodsListBean>
)
