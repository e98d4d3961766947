/*
 * Builds the home screen of a RecyclerView from a list of typed rows: a banner header with
 * shortcut buttons, topic tiles, a flash-sale strip, any number of recommendation blocks, and a
 * category pager that always stays last. setData resets mData to the four fixed rows and addData
 * slides recommendation rows in before the final one. Each row's type picks the holder that
 * onCreateHolder inflates and onBindHolder fills with that row's data. A CountDownTimer advances
 * the shared s_time once per second and pushes the remaining time into the one remembered
 * QiangHolder. Holders launch other activities through the host Activity, and the header's
 * shortcut buttons check login first.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActDetailsActivity
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.activity.ExchangeActivity
import com.caldavel.shop.activity.GoodsDetailsTuanAndQiangActivity
import com.caldavel.shop.activity.HouseActivity
import com.caldavel.shop.activity.InviteFriendActivity
import com.caldavel.shop.activity.LoginFlowActivity
import com.caldavel.shop.activity.LottoActivity
import com.caldavel.shop.activity.PhoneRechargeActivity
import com.caldavel.shop.activity.QiangMoreActivity
import com.caldavel.shop.activity.TaskCenterActivity
import com.caldavel.shop.activity.TopicActivity
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.BannerListBean
import com.caldavel.shop.bean.databean.CategoryListBean
import com.caldavel.shop.bean.databean.HomeQueueListBean
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.bean.databean.MallIndexBean
import com.caldavel.shop.bean.databean.MallListBean
import com.caldavel.shop.bean.databean.ModelListBean
import com.caldavel.shop.fragment.HomeCateJiaJuFragment
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.CountDownTimer
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.view.RecyclerViewBanner
import com.caldavel.shop.view.banner.BannerLayout
import com.caldavel.shop.view.sliding.PagerSlidingTabStrip
import com.caldavel.shop.view.sliding.PagerSlidingTabStripHelper

/**
 * mContext, handed to EmptyAdapter, is the Activity used for every inflate and startActivity in
 * the holders below.
 */
class HomeAdapter(mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext) {
    private var itemClockListener: onItemClockListener? = null
    /**
     * Last QiangHolder created by onCreateHolder; the timer's onTick writes into it, so ticks
     * before that row is created update nothing.
     */
    private var qiangHolder: QiangHolder? = null
    /**
     * Created on the first valid downCount and reused afterwards; onDestory cancels it.
     */
    private var downTimer: CountDownTimer? = null
    /**
     * Row order set by setData: index 0 head, 1 topic, 2 flash sale, then recommendations, with
     * the category row always at the end.
     */
    internal var mData: MutableList<BaseItemBean> = ArrayList()

    /**
     * End of the countdown in seconds, taken from the first queue entry; it is multiplied by 1000
     * only when building the timer duration.
     */
    private var minEndTime: Long = 0
    /**
     * Server time in seconds; set from the response, then increased by one on each tick.
     */
    private var s_time: Long = 0

    /**
     * 设置数据
     */
    fun setData(data: List<MallListBean>?, bean: MallIndexBean?) {
        // The category row is added last so that addData can pop it off and re-append it after the
        // recommendations.
        mData.clear()
        mData.add(BaseItemBean(TYPE_HEAD, bean?.banner))
        mData.add(BaseItemBean(TYPE_TOPIC, bean?.model))
        mData.add(BaseItemBean(TYPE_QIANG, bean?.queue))
        mData.add(BaseItemBean(TYPE_ITEM, bean?.category))

        // Keeps the model entry named "每日特价" for the header's ll_mrtj button; if no entry matches,
        // mrtjData keeps whatever it held before.
        bean?.model?.firstOrNull { itemBean ->
            TextUtils.equals(itemBean.name, "每日特价")
        }?.let { mrtjData = it }

        // addData also calls notifyDataSetChanged, so setData needs no refresh of its own.
        addData(data)
        // The countdown only starts when the response carries both a server time and a non-empty
        // queue.
        downCount(bean?.s_time,bean?.queue)
    }

    fun onDestory() {
        downTimer?.cancel()
    }

    /**
     * Computes how long the flash sale has left and starts, restarts or cancels downTimer to
     * match.
     */
    private fun downCount(t: Long?, queue: List<HomeQueueListBean>?) {
        if(t == null){
            return
        }
        if (queue == null || queue.isEmpty()) {
            return
        }

        // Only the first queue entry's end date drives the countdown; later entries are ignored.
        minEndTime = queue[0].queue_end_date
        s_time = t
        //小于0就是过期了
        if (minEndTime < Long.MAX_VALUE && s_time < minEndTime && s_time > 0) {
            val duration = (minEndTime - s_time) * 1000
            if (downTimer == null) {
                downTimer = object : CountDownTimer(duration, 1000) {
                    // Nothing happens at the end, so the display keeps its last tick value.
                    override fun onFinish() {

                    }

                    override fun onTick(millisUntilFinished: Long) {
                        // The time is advanced by counting ticks rather than reading a clock, so
                        // the display stays correct only while ticks arrive every 1000 ms.
                        s_time++
                        qiangHolder?.updateTimes(s_time,minEndTime)
                    }
                }
                downTimer!!.start()
            } else {
                // The existing timer object is reused through reStart with the new duration, so
                // this adapter holds only one timer.
                downTimer!!.reStart(duration, 1000)
            }
        } else {
            // An expired or out-of-range time stops any running countdown.
            downTimer?.cancel()
        }
    }

    /**
     * 在最后一项之前添加推荐数据
     */
    fun addData(data: List<MallListBean>?) {
        // Requires at least one row, which setData guarantees; on an empty mData removeAt(-1)
        // throws. Each call appends further recommendation rows before the category row, and null
        // data just puts that row back.
        val last = mData.removeAt(mData.size - 1)
        data?.forEach {
            mData.add(BaseItemBean(TYPE_RECOM, it))
        }
        mData.add(last)
        notifyDataSetChanged()
    }

    /**
     * Row type codes; any type not matched in onCreateHolder, TYPE_ITEM included, gets a
     * CateHolder.
     */
    private val TYPE_HEAD = 103
    private val TYPE_TOPIC = 102
    private val TYPE_QIANG = 101
    private val TYPE_RECOM = 104
    private val TYPE_ITEM = 100
    /**
     * Daily-special model found by setData; null means the ll_mrtj button does nothing.
     */
    private var mrtjData: ModelListBean? = null

    override fun getItemType(position: Int): Int {
        return mData[position].type
    }

    /**
     * Each type inflates its own layout; the QiangHolder is also stored so the timer can reach it.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent.context).inflate(com.caldavel.shop.R.layout.item_home_head, parent, false)
            return HeadHolder(view, mContext)
        } else if (viewType == TYPE_TOPIC) {
            val view = LayoutInflater.from(parent.context).inflate(com.caldavel.shop.R.layout.item_home_topic, parent, false)
            return TopicHolder(view, mContext)
        } else if (viewType == TYPE_QIANG) {
            val view = LayoutInflater.from(parent.context).inflate(com.caldavel.shop.R.layout.item_home_qiang, parent, false)
            qiangHolder = QiangHolder(view, mContext)
            return qiangHolder
        } else if (viewType == TYPE_RECOM) {
            val view = LayoutInflater.from(parent.context).inflate(com.caldavel.shop.R.layout.item_home, parent, false)
            return RecomHolder(view)
        } else {
            // Inflated with no parent, so this row's root layout params come only from what
            // CateHolder sets later.
            val view = View.inflate(mContext, R.layout.item_home_cate, null)
            return CateHolder(view, mContext)
        }
    }

    /**
     * The as? casts turn data of the wrong outer type into null, which each holder's init then
     * treats as empty; the element types are unchecked.
     */
    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadHolder) {
            holder.init(mContext, mData[position].data as? List<BannerListBean>)
        } else if (holder is TopicHolder) {
            holder.init(mContext, mData[position].data as? List<ModelListBean>)
        } else if (holder is QiangHolder) {
            holder.init(mContext, mData[position].data as? List<HomeQueueListBean>)
        } else if (holder is RecomHolder) {
            holder.init(mContext, mData[position].data as? MallListBean)
        } else if (holder is CateHolder) {
            // Data that is a List but not an ArrayList arrives here as null.
            holder.init(mContext, mData[position].data as? ArrayList<CategoryListBean>)
        }
    }


    override fun getCount(): Int {
        return mData.size
    }

    /**
     * Lets the inner holders start activities through the host Activity.
     */
    internal fun startActivity(newIntent: Intent) {
        mContext.startActivity(newIntent)
    }


    /**
     * Binds the banner carousel and the four shortcut buttons at the top of the list.
     */
    inner class HeadHolder(itemView: View, mContext: Activity) : RecyclerView.ViewHolder(itemView) {
        var mRvbBanner = itemView.findViewById<RecyclerViewBanner>(R.id.rvb_banner)
        var mRlBanner: RelativeLayout = itemView.findViewById(R.id.rl_banner)
        var mLlMrtj: LinearLayout = itemView.findViewById(R.id.ll_mrtj)
        var mLlHfcz: LinearLayout = itemView.findViewById(R.id.ll_hfcz)
        var mLlLotto: LinearLayout = itemView.findViewById(R.id.ll_lotto)
        var mLlZqpb: LinearLayout = itemView.findViewById(R.id.ll_zqpb)
        /**
         * One listener shared by all four shortcut buttons; a user who is not logged in is always
         * sent to the login flow, whichever button was tapped.
         */
        val listener: View.OnClickListener = View.OnClickListener { v ->
            if (!UserDataManager.getInstance().isLogin()){
                // 6：登录类型为登录
                startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
                return@OnClickListener
            }
            when (v.id) {
                com.caldavel.shop.R.id.ll_zqpb -> {
                    // 跳转任务中心
                    startActivity(TaskCenterActivity.newIntent(mContext))
                }
                com.caldavel.shop.R.id.ll_lotto -> {
                    // 跳转抽奖
                    startActivity(LottoActivity.newIntent(mContext))
                }
                com.caldavel.shop.R.id.ll_mrtj -> {
                    // 每日特价
                    if(mrtjData==null)return@OnClickListener
                    // 跳转专题
                    startActivity(TopicActivity.newIntent(mContext,mrtjData!!.tid?:"",mrtjData!!.icon?:""))
                }
                com.caldavel.shop.R.id.ll_hfcz -> {
                    // 跳转话费充值
                    startActivity(PhoneRechargeActivity.newIntent(mContext))
                }
            }
        }

        fun init(mContext: Activity, list: List<BannerListBean>?) {

            // A null or empty banner list hides the whole banner area; the shortcut buttons are
            // still wired below.
            if (list.isNullOrEmpty()) {
                mRlBanner.visibility = View.GONE
            } else {
                mRlBanner.visibility = View.VISIBLE
                mRvbBanner.setRvBannerData(list)
                mRvbBanner.setOnSwitchRvBannerListener(object : RecyclerViewBanner.OnSwitchRvBannerListener {
                    override fun switchBanner(position: Int, imageView: AppCompatImageView?) {
                        // The carousel position indexes the list directly, so it must stay within
                        // the list passed here.
                        AndriodUtils.onLoadHttpImage(mContext, list!![position].picture, imageView)
                    }
                })

                // The banner container is sized by AdapterUi.getViewRealWH, and new LinearLayout
                // params replace the previous ones on every bind.
                var point = AdapterUi.getViewRealWH(1,0,750,362)
                mRlBanner.setLayoutParams(LinearLayout.LayoutParams(point.x,point.y))
                mRvbBanner.setOnRvBannerClickListener { position ->
                    val bean = list!![position]
                    // Banner type 1 opens goods details and 3 opens activity details, both with
                    // bean.value; type 2 opens the invite page, and other types do nothing.
                    when (bean.type) {
                        1 -> {
                            // 跳转商品详情
                            mContext.startActivity(ActionDetailsActivity.newIntent(mContext, bean.value))
                        }
                        2 -> {
                            // 跳转专属邀请码
                            mContext.startActivity(InviteFriendActivity.newIntent(mContext))
                        }
                        3 -> {
                            // 跳转活动详情
                            mContext.startActivity(ActDetailsActivity.newIntent(mContext, bean.value))
                        }
                    }
                }
            }
            // Listeners are set on every bind, whether or not a banner is shown.
            mLlMrtj.setOnClickListener(listener)
            mLlHfcz.setOnClickListener(listener)
            mLlLotto.setOnClickListener(listener)
            mLlZqpb.setOnClickListener(listener)
        }
    }

    /**
     * Nested, not inner, so it gets its context and size passed in instead of reading the outer
     * adapter.
     */
    class WebBannerAdapter(private val context: Context, private val point: Point, private val urlList: List<BannerListBean>?) : RecyclerView.Adapter<WebBannerAdapter.MzViewHolder>() {

        private var onBannerItemClickListener: BannerLayout.OnBannerItemClickListener? = null

        fun setOnBannerItemClickListener(onBannerItemClickListener: BannerLayout.OnBannerItemClickListener) {
            this.onBannerItemClickListener = onBannerItemClickListener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MzViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_banner, parent, false)
            return MzViewHolder(view)
        }

        override fun onBindViewHolder(holder: MzViewHolder, position: Int) {
            if (urlList.isNullOrEmpty()) {
                return
            }
            // Wraps the position into the list, e.g. with 3 entries position 7 maps to index 1;
            // the click reports the wrapped index.
            val i = position % urlList.size
            val entity = urlList[i]
            AndriodUtils.onLoadHttpImage(context, entity.picture, holder.imageView)

            holder.imageView.setOnClickListener {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener!!.onItemClick(i)
                }
            }
        }

        override fun getItemCount(): Int {
            return urlList?.size ?: 0
        }

        inner class MzViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The holder reads point from the enclosing WebBannerAdapter, which is why it is an
             * inner class.
             */
            var imageView: ImageView = itemView.findViewById<View>(R.id.image) as ImageView

            init {
                // Scales the given size down by 1.45 and truncates, e.g. 750 x 362 becomes 517 x
                // 249.
                val displayWidth = (point.x / 1.45).toInt()
                val displayHeight = (point.y / 1.45).toInt()
                val layoutParams = RelativeLayout.LayoutParams(displayWidth, displayHeight)
                imageView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Shows the flash-sale goods and the hh:mm:ss countdown that updateTimes fills.
     */
    inner class QiangHolder(view: View, mContext: Activity) : RecyclerView.ViewHolder(view) {
        private var mHour: TextView
        private var mMinute: TextView
        private var mSecond: TextView
        private var mMore: ImageView
        private var mDh: ImageView
        private var mItemRoot: LinearLayout

        init {
            mHour = view.findViewById(R.id.tv_hour)
            mMinute = view.findViewById(R.id.tv_minute)
            mSecond = view.findViewById(R.id.tv_second)
            mMore = view.findViewById(R.id.iv_qiang_more)
            mDh = view.findViewById(R.id.iv_qiang_dh)
            mItemRoot = view.findViewById(R.id.ll_qiang_root)
            // The more and exchange buttons open their screens without a login check.
            mMore.setOnClickListener { startActivity(QiangMoreActivity.newIntent(mContext)) }
            mDh.setOnClickListener { startActivity(ExchangeActivity.newIntent(mContext)) }
        }

        /**
         * A null or empty list returns early and leaves any goods from an earlier bind on screen.
         */
        fun init(mContext: Activity, bean: List<HomeQueueListBean>?) {
            if (bean == null || bean.isEmpty()) {
                return
            }
            // One params object with an 8dp left margin is passed to every addView below.
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = AndriodUtils.dip2px(mContext, 8f)
            // Children are rebuilt on each bind so a rebind does not duplicate goods.
            mItemRoot.removeAllViews()
            bean.forEach { item ->
                val view = View.inflate(mContext, com.caldavel.shop.R.layout.item_home_qiang_item, null)
                mItemRoot.addView(view, layoutParams)
                val iv = view.findViewById<ImageView>(R.id.iv_sub_qiang_img)
                val tv = view.findViewById<TextView>(R.id.tv_sub_qiang_price)
                val org_tv = view.findViewById<TextView>(R.id.tv_sub_qiang_org_price)
                AndriodUtils.onLoadHttpImage(mContext, item.pictures, iv)
                // Prices are in cents and divided by 100 before getDecimal, so 1999 becomes 19.99.
                tv.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(item.queue_price / 100.0))
                org_tv.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(item.price / 100.0))
                view.setOnClickListener {
                    // The false flag is passed for every flash-sale item opened from this row.
                    startActivity(GoodsDetailsTuanAndQiangActivity.newIntent(mContext, item.id, false))
                }
            }
        }

        /**
         * Splits the seconds left into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5,
         * shown as 01, 02 and 05; hours are not capped at 24.
         */
        fun updateTimes(stime: Long, ltime: Long) {
            val long = ltime - stime
            val longh = long / 3600
            val timelm = long - longh * 3600
            val longm = timelm / 60
            val sWorld = long % 60

            if (mHour != null) {
                mHour.text = formatTime(longh)
            }
            if (mMinute != null) {
                mMinute.text = formatTime(longm)
            }
            if (mSecond != null) {
                mSecond.text = formatTime(sWorld)
            }


        }

        private fun formatTime(time: Long): String {
            // Pads single digits to two, e.g. 7 becomes "07" and 12 stays "12".
            return if (time > 9) time.toString() + "" else "0$time"
        }
    }

    /**
     * One recommendation block: a topic image above a row of its goods.
     */
    inner class RecomHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var mIvTopicImg: ImageView
        internal var mLlTopicGoods: LinearLayout
        var mLlContentRoot: LinearLayout


        init {
            mIvTopicImg = view.findViewById(R.id.iv_topic_img)
            mLlTopicGoods = view.findViewById(R.id.ll_topic_goods)
            mLlContentRoot = view.findViewById(R.id.ll_content_root)
        }


        /**
         * A null block returns early and leaves the views as the last bind left them.
         */
        fun init(mContext: Activity, bean: MallListBean?) {
            if (bean == null) {
                return
            }
            AndriodUtils.onLoadHttpImage(mContext, bean.image, mIvTopicImg)
            // The goods row is cleared first because recycled holders keep their old children.
            mLlTopicGoods.removeAllViews()
            bean.item.forEach { item ->
                val view = View.inflate(mContext, com.caldavel.shop.R.layout.item_home_goods, null)

                val titleTv = view.findViewById<TextView>(R.id.tv_item_goods_title)
                titleTv.text = item.title
                val priceTv = view.findViewById<TextView>(R.id.tv_item_goods_price)
                // sell_price is in cents, handled the same way as the flash-sale prices.
                priceTv.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(item.sell_price / 100.0))

                val imageView = view.findViewById<ImageView>(R.id.iv_item_goods_img)
                AndriodUtils.onLoadSmallImage(mContext, item.pictures, imageView)

                // Tapping a goods item opens its details by gid, while tapping the rest of the
                // block opens the topic.
                view.setOnClickListener { mContext.startActivity(ActionDetailsActivity.newIntent(mContext, item.gid)) }
                // The flash-sale badge shows only when is_queue equals 1.
                view.findViewById<ImageView>(R.id.iv_item_is_qiang).visibility = if (item.is_queue != 1) View.GONE else View.VISIBLE
                mLlTopicGoods.addView(view)
            }
            mLlContentRoot.setOnClickListener {
                mContext.startActivity(TopicActivity.newIntent(mContext,bean.tid,bean.image))
            }
        }
    }

    /**
     * Shows two topic tiles from the model list plus a fixed right-bottom tile.
     */
    inner class TopicHolder(view: View, mContext: Activity) : RecyclerView.ViewHolder(view) {


        internal var rl_topic_left: RelativeLayout
        internal var rl_topic_right_top: RelativeLayout
        internal var rl_topic_right_bottom: RelativeLayout
        internal var mIvLeft: ImageView
        internal var mTvLeft: TextView
        internal var mIvRightTop: ImageView
        internal var mTvRightTop: TextView
        internal var mIvRightBottom: ImageView

        init {
            rl_topic_left = view.findViewById(R.id.rl_topic_left)
            rl_topic_right_top = view.findViewById(R.id.rl_topic_right_top)
            rl_topic_right_bottom = view.findViewById(R.id.rl_topic_right_bottom)
            mIvLeft = view.findViewById(R.id.iv_topic_left)
            mTvLeft = view.findViewById(R.id.tv_topic_left)
            mIvRightTop = view.findViewById(R.id.iv_topic_right_top)
            mTvRightTop = view.findViewById(R.id.tv_topic_right_top)
            mIvRightBottom = view.findViewById(R.id.iv_topic_right_bottom)
        }

        /**
         * Entries 1 and 2 fill the left and right-top tiles and entry 0 is not shown here, so a
         * single-entry list binds no topic tile.
         */
        fun init(mContext: Activity, bean: List<ModelListBean>?) {
            if (bean == null || bean.isEmpty()) {
                return
            }

            if (bean.size > 1) {
                AndriodUtils.onLoadHttpImage(mContext, bean[1].icon, mIvLeft)
                mTvLeft.text = bean[1].name
                rl_topic_left.setOnClickListener {
                    mContext.startActivity(TopicActivity.newIntent(mContext, bean[1].tid?:"",bean[1].icon?:""))
                }
            }

            if (bean.size > 2) {
                AndriodUtils.onLoadHttpImage(mContext, bean[2].icon, mIvRightTop)
                mTvRightTop.text = bean[2].name
                rl_topic_right_top.setOnClickListener {
                    mContext.startActivity(TopicActivity.newIntent(mContext, bean[2].tid?:"",bean[2].icon?:""))
                }
            }

            // The right-bottom tile always opens HouseActivity, but only when the list is
            // non-empty.
            rl_topic_right_bottom.setOnClickListener { mContext.startActivity(HouseActivity.newIntent(mContext)) }

        }

    }

    /**
     * Last row of the list: a tab strip over a ViewPager with one HomeCateJiaJuFragment per
     * category.
     */
    inner class CateHolder(view: View, mContext: Activity) : RecyclerView.ViewHolder(view) {
        private var adapter: MyAdapter? = null
        var mTlTabs: PagerSlidingTabStrip
        var mVpPage: ViewPager
        /**
         * Built once per holder; later binds with other categories do not rebuild the fragments.
         */
        var mFragments: MutableList<BaseFragment> = ArrayList()

        var category: ArrayList<CategoryListBean>? = null

        init {
            mTlTabs = view.findViewById(R.id.tl_cate_tabs)
            mVpPage = view.findViewById(R.id.vp_cate_pager)
        }

        /**
         * Stores the categories before initFragments, which reads the category field rather than
         * its argument.
         */
        fun init(mContext: Activity, beans: ArrayList<CategoryListBean>?) {
            category = beans
            // The pager is the screen height minus 150dp, so it fills most of the screen when this
            // row scrolls into view.
            val height = AndriodUtils.getScreenHeight(mContext) - AndriodUtils.dip2px(mContext, 150f)
            val linearLayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            mVpPage.layoutParams = linearLayout
            initFragments(beans)
            initPager(mContext)
        }

        private fun initFragments(beans: ArrayList<CategoryListBean>?) {
            if (category == null) return
            // Guards against inserting the extra entry and building fragments again on a rebind of
            // this holder.
            if (mFragments.isNotEmpty()) return

            // Puts an entry with cid "0" and the label "全部" at index 0 of the caller's list, so
            // category titles stay index-aligned with mFragments.
            var bean: CategoryListBean? = CategoryListBean("0","全部",null)
            category!!.add(0,bean!!)
            category?.forEach {item->
                val fragment = HomeCateJiaJuFragment()
                val bundle = Bundle()
                // Each fragment gets its category id as the "cid" argument.
                bundle.putString("cid", item.cid )
                fragment.arguments = bundle
                mFragments.add(fragment)
            }
        }


        private fun initPager(mContext: Activity) {
            // The pager is set up once per holder; a host that is not an AppCompatActivity leaves
            // the pager without an adapter.
            if (adapter == null) {
                if (mContext !is AppCompatActivity) {
                    return
                }
                val supportFragmentManager = mContext.getSupportFragmentManager()
                adapter = MyAdapter(supportFragmentManager)
                mVpPage.adapter = adapter

                val dip2px = AndriodUtils.dip2px(mContext, 15f)
                // The selected tab is 14sp and bold, the others 12sp and regular, each with 15dp
                // horizontal padding.
                mTlTabs.setSelectChangeListener(PagerSlidingTabStrip.OnSelectChangeListener { view, isSelected ->
                    if(view is TextView){
                        view.setPadding(dip2px, 0, dip2px, 0)
                        if (isSelected) {
                            view.textSize = 14f
                            view.paint.isFakeBoldText = true
                        } else {
                            view.textSize = 12f
                            view.paint.isFakeBoldText = false
                        }
                    }
                })
                mTlTabs.setViewPager(mVpPage)
                PagerSlidingTabStripHelper.setTabsValueNoIndicator(mTlTabs)
            }
        }


        /**
         * Pages come straight from mFragments, using the host Activity's support FragmentManager.
         */
        inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getItem(position: Int): Fragment? {
                return mFragments[position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                // Uses the same index into category, which lines up with mFragments because of the
                // entry inserted at index 0.
                return category!![position].name
            }
        }
    }


    /**
     * Callback type kept by setOnitemClickListener for item clicks carrying a MallBean.ListBean.
     */
    interface onItemClockListener {
        fun onItemclick(view: View, bean: MallBean.ListBean)
    }

    fun setOnitemClickListener(itemClockListener: onItemClockListener) {
        this.itemClockListener = itemClockListener
    }

}
