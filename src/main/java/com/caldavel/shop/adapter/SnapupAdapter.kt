/*
 * Shows a snap-up result screen as a list of rows: a goods header, a countdown/status block and a
 * title row when a QueueDetailResqBean is given, then one row per QueueDetailListBean. setData
 * resets the list and cancels the countdown, and addData appends item rows and updates the empty
 * state. TimeHolder decides from the bean counts and the remaining seconds whether the snap-up is
 * ongoing, won or lost. While it is ongoing, a shared countdown advances s_time each second and
 * redraws through the stored timeHolder. The isQiang and isEnd flags are read by several holders,
 * and mAdapterListener receives time-finished and share events.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.activity.BalanceDetailsActivity
import com.caldavel.shop.activity.MyorderAcrivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.QueueDetailDetail
import com.caldavel.shop.bean.databean.QueueDetailListBean
import com.caldavel.shop.bean.databean.QueueDetailResqBean
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.CountDownTimer

class SnapupAdapter(mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext) {
    /**
     * Rows in display order; each BaseItemBean pairs a TYPE_ constant with the bean its holder
     * casts back in onBindHolder.
     */
    internal var mData:MutableList<BaseItemBean> = mutableListOf()
    /**
     * Kept from onCreateHolder so timer ticks can redraw the countdown without rebinding; only the
     * most recently created TimeHolder is held.
     */
    private var timeHolder: SnapupAdapter.TimeHolder? = null
    /**
     * View type ids; header rows come first in the order goods, time, title, followed by item
     * rows.
     */
    private val TYPE_GOODS = 101
    private val TYPE_TIME = 102
    private val TYPE_TITLE = 103
    private val TYPE_ITEM = 104
    /**
     * End of the snap-up and the current time, in seconds: downCount multiplies their difference
     * by 1000 for the timer, and updateTime splits it into days, hours, minutes and seconds.
     */
    private var endTime: Long = 0
    private var s_time: Long = 0
    private var downTimer: CountDownTimer? = null
    /**
     * When false, TimeHolder shows only the final result from detail.is_get, and the title row
     * uses the winners heading.
     */
    var isQiang: Boolean = true
    /**
     * Set by TimeHolder.init once the snap-up is judged over; it then stops further ticks, forces
     * the failure drawing in updateTime and switches the title text.
     */
    private var isEnd: Boolean = false

    init {
        setEmptyDesc("正在处理抢购结果,请稍后刷新查看...")
    }

    /**
     * Replaces all rows; if bean is null no header rows are added, so the list holds only item
     * rows.
     */
    fun setData(data: MutableList<QueueDetailListBean>?, bean: QueueDetailResqBean?) {
        mData.clear()
        // Stops the previous countdown before new times are loaded; the timer object itself is
        // kept, so the next downCount restarts it instead of creating another.
        onDestory()
        if (null != bean) {
            endTime = bean.detail?.queue_end_date ?: 0
            s_time = bean.s_time
            mData.add(BaseItemBean(TYPE_GOODS, bean.detail))
            mData.add(BaseItemBean(TYPE_TIME, bean))
            mData.add(BaseItemBean(TYPE_TITLE, null))
        }
        addData(data)
    }

    /**
     * Cancels the countdown; the screen should call it when it goes away so ticks stop reaching
     * the holder.
     */
    fun onDestory() {

        downTimer?.cancel()
    }

    /**
     * Starts or restarts the one-second countdown for the time left between s_time and endTime; it
     * is called each time an ongoing TimeHolder is bound.
     */
    private fun downCount() {
        if (s_time <= 0 || endTime <= 0) {
            return
        }
        // Less than one second left (endTime - 1 < s_time) counts as finished, so any running
        // timer is stopped.
        if (s_time < 1 || endTime - 1 < s_time) {
            downTimer?.cancel()
            return
        }
        // For example endTime 5000 and s_time 4880 give 120 seconds, so a 120000 ms timer with
        // 1000 ms ticks.
        val minEndTime = (endTime - s_time) * 1000
        if (null == downTimer) {
            downTimer = object : CountDownTimer(minEndTime, 1000) {
                override fun onFinish() {
                    mAdapterListener?.onTimeFinish()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // The local clock moves forward one second per tick, so the display counts
                    // down without asking the server again.
                    s_time += 1
                    timeHolder?.updateTime(s_time, endTime)
                    // isEnd can be set by a later bind; checking it here stops the timer on the
                    // next tick.
                    if (isEnd) {
                        downTimer?.cancel()
                    }
                }
            }
            downTimer!!.start()
        } else {
            downTimer!!.reStart(minEndTime, 1000)
        }

    }

    /**
     * Appends one TYPE_ITEM row per bean, so it also works for further pages after setData; a null
     * list adds nothing but still updates the empty state.
     */
    fun addData(data: MutableList<QueueDetailListBean>?) {
        if (null != data) {
            data.forEach {
                this.mData.add(BaseItemBean(TYPE_ITEM, it))
            }
        }
        // The empty state depends on all rows, so a header with no item rows does not count as
        // empty.
        setEmpty(this.mData.isEmpty())
    }

    override fun getItemType(position: Int): Int {
        return mData[position].type
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == TYPE_GOODS) {
            return GoodsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_snapup_goods, parent, false), mContext)
        }
        if (viewType == TYPE_TIME) {
            // Stored before returning so downCount's tick callback can reach the visible
            // countdown.
            timeHolder = TimeHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_snapup_time, parent, false), mContext)
            return timeHolder!!
        }
        if (viewType == TYPE_TITLE) {
            return TitleHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_snapup_title, parent, false))
        }
        if (viewType == TYPE_ITEM) {
            return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_snapup_item, parent, false), mContext)
        }
        return null
    }

    /**
     * Each holder gets its bean by a safe cast, so a row whose data has an unexpected type is
     * bound with null.
     */
    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position]
        if (holder is GoodsHolder) {
            holder?.init(mContext, data.data as? QueueDetailDetail)
        } else if (holder is TimeHolder) {
            holder?.init(mContext, data.data as? QueueDetailResqBean)
        } else if (holder is TitleHolder) {
            // True only when the title is the last row, meaning no item rows follow, so the holder
            // shows its empty block instead of the heading.
            holder?.init(position >= (mData.size - 1))
        } else if (holder is ItemHolder) {
            holder?.init(mContext, data.data as? QueueDetailListBean)
        }
    }

    override fun getCount(): Int {
        return mData?.size ?: 0
    }

    inner class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val ll_title: LinearLayout
        private val ll_empty: LinearLayout
        private val tv_title_title: TextView

        init {
            ll_empty = view.findViewById(R.id.ll_empty) as LinearLayout
            ll_title = view.findViewById(R.id.ll_title) as LinearLayout
            tv_title_title = view.findViewById(R.id.tv_title_title) as TextView
        }

        /**
         * Switches between the empty block and the heading; only one of the two layouts is
         * visible.
         */
        fun init(isEmpty: Boolean) {
            if (isEmpty) {
                ll_empty.visibility = View.VISIBLE
                ll_title.visibility = View.GONE
            } else {
                ll_empty.visibility = View.GONE
                ll_title.visibility = View.VISIBLE

            }
            tv_title_title.setText(if (!isEnd && isQiang) "-  好友点赞记录  -" else "-  抢购成功者名单  -")
        }
    }

    inner class GoodsHolder(view: View, mContext: Activity) : RecyclerView.ViewHolder(view) {
        private val tv_goods_title: TextView
        private val tv_goods_count: TextView
        private val tv_market_price: TextView
        private val tv_price: TextView
        private val iv_goods_img: ImageView

        init {
            tv_goods_title = view.findViewById(R.id.tv_goods_title) as TextView
            tv_goods_count = view.findViewById(R.id.tv_goods_count) as TextView
            tv_market_price = view.findViewById(R.id.tv_market_price) as TextView
            tv_price = view.findViewById(R.id.tv_price) as TextView
            iv_goods_img = view.findViewById(R.id.iv_goods_img) as ImageView
        }

        fun init(mContext: Activity, bean: QueueDetailDetail?) {
            tv_goods_title.setText(bean?.title)
            tv_goods_count.setText(AndriodUtils.formatText(R.string.limit_count_j, bean?.queue_num))
            // Prices are divided by 100.0 before AndriodUtils.getDecimal, so a price of 1999 is
            // passed on as 19.99; a null bean shows 0.
            val price = bean?.price ?: 0
            tv_market_price.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(price / 100.0)))
            // ORs the strike-through flag onto the existing paint flags so other flags on the
            // market price are kept.
            tv_market_price.getPaint().setFlags(tv_market_price.getPaint().getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            val queue_price = bean?.queue_price ?: 0
            tv_price.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(queue_price / 100.0)))
            AndriodUtils.onLoadHttpImage(mContext, bean?.pictures, iv_goods_img)
            itemView.setOnClickListener {
                startActivity(ActionDetailsActivity.newIntent(mContext, bean?.gid ?: ""))
            }
        }
    }

    inner class TimeHolder(view: View, val mContext: Activity) : RecyclerView.ViewHolder(view) {
        private val tv_day: TextView
        private val tv_div: TextView
        private val tv_hour: TextView
        private val tv_minute: TextView
        private val tv_second: TextView
        private val tv_remain_time_state: TextView
        private val tv_invite: TextView
        private val tv_status_hint: TextView
        private val v_success_frame: View
        private val ll_time_count: LinearLayout

        init {
            tv_day = view.findViewById(R.id.tv_day) as TextView
            tv_div = view.findViewById(R.id.tv_div) as TextView
            tv_hour = view.findViewById(R.id.tv_hour) as TextView
            tv_minute = view.findViewById(R.id.tv_minute) as TextView
            tv_second = view.findViewById(R.id.tv_second) as TextView
            tv_remain_time_state = view.findViewById(R.id.tv_remain_time_state) as TextView
            tv_invite = view.findViewById(R.id.tv_invite) as TextView
            tv_status_hint = view.findViewById(R.id.tv_status_hint) as TextView
            v_success_frame = view.findViewById(R.id.v_success_frame)
            ll_time_count = view.findViewById(R.id.ll_time_count) as LinearLayout
            tv_day?.setVisibility(View.VISIBLE)
            tv_div?.setVisibility(View.VISIBLE)
        }

        /**
         * Draws the time left, or the failure state once no time remains or isEnd is set;
         * snapupFaild also cancels the timer.
         */
        fun updateTime(s_time: Long, endTime: Long) {
            val minEndTime = endTime - s_time
            if (minEndTime > 0 && !isEnd) {
                // Example: 90061 seconds left gives 1 day, 1 hour, 1 minute and 1 second, shown as
                // 01, 01, 01, 01.
                val day = minEndTime / (60 * 60 * 24)
                val hour = minEndTime % (60 * 60 * 24) / (60 * 60)
                val minute = minEndTime % (60 * 60) / 60
                val second = minEndTime % 60
                tv_day.text = formatTimeString(day)
                tv_hour.text = formatTimeString(hour)
                tv_minute.text = formatTimeString(minute)
                tv_second.text = formatTimeString(second)
            } else {
                snapupFaild(mContext)
            }
        }

        /**
         * Pads single digits with a leading zero, so 5 becomes "05" and 12 stays "12".
         */
        private fun formatTimeString(time: Long) = if (time > 9) {
            time.toString()
        } else {
            "0$time"
        }

        /**
         * Chooses among three drawings: ongoing (starts the countdown), success or failure, and
         * sets isEnd to match.
         */
        fun init(mContext: Activity, bean: QueueDetailResqBean?) {
            if (bean == null) return
            // With isQiang off, only is_get decides: 1 draws success and any other value draws
            // failure, without touching the countdown or isEnd.
            if (!isQiang) {
                if (bean.detail.is_get == 1) {
                    snapupSuccess(mContext)
                } else {
                    snapupFaild(mContext)
                }
                return
            }
            // packageX is the target count and package_num the count gathered; a target of 0 is
            // the waitEnd case, where the result is only known after the time ends.
            val remain_num = bean.detail.packageX - bean.detail.package_num
            val waitEnd = bean.detail.packageX == 0
            val lastIsEnd = endTime - s_time <= 0
            // Ongoing needs time left, plus either no target or still some missing: target 10 with
            // 7 gathered leaves 3, so it stays open.
            if ((waitEnd && !lastIsEnd) || (!waitEnd && remain_num > 0 && !lastIsEnd)) {
                isEnd = false
                snapupIng(mContext, bean, waitEnd)
            } else {
                isEnd = true
                if (waitEnd) {
                    mAdapterListener?.onTimeFinish()
                } else if (remain_num <= 0) {
                    snapupSuccess(mContext)
                } else {
                    snapupFaild(mContext)
                }
            }
        }

        /**
         * The holder may have been drawn in a result style before, so every color, size,
         * visibility and button setting is reset for the ongoing style.
         */
        private fun snapupIng(mContext: Activity, bean: QueueDetailResqBean, waitEnd: Boolean) {
            val remain_num = bean.detail.packageX - bean.detail.package_num
            tv_remain_time_state.setTextColor(mContext.resources.getColor(R.color.color_4b5161))
            tv_status_hint.setTextColor(mContext.resources.getColor(R.color.color_484e54))
            tv_status_hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            tv_remain_time_state.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            if (!waitEnd) {
                // With a target, the text shows the count gathered and how many are still missing;
                // without one, only the count gathered.
                tv_remain_time_state.text = "已获得" + bean.detail.package_num + "个赞，还差" + remain_num + "个抢购成功"
                tv_status_hint.text = "先集满先发货，不成功自动退款"
            } else {
                tv_remain_time_state.text = "已获得" + bean.detail.package_num + "个赞，集赞越多机会越大"
                tv_status_hint.text = "先集满先发货，不成功自动退款"
            }
            v_success_frame.visibility = View.GONE
            ll_time_count.visibility = View.VISIBLE
            tv_invite.setBackgroundResource(R.drawable.btn_snapup_invite)
            tv_invite.text = "邀请好友点赞 >"
            tv_invite.setOnClickListener {
                mAdapterListener?.onShare()
            }
            // The countdown starts only from this state, after the views are ready to receive
            // updateTime.
            downCount()
        }

        /**
         * Failure style: countdown hidden, result frame shown, and the button opens the balance
         * details screen.
         */
        private fun snapupFaild(mContext: Activity) {
            downTimer?.cancel()
            tv_remain_time_state.setTextColor(Color.WHITE)
            tv_status_hint.setTextColor(Color.WHITE)
            tv_status_hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            tv_remain_time_state.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
            v_success_frame.visibility = View.VISIBLE
            ll_time_count.visibility = View.GONE
            tv_invite.setBackgroundResource(R.drawable.bg_border_white)
            tv_remain_time_state.text = "很遗憾！抢购失败"
            tv_invite.text = "查看退款"
            tv_status_hint.text = "订单全额退款"
            tv_invite.setOnClickListener {
                startActivity(BalanceDetailsActivity.newIntent(mContext))
            }
        }

        /**
         * Success style: countdown hidden and stopped, result frame shown, and the button opens
         * the order list with 0 as its argument.
         */
        private fun snapupSuccess(mContext: Activity) {
            tv_remain_time_state.setTextColor(Color.WHITE)
            tv_status_hint.setTextColor(Color.WHITE)
            tv_status_hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            tv_remain_time_state.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
            v_success_frame.visibility = View.VISIBLE
            ll_time_count.visibility = View.GONE
            downTimer?.cancel()
            tv_invite.setBackgroundResource(R.drawable.bg_border_white)
            tv_remain_time_state.text = "恭喜您！抢购成功"
            tv_invite.text = "查看我的订单"
            tv_status_hint.text = "48小时内发货"
            tv_invite.setOnClickListener {
                startActivity(MyorderAcrivity.newIntent(mContext, 0))
            }
        }
    }

    inner class ItemHolder(view: View, mContext: Activity) : RecyclerView.ViewHolder(view) {
        private val iv_snapup_avatar: ImageView
        private val tv_snapup_name: TextView
        private val tv_snapup_count: TextView

        init {
            iv_snapup_avatar = view.findViewById(R.id.iv_snapup_avatar) as ImageView
            tv_snapup_name = view.findViewById(R.id.tv_snapup_name) as TextView
            tv_snapup_count = view.findViewById(R.id.tv_snapup_count) as TextView
        }

        /**
         * A null bean leaves the row showing whatever a previous bind put there.
         */
        fun init(mContext: Activity, bean: QueueDetailListBean?) {
            if (bean == null) return
            AndriodUtils.onLoadHttpImage(mContext, bean.avatar, iv_snapup_avatar)
            tv_snapup_name.setText(bean.nickname)
            // Shows the count gathered for this entry followed by a unit suffix.
            tv_snapup_count.setText(bean.package_num.toString() + "个")
        }
    }

    /**
     * Routes every holder's navigation through the Activity the adapter was built with.
     */
    fun startActivity(newIntent: Intent) {
        mContext.startActivity(newIntent)
    }

    var mAdapterListener: OnAdapterListener? = null

    /**
     * onTimeFinish fires when the countdown finishes or a no-target round is bound with no time
     * left; onShare fires from the invite button while the snap-up is ongoing.
     */
    interface OnAdapterListener {
        fun onTimeFinish()
        fun onShare()
    }
}
