package com.caldavel.shop.bean

class MyIntoBean {

    /**
     * Stays null until assigned, so readers must check it before use.
     */
    var list: MutableList<JoinBean>? = null

    /** The server's time, in seconds. */
    var s_time: Long = 0

    /**
     * Only id and group_id may be null. Every other field is required.
     */
    data class JoinBean(val id: String?,
                   val billno: String,
                   val gid: String,
                   val package_price: Int,
                   val title: String,
                   val is_get: Int,
                   val price: Int,
                   val sell_price: Int,
                   val pictures: String,
                   val queue_price: Int,
                   val queue_num: Int,
                   /** Set on a group's entry: the group joined. */
                   val group_id: String? = null)
}
