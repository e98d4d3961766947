/*
 * Feeds a RecyclerView a list whose row 0 is a banner header and whose other rows are topic items,
 * each wrapped in a BaseItemBean tagged TYPE_HEAD or TYPE_DEFAULT. setData clears the list and
 * adds the header, then addData appends topics, so calling addData first leaves no header. The tag
 * picks which holder is created and how the payload is cast when binding.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.TopicListBean
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.view.RecyclerViewBanner

class TopicAdapter(private val mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext) {
    private var mData = ArrayList<BaseItemBean>()
    val TYPE_HEAD = 102
    val TYPE_DEFAULT = 103

    fun setData(data: List<TopicListBean>, banner: List<String>?) {
        mData.clear()
        // The header is added even when banner is null, so after setData row 0 is always the
        // header.
        mData.add(BaseItemBean(TYPE_HEAD, banner))
        addData(data)
    }

    fun addData(data: List<TopicListBean>) {
        for (bean in data) {
            mData.add(BaseItemBean(TYPE_DEFAULT, bean))
        }
        // This is a full refresh, not a range insert, so every row rebinds on each append.
        notifyDataSetChanged()
    }


    override fun getItemType(position: Int): Int {
        return mData[position].type
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEAD) {
            val view = View.inflate(mContext, R.layout.item_topic_head, null)
            return HeadHolder(view)
        } else {
            val view = View.inflate(mContext, R.layout.item_topic, null)
            return Holder(view)
        }

    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position].data
        if (holder is Holder) {
            holder.init(mContext, data as TopicListBean)
        } else if (holder is HeadHolder) {
            // This cast holds because setData stored the banner list, or null, as the header's
            // payload.
            holder.init(mContext, data as List<String>?)
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIvImg: ImageView = itemView.findViewById(R.id.iv_topic_img)
        val mTvTitle: TextView = itemView.findViewById(R.id.tv_topic_title)
        val mTvPrice: TextView = itemView.findViewById(R.id.tv_topic_price)
        val mTvMarketPrice: TextView = itemView.findViewById(R.id.tv_topic_market_price)
        val mTvCount: TextView = itemView.findViewById(R.id.tv_topic_count)
        val mTvQiang: TextView = itemView.findViewById(R.id.tv_topic_qiang)

        fun init(mContext: Activity, bean: TopicListBean) {
            AndriodUtils.onLoadHttpImage(mContext, bean.pictures, mIvImg)
            mTvTitle.text = bean.title
            val price: Int
            // A value of 1 shows the queue price and the limited count; any other value shows the
            // sell price and hides the count.
            if (bean.is_queue == 1) {
                price = bean.queue_price
                mTvCount.visibility=View.VISIBLE
                mTvQiang.setText(R.string.liji_qiang)
                mTvCount.text = "限量" + bean.queue_num.toString() + "份"
            } else {
                price = bean.sell_price
                mTvCount.visibility=View.GONE
                mTvQiang.setText(R.string.liji_buy)
            }
            // Prices are whole hundredths: 1999 / 100.0 gives 19.99, which getDecimal then
            // formats.
            mTvPrice.text = AndriodUtils.getDecimal(price / 100.0)
            val paint = mTvMarketPrice.paint
            // OR keeps the paint's other flags, and repeating it on a recycled holder changes
            // nothing.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            mTvMarketPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.price / 100.0))
            itemView.setOnClickListener {
                // Tapping the row opens ActionDetailsActivity for this topic's gid.
                mContext.startActivity(ActionDetailsActivity.newIntent(mContext, bean.gid))
            }

        }

    }

    inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mRvbBanner: RecyclerViewBanner = itemView.findViewById(R.id.rvb_banner)
        var mRlBanner: RelativeLayout = itemView.findViewById(R.id.rl_banner)
        fun init(mContext: Activity, list: List<String>?) {
            val viewRealWH = AdapterUi.getViewRealWH(1, 0, 750, 362)
            // The container gets the width and height that AdapterUi computes, before the banner
            // data is set.
            mRlBanner.layoutParams = LinearLayout.LayoutParams(viewRealWH.x, viewRealWH.y)
            mRvbBanner.setRvBannerData(list)
            mRvbBanner.setOnSwitchRvBannerListener { index, rvItemHome ->
                if (list == null) return@setOnSwitchRvBannerListener
                AndriodUtils.onLoadHttpImage(mContext, list[index], rvItemHome)
            }

        }

    }

}
