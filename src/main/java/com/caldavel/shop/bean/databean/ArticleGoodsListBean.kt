package com.caldavel.shop.bean.databean

/* Convenience fields:
* gid           商品id
* title         商品名称
* pictures      商品图片
* price         商品原价
* sell_price    商品现价
* */
data class ArticleGoodsListBean(
    val gid:                String,
    val title:              String,
    val pictures:           String,
    val price:              Int,
    val sell_price:         Int
) {
}
