/*
 * Shows a user's collected goods in a three-column grid, and can narrow the list to only the
 * entries whose isExpire equals 1. setData stores the full list and refills the filtered list from
 * it. It then picks one of the two as mData, which binding and counting read, and isAll later
 * swaps that choice and redraws. In edit mode a tap flips isCheck on the bean and reports it
 * through onCheck; otherwise the tap goes to onClick. Both lists hold the same bean objects, so
 * checks made in one view show in the other.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.bean.databean.CollectBean
import com.caldavel.shop.utils.AndriodUtils

class GoodsCollectAdapter(mContext: Activity) : EmptyAdapter<GoodsCollectAdapter.ItemHolder>(mContext) {

    private var mAllData: List<CollectBean.ListBean>? = null
    private var mData: List<CollectBean.ListBean>? = null
    /**
     * generateValidData clears and refills this same instance on each setData, so an mData
     * pointing at it sees the new contents; it becomes null only when setData gets null.
     */
    var mValidData: ArrayList<CollectBean.ListBean>? = null
    var isAll: Boolean = true
        get() = field
        set(value) {
            field = value
            mData = if (field) mAllData else mValidData
            notifyDataSetChanged()
        }
    var isEdit: Boolean = false
        get() = field
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var imgParams: LinearLayout.LayoutParams

    init {
        // Each cell side is the screen width minus 6 dp, split three ways; a 1080 px screen where
        // 6 dp is 18 px gives (1080 - 18) / 3 = 354 px. Every holder is given this one
        // LayoutParams instance.
        var width = (AndriodUtils.getScreenWidth(mContext) - AndriodUtils.dip2px(mContext, 6f)) / 3
        imgParams = LinearLayout.LayoutParams(width, width)
    }

    fun getValidGids(): List<String>? {
        // Returns null both when there is no filtered list and when it is empty, so callers never
        // get an empty list; otherwise the gids follow list order.
        mValidData ?: return null
        if (mValidData!!.isEmpty()) return null
        var gids = ArrayList<String>()
        mValidData!!.forEach { bean -> gids.add(bean.gid) }
        return gids
    }

    fun setData(data: List<CollectBean.ListBean>?) {
        mAllData = data
        generateValidData()
        mData = if (isAll) mAllData else mValidData
        // mData is null when the input was null, so that case takes the empty path instead of a
        // redraw.
        if (mData == null) {
            setEmpty(true)
        } else {
            notifyDataSetChanged()
        }
    }

    private fun generateValidData() {
        // With null input there is no filtered list.
        mAllData ?: run { mValidData?.clear(); mValidData = null; return }
        if (mValidData == null) {
            mValidData = ArrayList<CollectBean.ListBean>()
        } else {
            mValidData!!.clear()
        }
        mAllData!!.forEach { bean ->
            if (bean.isExpire == 1) mValidData!!.add(bean)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        var view: View
        view = View.inflate(mContext, R.layout.item_goods_collect, null)
        return ItemHolder(view)
    }

    override fun onBindHolder(holder: ItemHolder, position: Int) {
        val bean = mData!![position]
        holder.mValid.visibility = if (bean.isExpire == 1) View.VISIBLE else View.GONE
        holder.mCheckRoot.visibility = if (isEdit) View.VISIBLE else View.GONE
        holder.mCheckIcon.isSelected = bean.isCheck
        holder.mImgArea.layoutParams = imgParams
        // The spacer shows after the first and second cell of each row; position 2 gives (2 + 1) %
        // 3 == 0, so the third column has none.
        holder.v_right_space.visibility = if ((position + 1) % 3 != 0) View.VISIBLE else View.GONE
        // Price is divided by 100.0 first, so a stored 1999 reaches getDecimal as 19.99.
        holder.mPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.price / 100.0))
        AndriodUtils.onLoadHttpImage(mContext, bean.pictures, holder.mImg)
        holder.itemView.setOnClickListener {
            if (isEdit) {
                // The check state lives on the bean, so it survives rebinding; the icon is updated
                // here directly instead of through a rebind.
                bean.isCheck = !bean.isCheck
                holder.mCheckIcon.isSelected = bean.isCheck
                if (null != mItemListener) mItemListener!!.onCheck(bean)
            } else {
                if (null != mItemListener) mItemListener!!.onClick(bean)
            }
        }
    }

    override fun getCount(): Int {
        // Zero rows while no list is selected.
        return if (mData == null) 0 else mData?.size!!
    }

    var mItemListener: OnItemListener? = null
    interface OnItemListener {
        fun onClick(bean: CollectBean.ListBean)
        fun onCheck(bean: CollectBean.ListBean)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mImgArea = itemView.findViewById<RelativeLayout>(R.id.rl_img_area)
        var mImg = itemView.findViewById<ImageView>(R.id.iv_collect_img)
        var mValid = itemView.findViewById<TextView>(R.id.tv_goods_valid)
        var mCheckRoot = itemView.findViewById<RelativeLayout>(R.id.rl_collect_check)
        var mCheckIcon = itemView.findViewById<ImageView>(R.id.iv_collect_check)
        var mPrice = itemView.findViewById<TextView>(R.id.tv_collect_price)
        var v_right_space = itemView.findViewById<View>(R.id.v_right_space)
    }
}
