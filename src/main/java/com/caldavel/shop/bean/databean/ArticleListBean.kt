/*
 * One article list entry: only id is non-null, and view and like are strings.
 */
package com.caldavel.shop.bean.databean

data class ArticleListBean (
    val id:             String,
    val title:          String?,
    val describe:       String?,
    val view:           String?,
    val like:           String?,
    val picture:        String?
)
