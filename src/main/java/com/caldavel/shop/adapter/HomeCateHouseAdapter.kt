/*
 * Builds a RecyclerView list with one banner row followed by one row per house listing, and keeps
 * each listing's remaining-time text counting down. setData clears the rows and the earliest end
 * time, then addData appends listings, recomputes that earliest queue_end_date and starts or
 * restarts a single CountDownTimer measured from s_time. Each tick advances s_time by one and
 * rewrites the time text in every buy-row holder collected during binding. Callers set s_time, in
 * the same seconds scale as queue_end_date, before loading data, and call onDestroy to cancel the
 * timer. When the timer finishes, DownTimerEndListener is notified.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.BannerListBean
import com.caldavel.shop.bean.databean.HouseListBean
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.CountDownTimer

class HomeCateHouseAdapter(mContext: Activity) :EmptyAdapter<RecyclerView.ViewHolder>(mContext){
    internal var mContext:Activity = mContext
    /**
     * Every row as a BaseItemBean holding a type constant and its payload; after setData, index 0
     * is always the banner row.
     */
    internal var mData:MutableList<BaseItemBean>
    /**
     * These constants are what getItemType returns and what onCreateHolder and hasPreType compare.
     */
    val TYPE_BUY_HOUSE = 101
    val TYPE_RENT_HOUSE = 103
    val TYPE_PIC = 102
    /**
     * Holds the smallest queue_end_date seen since the last setData, which resets it.
     */
    private var minEndTime = Long.MAX_VALUE
    /**
     * Every BuyHouseHolder bound so far, so that timer ticks can reach rows on screen; the
     * contains check in onBindHolder keeps a recycled holder from being added twice.
     */
    private var holders = ArrayList<BuyHouseHolder>()
    private var downTimer: CountDownTimer? = null
    /**
     * Current time in seconds, supplied from outside; it must be above zero for addData to start
     * the timer, and each tick adds one.
     */
    var s_time: Long = 0
    var listener: DownTimerEndListener? = null
    interface DownTimerEndListener{
        fun downTimerEnd()
    }
    init {
        this.mContext = mContext
        mData = ArrayList()
    }
    fun onDestroy(){
        if(downTimer != null){
            downTimer!!.cancel()
        }
    }
    /**
     * Replaces the whole list, so minEndTime must be reset here before addData folds in the new
     * listings.
     */
    fun setData(data:List<HouseListBean>?,banner:List<BannerListBean>?){
        mData.clear()
        minEndTime = Long.MAX_VALUE
        mData.add(BaseItemBean(TYPE_PIC,banner))
        addData(data)
    }
    fun addData(data:List<HouseListBean>?){
        if(data != null){
            for (item in data) {
                mData.add(BaseItemBean(TYPE_BUY_HOUSE, item))
                // The !! throws if the list holds a null element.
                if (minEndTime > item!!.queue_end_date) {
                    minEndTime = item.queue_end_date
                }
            }
        }

        // Example: s_time 1000 and minEndTime 1600 give endTime (1600 - 1000) * 1000 = 600000 ms,
        // a ten-minute timer. If there are no listings, s_time is unset, or the earliest end has
        // already passed, any running timer is cancelled instead.
        if (minEndTime < Long.MAX_VALUE && s_time < minEndTime && s_time > 0) {
            val endTime = (minEndTime - s_time) * 1000
            // An existing timer is reused through reStart, so only one timer ticks no matter how
            // often addData runs.
            if (downTimer == null) {
                downTimer = object : CountDownTimer(endTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Advancing s_time by one each second makes remainTime shrink by one
                        // second per tick without reading the clock again.
                        s_time++
                        updateTimes() }

                    override fun onFinish() {
                        if (listener != null) {
                            listener!!.downTimerEnd()
                        }
                    }
                }
                downTimer!!.start()
            } else {
                downTimer!!.reStart(endTime, 1000)
            }
        } else {
            if (downTimer != null) {
                downTimer!!.cancel()
            }
        }
        notifyDataSetChanged()
    }
    /**
     * Updates only holders collected in onBindHolder; BuyHouseHolder.updateTime skips any holder
     * whose data is still null.
     */
    internal fun updateTimes() {
        for (holder in holders) {
            holder?.updateTime()
        }
    }


    override fun getItemType(position: Int): Int {
        return mData.get(position).type
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == TYPE_PIC) {
            val picView = LayoutInflater.from(parent.context).inflate(R.layout.item_house_pic, parent, false)
            return PicHolder(picView)
        }
        if (viewType == TYPE_RENT_HOUSE) {
            val rentView = LayoutInflater.from(super.mContext).inflate(R.layout.item_house_rent, parent, false)
            return RentHouseHolder(rentView)
        }
        if (viewType == TYPE_BUY_HOUSE) {
            val buyView = LayoutInflater.from(parent.context).inflate(R.layout.item_house_buy, parent, false)
            return BuyHouseHolder(buyView)
        }
        // Any view type other than the three constants gets no holder.
        return null
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var data = mData.get(position).data
        if(holder is BuyHouseHolder){
            //买房
            var isShowTitle = !hasPreType(position)
            var mData = data as? HouseListBean
            if (!holders.contains(holder)) {
                holders.add(holder)
            }
            holder.init(super.mContext,isShowTitle,mData)
        }else if(holder is RentHouseHolder){
            //租房
            var isShowTitle = !hasPreType(position)
            holder.init(super.mContext,isShowTitle)
        }else if(holder is PicHolder){
            //轮播图
            var mData = data as? List<BannerListBean>
            holder.init(super.mContext,mData)
        }
    }

    override fun getCount(): Int {
        return mData.size
    }
    /**
     * Example: rows [PIC, BUY, BUY] give false at position 1, so that row shows its title, and
     * true at position 2; position 0 and out-of-range positions give false.
     */
    private fun hasPreType(position: Int):Boolean{
        if(mData != null && position > 0 && position < mData.size){
            return mData.get(position).type == mData.get(position-1).type
        }
        return false
    }
    /**
     * Example: endTime - s_time = 90061 gives day 1, hour (90061 - 86400) / 3600 = 1, minute 61 /
     * 60 = 1, second 90061 % 60 = 1, returned as day 1 with 01 : 01 : 01. Hours, minutes and
     * seconds under 10 get a leading zero, but days are never padded.
     */
    fun remainTime(endTime:Long):String{
        var leftTime = endTime - s_time
        var day = leftTime/(24*60*60)
        var hour = (leftTime - day * 24 * 3600) / 3600
        val minute = (leftTime - day * 24 * 3600 - hour * 3600) / 60
        val second = leftTime % 60
        val hourStr = if (hour > 9) hour.toString() else "0$hour"
        val minuteStr = if (minute > 9) minute.toString() else "0$minute"
        val secondStr = if (second > 9) second.toString() else "0$second"
        return "距结束" + day + " 天" + hourStr + " :" + minuteStr + " : " + secondStr

    }

    inner class BuyHouseHolder(view: View) :RecyclerView.ViewHolder(view){
        var mRlBuyTitle: RelativeLayout
        var mIvBuyImg: ImageView
        var mTvBuyDiscount: TextView
        var mTvBuyTime: TextView
        var mTvBuyTitle: TextView
        var mLlBuyAdvantage: LinearLayout
        var mLlContentRoot: LinearLayout
        var mTvBuyLimitCount: TextView
        var mTvBuyDiscribe: TextView
        var mTvBuyBuy: TextView
        /**
         * Set by init and read by updateTime on every tick.
         */
        var data:HouseListBean? = null
        init {
            mRlBuyTitle = view.findViewById(R.id.rl_buy_title)
            mIvBuyImg = view.findViewById(R.id.iv_buy_img)
            mTvBuyDiscount = view.findViewById(R.id.tv_buy_discount)
            mTvBuyTime = view.findViewById(R.id.tv_buy_time)
            mTvBuyTitle = view.findViewById(R.id.tv_buy_title)
            mLlBuyAdvantage = view.findViewById(R.id.ll_buy_advantage)
            mLlContentRoot = view.findViewById(R.id.ll_content_root)
            mTvBuyLimitCount = view.findViewById(R.id.tv_buy_limit_count)
            mTvBuyDiscribe = view.findViewById(R.id.tv_buy_discribe)
            mTvBuyBuy = view.findViewById(R.id.tv_buy_buy)
        }

        fun updateTime(){
            if (data != null && mTvBuyTime != null) {
                mTvBuyTime!!.text = remainTime(data!!.queue_end_date)
            }
        }
        fun init(mContext: Activity,isShowTitle:Boolean,bean:HouseListBean?){
            data = bean
            mRlBuyTitle.visibility = if(isShowTitle) View.VISIBLE else View.GONE
            if(bean != null){
                // Discount shown in tenths, for example sell_price 80 and price 100 give 8.0 with
                // the "0.0" pattern.
                var discount = bean.sell_price * 1.0/bean.price*10
                mTvBuyDiscount.text = AndriodUtils.formatText(R.string.x_zhe, AndriodUtils.getDecimal(discount, "0.0"))
                AndriodUtils.onLoadHttpImage(mContext,bean.content,mIvBuyImg)
                mTvBuyLimitCount.text = "仅限" + bean!!.queue_num.toString() + "套"
                mTvBuyTitle.text = bean.title

                // Sets the time text at bind time, so it is correct before the next tick arrives.
                mTvBuyTime.text = remainTime(bean.queue_end_date)
                // The buy button and the whole content area both open the detail screen for the
                // listing's id.
                mTvBuyBuy.setOnClickListener(View.OnClickListener {
                    mContext.startActivity(ActionDetailsActivity.newIntent(mContext, bean!!.id))
                })
                mLlContentRoot.setOnClickListener(View.OnClickListener {
                    mContext.startActivity(ActionDetailsActivity.newIntent(mContext, bean!!.id))
                })
            }
        }
    }
    inner class RentHouseHolder(view: View) :RecyclerView.ViewHolder(view){
        var mRlRentTitle:RelativeLayout
        var mIvRentImg:ImageView
        var mTvRentTitle:TextView
        var mTvRentDiscribe:TextView
        var mLlRentAdvantage:LinearLayout
        var mTvRentPrice:TextView
        var mTvRentMarketPrice:TextView
        init {
            mRlRentTitle = view.findViewById(R.id.rl_rent_title) as RelativeLayout
            mIvRentImg = view.findViewById(R.id.iv_rent_img) as ImageView
            mTvRentTitle = view.findViewById(R.id.tv_rent_title) as TextView
            mTvRentDiscribe = view.findViewById(R.id.tv_rent_discribe) as TextView
            mLlRentAdvantage = view.findViewById(R.id.ll_rent_advantage) as LinearLayout
            mTvRentPrice = view.findViewById(R.id.tv_rent_price) as TextView
            mTvRentMarketPrice = view.findViewById(R.id.tv_rent_market_price) as TextView
        }

        fun init(mContext: Activity,isShowTitle:Boolean){
            // Only the title visibility depends on the bound position; the other views are not
            // filled here.
            mRlRentTitle.visibility = if(isShowTitle) View.VISIBLE else View.GONE
        }
    }
    inner class PicHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var mIvImg:ImageView
        init {
            mIvImg = itemView.findViewById(R.id.iv_house_img) as ImageView
        }

        fun init(mContext: Activity,banner:List<BannerListBean>?){
            // Only the first banner's picture is loaded; an empty or null list leaves the image as
            // it was.
            if(banner != null && !banner.isEmpty() && banner.get(0) != null) {
                AndriodUtils.onLoadHttpImage(mContext, banner.get(0)?.picture,mIvImg)
            }
        }
    }


}
