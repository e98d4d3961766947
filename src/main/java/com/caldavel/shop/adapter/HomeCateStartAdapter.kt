/*
 * Shows a RecyclerView list of upcoming queue items, each row a QueueListBean with picture, title,
 * queue price, struck-through original price, quantity limit, start time and a collect button.
 * setData replaces the rows and addData appends them, wrapping each bean in a BaseItemBean tagged
 * TYPE_DEFAULT and passing the list's emptiness to the base adapter through setEmpty. The base
 * adapter's getItemType, onCreateHolder, onBindHolder and getCount hooks all read that one mData
 * list. ItemHolder.init fills a row, calls ApiUtils.collect when the collect button is tapped and
 * rebinds every row when it answers, and opens ActionDetailsActivity when the row itself is
 * tapped.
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
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.bean.databean.QueueListBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.ToastManager

class HomeCateStartAdapter(internal var mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext) {

    /**
     * Holds the wrapped rows in display order; only setData and addData change its size.
     */
    internal var mData: MutableList<BaseItemBean> = ArrayList()

    /**
     * Clears first, so null or empty input leaves an empty list and calls setEmpty(true).
     */
    fun setData(data: List<QueueListBean>?) {
        mData.clear()
        addData(data)
    }

    val TYPE_DEFAULT = 103

    /**
     * Null input adds nothing but still recomputes the empty state from the whole list, so
     * appending null to a non-empty list keeps it non-empty.
     */
    fun addData(data: List<QueueListBean>?) {
        if (data != null) {
            for (bean in data) {
                mData.add(BaseItemBean(TYPE_DEFAULT, bean))
            }
        }
        setEmpty(mData.isEmpty())
    }

    override fun getItemType(position: Int): Int {
        return mData[position].type
    }

    /**
     * Every view type inflates the same row layout; TYPE_DEFAULT is the only type that addData
     * creates.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_start_qiang, parent, false)
        return ItemHolder(view)
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position].data
        if (holder is ItemHolder) {
            // A row whose data is not a QueueListBean is bound with null, so init only sets the
            // header.
            val bean = if (data is QueueListBean) data else null
            // Passing position == 0 shows the section header above the first row only.
            holder.init(super.mContext, position == 0, bean)
        }

    }

    override fun getCount(): Int {
        return mData.size
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var mTitleRoot = view.findViewById<LinearLayout>(R.id.ll_title_root)
        internal var mTitleText = view.findViewById<TextView>(R.id.tv_title_text)
        internal var mIvStartImg = view.findViewById<ImageView>(R.id.iv_start_img)
        internal var mTvStartTitle = view.findViewById<TextView>(R.id.tv_start_title)
        internal var mTvStartPrice = view.findViewById<TextView>(R.id.tv_start_price)
        internal var mTvStartMarketPrice = view.findViewById<TextView>(R.id.tv_start_market_price)
        internal var mTvStartCount = view.findViewById<TextView>(R.id.tv_start_count)
        internal var mLlStartCollect = view.findViewById<LinearLayout>(R.id.ll_start_collect)
        internal var mIvStartCollect = view.findViewById<ImageView>(R.id.iv_start_collect)
        internal var mTvStartCollect = view.findViewById<TextView>(R.id.tv_start_collect)
        internal var mTvStartDate = view.findViewById<TextView>(R.id.tv_start_date)
        internal var mTvTitleText = view.findViewById<TextView>(R.id.tv_title_text)

        /**
         * Every field and listener is set again on each bind because holders are recycled across
         * rows.
         */
        fun init(mContext: Activity, first: Boolean, bean: QueueListBean?) {
            mTvTitleText.text = "即将开场"
            mTitleRoot.visibility = if (first) View.VISIBLE else View.GONE
            if (bean == null) {
                return
            }
            // The start date is scaled from seconds to milliseconds, e.g. 1700000000 becomes
            // 1700000000000.
            mTvStartDate.text = AndriodUtils.getFormatTime("MM月dd号HH:mm开抢", bean.queue_start_date * 1000L)
            AndriodUtils.onLoadSmallImage(mContext, bean.pictures, mIvStartImg)
            mTvStartTitle.text = bean.title
            // Prices are divided by 100 before formatting, e.g. a queue_price of 1999 gives 19.99.
            mTvStartPrice.text = AndriodUtils.getDecimal(bean.queue_price / 100.0)
            val paint = mTvStartMarketPrice.paint
            // OR-ing, not assigning, adds strike-through to the existing paint flags on this view.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            mTvStartMarketPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.price / 100.0))
            mTvStartCount.text = "限量" + bean.queue_num.toString() + "份"

            // Only the value 1 counts as collected; any other value shows the uncollected style.
            if (bean.isCollect == 1) {
                mLlStartCollect.setBackgroundResource(R.drawable.btn_solid_blue)
                mIvStartCollect.visibility = View.GONE
                mTvStartCollect.text = "已收藏"
            } else {
                mLlStartCollect.setBackgroundResource(R.drawable.bg_solid_fae227)
                mIvStartCollect.visibility = View.VISIBLE
                mTvStartCollect.text = "收藏"
            }
            mLlStartCollect.setOnClickListener {

                // The listener captures the bean bound at this moment, so the toggle updates that
                // bean.
                ApiUtils.collect(mContext, bean.id, object : ApiUtils.OnCollectListener {
                    override fun collect(type: Int, msg: String) {
                        ToastManager.showShort(mContext, msg)
                        if (1 == type) {
                            bean.isCollect = 0//取消收藏
                        } else if (2 == type) {
                            bean.isCollect = 1//添加收藏
                        }
                        // Rebinds all rows so the changed isCollect redraws the button; a type
                        // other than 1 or 2 leaves the flag unchanged but still triggers the
                        // rebind.
                        notifyDataSetChanged()
                    }
                })
            }
            itemView.setOnClickListener {
                mContext.startActivity(ActionDetailsActivity.newIntent(mContext, bean.id))
            }
        }
    }

    private var itemClockListener: onItemClockListener? = null

    interface onItemClockListener {
        fun onItemclick(view: View, bean: MallBean.ListBean)
    }

    fun setOnitemClickListener(itemClockListener: onItemClockListener) {
        this.itemClockListener = itemClockListener
    }
}
