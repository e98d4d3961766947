/*
 * Shows a list of sign-up entries, one row from item_my_baoming per entry. onBindHolder fills each
 * row with order number, title, image and prices, which are stored in cents and shown divided by
 * 100. It then picks the state texts and click route from status, type and the entry's is_get. A
 * click reads the entry back from the row's tag and goes through click to the listener set with
 * setOnitemClickListener; with none set, clicks do nothing. setData swaps the list, and getCount
 * reports zero while it is null.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.caldavel.shop.R
import com.caldavel.shop.bean.MyIntoBean
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.FontsOverride

class MyBaoMingAdapter(mData: MutableList<MyIntoBean.JoinBean>?, mContext: Activity) : EmptyAdapter<MyBaoMingAdapter.MyHolder>(mContext) {
    /**
     * Replaced by setData; onBindHolder dereferences it with !!, relying on getCount returning 0
     * while it is null.
     */
    internal var mData: MutableList<MyIntoBean.JoinBean>? = mData
    private var itemClockListener: onItemClockListener? = null
    //1--进行中的报名  2--结束的报名
    var type = 1
    // MyIntoQiangFragment's tab: 1 in progress, then the ended ones
    var status = 0

    override fun onCreateHolder(parent: ViewGroup,viewType: Int): MyBaoMingAdapter.MyHolder {
        return MyHolder(LayoutInflater.from(parent!!.context).inflate(R.layout.item_my_baoming, parent, false))
    }

    override fun onBindHolder(holder: MyHolder, position: Int) {
        val bean = mData!![position]
        holder.mTvGoodsOrder.text = AndriodUtils.formatText(R.string.order, bean.billno)
        holder.mTvGoodsTitle.text = bean.title
        AndriodUtils.onLoadSmallImage(mContext, bean.pictures, holder.mIvImg)
        // Prices arrive in cents: a queue_price of 12990 becomes getDecimal(129.9), inserted
        // through the d_x string.
        holder.mTvPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.queue_price.toDouble() / 100))
        //设置删除线
        val tv = holder.mTvMarketPrice.paint
        // The strike-through flag is ORed into the paint on every bind, so a recycled row keeps it
        // once set.
        tv.flags = tv.flags or Paint.STRIKE_THRU_TEXT_FLAG //设置删除线标识
        holder.mTvMarketPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.price.toDouble() / 100))
        holder.tv_package_price.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.package_price.toDouble() / 100))

        // The tag lets the click lambdas read the entry bound when the click happens, not one
        // captured at bind time.
        holder.itemView.tag = bean
        // The paid total is queue price plus package price: 10000 and 2500 cents give 125.0 before
        // getDecimal formats it.
        val price_sum = AndriodUtils.getDecimal((bean.queue_price + bean.package_price).toDouble() / 100)
        //根据 1--进行中的报名  2--结束的报名
        if (status == 1 || status == 0 && type == 1) {
            // Every branch sets visibility, state text, button text and listener, because a
            // recycled row would otherwise keep the previous entry's values.
            holder.tv_deposit.visibility = View.INVISIBLE//隐藏保证金
            holder.mTvGoodsState.setText(R.string.snapup_ing)
            holder.mTvBtn.setText(R.string.go_snapup)
            holder.itemView.setOnClickListener { v ->
                if (itemClockListener != null) {
                    click(v.tag as MyIntoBean.JoinBean, true)
                }
            }
        } else {
            // Only is_get of exactly 1 counts as paid; any other value shows the refunded texts.
            if (bean.is_get == 1) {//报名成功(已付款)
                holder.tv_deposit.visibility = View.VISIBLE//显示保证金
                holder.tv_deposit.text = "订单已付款 ¥" + price_sum
                holder.mTvGoodsState.setText("抢购成功")
                holder.mTvBtn.setText(R.string.snapup_detail)
                holder.itemView.setOnClickListener { v ->
                    if (itemClockListener != null) {
                        click(v.tag as MyIntoBean.JoinBean, false)
                    }
                }
            } else {//报名失败(已退款)
                holder.tv_deposit.visibility = View.VISIBLE//显示保证金
                holder.tv_deposit.text = "订单已退款 ¥" + price_sum
                holder.mTvGoodsState.setText("抢购失败")
                holder.mTvBtn.setText(R.string.snapup_detail)
                holder.itemView.setOnClickListener { v ->
                    if (itemClockListener != null) {
                        click(v.tag as MyIntoBean.JoinBean, false)
                    }
                }
            }
        }

    }

    fun onDestroy() {

    }

    /** A group's row opens the group; a snap-up's goes on as onQiangClick. */
    private fun click(bean: MyIntoBean.JoinBean, current: Boolean) {
        // group_id alone decides the route; current maps true to ItemStatus.ING and false to END.
        if (bean.group_id != null) itemClockListener?.onGroupClick(bean, if (current) ItemStatus.ING else ItemStatus.END)
        else itemClockListener?.onQiangClick(bean, current)
    }

    enum class ItemStatus { ING, END }

    override fun getCount(): Int {
        return if (mData == null) {
            0
        } else mData!!.size
    }

    /**
     * Looks up each child view once per inflated row; tv_deposit and mTvDeposit both find
     * R.id.tv_deposit, and binding writes through tv_deposit.
     */
    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var mTvGoodsOrder: TextView
        internal var tv_package_price = itemView.findViewById<TextView>(R.id.tv_package_price)
        internal var mIvImg: ImageView
        internal var mTvDeposit: TextView
        internal var mTvGoodsTitle: TextView
        internal var mTvGoodsState: TextView
        internal var mTvPriceDesc: TextView
        internal var mTvPrice: TextView
        internal var mTvMarketPrice: TextView
        internal var mLlPrice: LinearLayout
        internal var mLlMarketPrice: LinearLayout
        internal var mTvBtn: TextView

        internal var tv_deposit = itemView.findViewById<TextView>(R.id.tv_deposit) //保证金的描述

        init {
            mTvGoodsOrder = itemView.findViewById(R.id.tv_goods_order) as TextView
            mIvImg = itemView.findViewById(R.id.iv_img) as ImageView
            mTvDeposit = itemView.findViewById(R.id.tv_deposit) as TextView
            mTvGoodsTitle = itemView.findViewById(R.id.tv_goods_title) as TextView
            mTvGoodsState = itemView.findViewById(R.id.tv_goods_state) as TextView
            mTvPriceDesc = itemView.findViewById(R.id.tv_price_desc) as TextView
            mTvPrice = itemView.findViewById(R.id.tv_price) as TextView
            mTvMarketPrice = itemView.findViewById(R.id.tv_market_price) as TextView
            mLlPrice = itemView.findViewById(R.id.ll_price) as LinearLayout
            mLlMarketPrice = itemView.findViewById(R.id.ll_market_price) as LinearLayout
            mTvBtn = itemView.findViewById(R.id.tv_btn) as TextView
            // Only the two price views get the FontsOverride typeface.
            FontsOverride.setTypeface(mTvPrice)
            FontsOverride.setTypeface(mTvMarketPrice)
        }
    }


    /**
     * A null list sets isEmpty and skips notifyDataSetChanged; a non-null list, even an empty one,
     * triggers a full refresh.
     */
    fun setData(bean: MutableList<MyIntoBean.JoinBean>?) {
        mData = bean
        if (bean == null) {
            isEmpty = true
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Copies the read-only list into a new mutable one before delegating; a null list stays null.
     */
    fun setData(bean: List<MyIntoBean.JoinBean>?, s_time: Long?) = setData(bean?.toMutableList())

    fun setOnitemClickListener(itemClockListener: onItemClockListener) {
        this.itemClockListener = itemClockListener
    }

    /**
     * Only invalidData and onQiangClick lack default bodies, so implementers must supply those
     * two; this adapter itself calls only onGroupClick and onQiangClick.
     */
    interface onItemClockListener {
        fun onItemclick(bean: MyIntoBean.JoinBean) {}
        fun invalidData()
        fun onQiangClick(bean: MyIntoBean.JoinBean, clickQiang: Boolean)
        fun share(type: Int, gid: String, groupId: String) {}
        fun onGroupClick(bean: MyIntoBean.JoinBean, status: ItemStatus) {}
    }
}
