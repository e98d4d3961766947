/*
 * Holds a list of MerChantCouponListBean entries as one immutable data object.
 */
package com.caldavel.shop.bean.databean

data class MerChantCouponResqBean
(
    val list: List<MerChantCouponListBean>
)
