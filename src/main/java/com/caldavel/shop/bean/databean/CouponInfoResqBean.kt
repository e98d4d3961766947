/*
 * Immutable data holder carrying one integer coupon amount value.
 */
package com.caldavel.shop.bean.databean

data class CouponInfoResqBean(
        val amount: Int
)
