/*
 * Base for view holders that wrap one inflated view inside an Activity: subclasses fill it from a
 * BaoMingBean through setData and forward user actions to an optional OnGoodsDetailsListener.
 */
package com.caldavel.shop.holder

import android.app.Activity
import android.view.View

import com.caldavel.shop.bean.home.BaoMingBean

abstract class BaseHolder(v: View, context: Activity){
    /**
     * Optional; the subclass checks it for null before forwarding a click, so when it is unset
     * clicks do nothing.
     */
    var listener: OnGoodsDetailsListener? = null
    val view: View = v
    val mContext = context
    fun hide( ){
        view.visibility = View.GONE
    }
    fun show( ){
        view.visibility = View.VISIBLE
    }

    fun getString(res: Int): String {
        if(mContext == null){
            return ""
        }
        return  mContext?.getString(res)!!
    }

    open interface  OnGoodsDetailsListener{
        fun goShop(mid: String?,shopName: String?)
        fun collect()
        fun  goCar()
        fun goBuy()
        fun goQiang()
        fun houseMore()
        fun add2car()
        fun comments()
        fun share()
        fun goQiangDetails()
    }

    abstract fun setData(data: BaoMingBean?)

    abstract fun setColectData(state: Int)

    abstract fun setCarCount(hasGoods: Boolean)
}
