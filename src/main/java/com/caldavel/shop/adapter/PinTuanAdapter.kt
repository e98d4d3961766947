/*
 * Lists group-buy goods, wrapping each one in a BaseItemBean tagged TYPE_GOODS so that the item
 * type comes from the stored entry. setData clears the list and then appends through addData, and
 * addData calls setEmpty with the list's emptiness every time, even for null input. Each bound row
 * fills an ItemHolder from its GroupListListBean, sizes the image from realWH and opens
 * GoodsDetailsTuanAndQiangActivity for the bean's id when tapped.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.graphics.Paint
import android.graphics.Point
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.GoodsDetailsTuanAndQiangActivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.GroupListListBean
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils

class PinTuanAdapter(mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext) {

    internal var mData: MutableList<BaseItemBean> = mutableListOf()
    val TYPE_GOODS = 104

    fun setData(data: List<GroupListListBean>?) {
        mData.clear()
        addData(data)
    }

    fun addData(data: List<GroupListListBean>?) {
        if (data != null) {
            data.forEach { b -> mData.add(BaseItemBean(TYPE_GOODS, b)) }
        }
        // This runs for null input as well, so setData(null) clears the list and passes true.
        setEmpty(mData.isEmpty())
    }

    override fun getItemType(position: Int): Int {
        return mData[position].type
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        when (viewType) {
            TYPE_GOODS -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pintuan, parent, false)
                return ItemHolder(view, mContext)
            }
        }
        // Any view type other than TYPE_GOODS gets no holder; addData only ever stores TYPE_GOODS.
        return null
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position].data
        if (holder is PinTuanAdapter.ItemHolder) {
            // Holders of any other class are left unbound.
            holder.init(mContext, data as GroupListListBean?)
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    private var mCid: String = ""

    fun setCid(cid: String) {
        mCid = cid
    }

    inner class ItemHolder(view: View, val mContext: Activity) : RecyclerView.ViewHolder(view) {
        private var mIvImg: ImageView = view.findViewById(R.id.iv_item_img) as ImageView
        private var mTvContent: TextView = view.findViewById(R.id.tv_item_content) as TextView
        private var mTvCount: TextView = view.findViewById(R.id.tv_item_count) as TextView
        private var mTvCurPrice: TextView = view.findViewById(R.id.tv_item_pin_price) as TextView
        private var mTvOrgPrice: TextView = view.findViewById(R.id.tv_item_org_price) as TextView
        private var mTvBtn: TextView = view.findViewById(R.id.tv_item_btn) as TextView

        /**
         * Computed once when the holder is created and reused on every bind.
         */
        private val realWH: Point = AdapterUi.getViewRealWH(1, 0, 375.0, 170.0)

        fun init(mContext: Activity, bean: GroupListListBean?) {
            // A null bean returns before any view is touched, so the row keeps whatever an earlier
            // bind put in it.
            bean ?: return
            // A new LayoutParams is built on each bind from the fixed realWH size.
            mIvImg.layoutParams = LinearLayout.LayoutParams(realWH.x, realWH.y)
            // An empty or null group_image skips loading, which leaves the picture from an earlier
            // bind in place.
            if (!TextUtils.isEmpty(bean!!.group_image)) {
                AndriodUtils.onLoadHttpImage(mContext, bean!!.group_image, mIvImg)
            }
            mTvContent.text = bean!!.title
            mTvCount.text = AndriodUtils.formatText(R.string.x_tuan, bean!!.group_num)//参团人数
            // Both prices are stored in hundredths and divided by 100.0, so a group_price of 4990
            // reaches getDecimal as 49.9.
            mTvCurPrice.text = AndriodUtils.formatText(R.string.tuan_d_x, AndriodUtils.getDecimal(bean!!.group_price / 100.0))//成团价格
            mTvOrgPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean!!.price / 100.0))//商品原始价格
            // Strikethrough is added to the existing paint flags, keeping the others.
            mTvOrgPrice.paint.flags = mTvOrgPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // The listener captures the bean of this bind and passes its id with true to
            // newIntent; each rebind replaces it.
            itemView.setOnClickListener { mContext?.startActivity(GoodsDetailsTuanAndQiangActivity.newIntent(mContext, bean.id, true)) }

        }
    }
}
