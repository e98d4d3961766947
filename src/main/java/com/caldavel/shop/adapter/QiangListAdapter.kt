/*
 * Shows a list of QueueBean items in a RecyclerView built on EmptyAdapter, which calls
 * onCreateHolder, onBindHolder and getCount. setData replaces the list and addData appends to it,
 * both going into mData, skipping entries already there and then redrawing the whole list. Each
 * QiangHolder looks up its views once and, on every bind, fills them from one bean: picture,
 * title, prices, and a progress bar of snum against queue_num. When the two counts match, the row
 * shows a full state and a click only shows a toast; otherwise a click opens ActionDetailsActivity
 * for the bean's id.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.bean.databean.QueueBean
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.ToastManager

class QiangListAdapter(internal var mContext: Activity) : EmptyAdapter<QiangListAdapter.QiangHolder>(mContext) {
    var isMoreQiang = false
    internal var mData: MutableList<QueueBean> = ArrayList()
    private var mType = 2

    fun setData(data: List<QueueBean>?) {
        // Clearing first makes setData a replace; addData then does the duplicate check and the
        // redraw.
        mData.clear()
        addData(data)
    }

    fun addData(data: List<QueueBean>?) {
        if (data != null) {
            for (bean in data) {
                // contains goes by QueueBean equality and scans the whole list for each incoming
                // bean, so repeats inside the incoming list are dropped too and the first
                // occurrence keeps its place.
                if (!mData.contains(bean)) {
                    mData.add(bean)
                }
            }
        }
        // Runs even when data is null, so setData(null) leaves an empty, redrawn list.
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): QiangHolder? {
        val view = LayoutInflater.from(super.mContext).inflate(R.layout.item_furnture_qiang, parent, false)
        return QiangHolder(view)
    }

    override fun onBindHolder(holder: QiangHolder, position: Int) {

        // position is bounded by getCount, which reads the same mData, so it stays in range while
        // the list changes only through setData and addData.
        val bean = mData[position]
        holder.init(super.mContext, bean)
    }

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * Views are looked up once here so that binding a recycled holder needs no lookups.
     */
    inner class QiangHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var mLlTitle: LinearLayout
        internal var mIvImg: ImageView
        internal var mTvTitle: TextView
        internal var mPbProg: ProgressBar
        internal var mTvProg: TextView
        internal var mTvPrice: TextView
        internal var mTvMarketPrice: TextView
        internal var mTvGo: TextView
        internal var mTvMore: TextView
        internal var mIvIsNothong: ImageView
        internal var mIvProgBg: ImageView

        init {
            mLlTitle = view.findViewById<View>(R.id.rl_qiang_title) as LinearLayout
            mIvImg = view.findViewById<View>(R.id.iv_qiang_img) as ImageView
            mTvTitle = view.findViewById<View>(R.id.tv_qiang_title) as TextView
            mPbProg = view.findViewById<View>(R.id.pb_qiang_prog) as ProgressBar
            mTvProg = view.findViewById<View>(R.id.tv_qiang_prog) as TextView
            mTvPrice = view.findViewById<View>(R.id.tv_qiang_price) as TextView
            mTvMarketPrice = view.findViewById<View>(R.id.tv_qiang_market_price) as TextView
            mTvGo = view.findViewById<View>(R.id.tv_qiang_go) as TextView
            mTvMore = view.findViewById<View>(R.id.tv_qiang_more) as TextView
            mIvIsNothong = view.findViewById<View>(R.id.iv_is_nothing) as ImageView
            mIvProgBg = view.findViewById<View>(R.id.iv_qiang_prog_bg) as ImageView
        }

        /**
         * Holders are recycled, so both branches set visibility, button text, background and click
         * listener again; leaving one out would carry state over from the row shown before.
         */
        fun init(mContext: Activity, bean: QueueBean?) {
            if (bean == null) {
                return
            }
            // Example: snum 10 and queue_num 10 take this branch, while snum 3 with queue_num 10
            // takes the else branch.
            if (bean.queue_num == bean.snum) {
                mIvIsNothong.visibility = View.VISIBLE
                mIvProgBg.visibility = View.VISIBLE
                mTvGo.text = "抢光了"
                mTvGo.setBackgroundResource(R.drawable.btn_solid_blue)
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        ToastManager.showShort(mContext, "该商品已经抢光啦!")
                    }
                })
            } else {
                mTvGo.text = ""
                mTvGo.setBackgroundResource(R.drawable.btn_jiaju_qiang)
                mIvIsNothong.visibility = View.GONE
                mIvProgBg.visibility = View.GONE
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The listener captures this bean, so a click opens the item bound most
                        // recently to this holder.
                        mContext.startActivity(ActionDetailsActivity.newIntent(mContext, bean.id))
                    }
                })
            }

            // The title row and the extra label are hidden on every row.
            mLlTitle.visibility = View.GONE
            mTvMore.visibility = View.GONE
            AndriodUtils.onLoadHttpImage(mContext, bean.pictures, mIvImg)
            mTvTitle.text = bean.title
            // Prices are kept in hundredths, so a queue_price of 1999 becomes 19.99 before
            // getDecimal.
            mTvPrice.text = AndriodUtils.getDecimal(bean.queue_price / 100.0)
            val paint : TextPaint = mTvMarketPrice.getPaint()
            // Adds strike-through while keeping the other paint flags.
            paint.flags = paint.flags or TextPaint.STRIKE_THRU_TEXT_FLAG
            mTvMarketPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.price / 100.0))
            // With snum 3 and queue_num 10 the label reads 3/10 and the bar below sits at 3 of a
            // max of 10.
            mTvProg.text = bean.snum.toString() + "/" + bean.queue_num.toString()
            // max is set before progress because ProgressBar clamps progress to the current max,
            // so a larger snum would otherwise be cut to the old range.
            mPbProg.max = bean.queue_num
            mPbProg.progress = bean.snum
        }

    }

    private var itemClockListener: onItemClockListener? = null

    interface onItemClockListener {
        fun onItemclick(view: View, bean: MallBean.ListBean)
    }

    fun setOnitemClickListener(itemClockListener: onItemClockListener) {
        this.itemClockListener = itemClockListener
    }

    fun setType(type: Int) {
        mType = type
    }

}
