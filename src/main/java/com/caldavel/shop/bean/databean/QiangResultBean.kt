/*
 * Pairs one QiangResultDetailBean with a non-null list of QiangResultListBean rows.
 */
package com.caldavel.shop.bean.databean

data class QiangResultBean(
    val detail: QiangResultDetailBean,
    val list: List<QiangResultListBean>
)
