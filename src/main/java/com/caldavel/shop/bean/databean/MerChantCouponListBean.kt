package com.caldavel.shop.bean.databean

/**
 * Equality covers all nine fields, so coupons sharing an id can still differ.
 */
data class MerChantCouponListBean
(
    //优惠券ID
    val id: String,
    //优惠券名称
    val name: String,
    //开始时间
    val start_time: Long,
    //结束时间
    val end_time: Long,
    //备注
    val content: String,
    //总数
    val amount : Int,
    //剩余数量
    val finish_amount : Int,
    //优惠券领取状态 0，1可领取  2，可领取but超过最大限制  3，都可领取 but没有库存
    val type_fid :Int,
    //用户领取没领成功状态 0不成功，1成功
    val fid :Int
)
