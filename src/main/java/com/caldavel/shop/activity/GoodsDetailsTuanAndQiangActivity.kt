/*
 * Shows the detail page for a group-buy or flash-sale item, chosen by the IS_TUAN extra, and
 * builds the banner, prices, comments, spec rows, shop card and open-group list from the
 * BaoMingBean it fetches on every resume. loadData posts the goods id, setData fills the views,
 * initEmpty switches between content and the empty page, and loadXgGoods then fills the
 * recommendations. One CountDownTimer moves the shared s_time forward each second and redraws
 * either the per-group remaining times in timeViews or the day/hour/minute/second boxes, then
 * reloads when it runs out. Buying goes through tvBuy: it checks login, item type and enrolment,
 * opens ChooseGoodsInfoDialog with content and pay type picked from isTuan and isSingleBuy, and
 * then opens the order page.
 */
package com.caldavel.shop.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.ProductInfoBean
import com.caldavel.shop.bean.databean.GroupDetailResqBean
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.bean.home.BaoMingBean
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.CountDownTimer
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.utils.share
import com.caldavel.shop.utils.showHintDialog
import com.caldavel.shop.view.ObservableScrollView
import com.caldavel.shop.view.RecyclerViewBanner
import com.caldavel.shop.view.dialog.ChooseGoodsInfoDialog
import com.caldavel.shop.view.dialog.GroupIntoDialog
import com.caldavel.shop.view.dialog.HintDialog
import com.caldavel.shop.view.view.CollapsibleTextView

/**
 * 拼团,抢购详情
 */

class GoodsDetailsTuanAndQiangActivity : BaseActivity(), View.OnClickListener {
    /**
     * The single timer shared by the flash-sale countdown and the group rows; initCountDown
     * restarts it instead of creating a second one, and onDestroy cancels it.
     */
    var countDown: CountDownTimer? = null

    private var hasData: Boolean = false
    /**
     * Drives the scrolling of the group list when it has more than five rows; initTuanList cancels
     * and drops it before rebuilding the rows, so an old animation never runs against new
     * children.
     */
    private var animator: ValueAnimator? = null
    /**
     * Screen y of the bottom of abl_top, measured in initEmpty once content is shown; the scroll
     * listener shows the floating tab bar once the in-page tab row rises to this line.
     */
    private var maxFloatHeight: Int = 0
    /**
     * Starts true to match initEvent, which marks both "pics" tabs selected; showPics ignores a
     * request that matches the current state.
     */
    private var isShowPics = true//是否显示图文详情
    private var mCartDialog: ChooseGoodsInfoDialog? = null
    private var mData: BaoMingBean? = null
    /**
     * One Rect reused by every scroll event to receive the global bounds of the in-page tab row,
     * so no Rect is allocated per scroll.
     */
    var floatPadding = Rect()
    var mGid: String? = null
    var isTuan: Boolean = false
    /**
     * Set in onDestroy so the list animation's end callback stops restarting itself once the
     * activity is gone.
     */
    private var isEnd: Boolean = false

    private val oneHour = 60 * 60 * 1000
    private val oneDay = oneHour * 24
    /**
     * Server time in seconds, taken from the bean and then raised by one on each timer tick, so
     * tag minus s_time on a group row shrinks by one each second.
     */
    var s_time: Long = 0
    /**
     * End of the current countdown in seconds; for a group-buy it holds the earliest end_time
     * among the group rows, not the sale end.
     */
    var queue_end_date: Long = 0

    /**
     * Time views of the group rows; each carries its row's end_time (seconds) as a Long tag, which
     * updateTime reads back to print that row's remaining time.
     */
    private val timeViews = ArrayList<TextView>()
    private var isPlay: Boolean = false
    /**
     * True only for the "buy alone" button; it picks the normal pay type, unlocks the real spec
     * list for a flash-sale item and skips the enrolment check in tvBuy.
     */
    private var isSingleBuy = false

    /**
     * Tells showChooseOption which price to offer: sell_price for buy and add, queue_price for
     * snap-up, group_price for group.
     */
    enum class EnumCtrlType {
        TYPE_BUY,//直接购买
        TYPE_ADD,//加入购物车
        TYPE_SNAPUP,//抢购
        TYPE_GROUP//拼团
    }

    override fun getResId(): Int {
        return R.layout.activity_goods_details_tuan
    }

    /**
     * Reloads on every resume, not only on first create, so stock, groups and collect state are
     * fresh after coming back from the order or login pages.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * The intent extras must be read before initView, because initView chooses the rule label text
     * from isTuan.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mGid = intent.getStringExtra(GID)
        isTuan = intent.getBooleanExtra(IS_TUAN, false)
        initView()
        initEvent()
        // Content stays hidden until the first response; switchData then shows either it or the
        // empty page.
        findViewById<RelativeLayout>(R.id.rl_content_root).visibility = View.GONE
    }

    private fun initEvent() {
        // Shows the floating tab bar while the in-page tab row's top is at or above maxFloatHeight
        // and hides it once the row scrolls back below that line.
        findViewById<ObservableScrollView>(R.id.sv_view).setOnScrollChangedListener { x, y, oldX, oldY ->
            findViewById<LinearLayout>(R.id.ll_info_titles).getGlobalVisibleRect(floatPadding)
            Log.d("OnScrollChangedListener", floatPadding.toString())
            findViewById<LinearLayout>(R.id.ll_top_float).visibility = if (floatPadding.top <= maxFloatHeight) View.VISIBLE else View.GONE
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right_icon).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_banner_play).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_tuan_rule).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_comments_more).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_into_shops).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_goods_pics).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_goods_details).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_goods_pics1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_goods_details1).setOnClickListener(this)
        // Both tab rows (in-page and floating) begin on the "pics" tab, matching isShowPics =
        // true.
        findViewById<TextView>(R.id.tv_goods_pics).isSelected = true
        findViewById<TextView>(R.id.tv_goods_pics1).isSelected = true
        findViewById<View>(R.id.v_frame).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_service).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_buy_single).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_buy_tuan).setOnClickListener(this)
    }

    /**
     * Toggles between the banner with its play button and the video panel; pausing keeps the
     * position, so the next tap resumes from there.
     */
    private fun veidoPlay() {
        isPlay = !isPlay
        if (isPlay) {
            findViewById<ImageView>(R.id.iv_banner_play).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.VISIBLE
            findViewById<VideoView>(R.id.vv_view).requestFocus()
            findViewById<VideoView>(R.id.vv_view).start()
        } else {
            findViewById<ImageView>(R.id.iv_banner_play).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_video).visibility = View.GONE
            findViewById<VideoView>(R.id.vv_view)?.pause()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The video overlay and the play button share one toggle, so tapping the playing video
            // stops it and brings the banner back.
            R.id.v_frame, R.id.iv_banner_play -> {
                veidoPlay()
            }
            R.id.iv_back -> finish()
            R.id.ll_collect -> collectSwitch()
            R.id.tv_goods_pics, R.id.tv_goods_pics1 -> showPics(true)
            R.id.tv_goods_details, R.id.tv_goods_details1 -> showPics(false)
            R.id.tv_comments_more -> startActivity(CommentListActivity.newIntent(mContext, mGid))
            R.id.iv_right_icon -> {
                // Shares with type 3 and the goods id through the share helper, using this
                // activity's fragment manager.
                share(3, mGid, supportFragmentManager)
            }
            R.id.tv_tuan_rule -> {
                tuanRule()
            }
            R.id.tv_into_shops -> {
                startActivity(ShopsActivity.newIntent(mContext, mData?.shop?.mid, mData?.m_short_name))
            }
            R.id.ll_buy_single -> {
                isSingleBuy = true
                // Buying alone always lets the buyer change the quantity and uses the TYPE_BUY
                // price, for both modes.
                tvBuy("", true, EnumCtrlType.TYPE_BUY)
            }
            R.id.ll_buy_tuan -> {
                isSingleBuy = false
                // The main button opens a group for a group-buy and starts the snap-up for a flash
                // sale; only the group case allows changing the quantity.
                tvBuy("", isTuan, if (isTuan) EnumCtrlType.TYPE_GROUP else EnumCtrlType.TYPE_SNAPUP)
            }
            R.id.rl_service -> {
                ToastManager.showShort(mContext, "程序员小哥正在拼命开发中...")
            }

        }
    }

    /**
     * Title and text depend on the mode; the flash-sale text also changes when the loaded item
     * reports is_end == 1, and before any data is loaded the non-ended text is shown.
     */
    private fun tuanRule() {
        val string = if (isTuan) "拼团规则" else "抢购规则"
        val string1: String
        if (isTuan) {
            string1 = "1.拼团需在24小时内完成，倒计时归零拼团结束。\n\n2.邀请好友参与拼团，人满发货，人不满 退款。\n\n3.拼团失败10分钟内全额退还订单货款。"
        } else {
            string1 = if (mData?.is_end == 1)
                getString(R.string.snapup_desc_detail_wait_end)
            else getString(R.string.snapup_desc_detail1)
        }
        HintDialog.Builder(mContext).setTitle(string).setContent(
                string1).build().show()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_title).setText(R.string.goods_details)
        findViewById<TextView>(R.id.tv_empty_desc).setText(R.string.goods_has_xiajia)
        findViewById<ImageView>(R.id.iv_right_icon).setImageResource(R.drawable.icon_goods_share)
        findViewById<TextView>(R.id.tv_goods_rule).setText(if (isTuan) "齐啪拼团" else "齐啪快抢")
        // The banner size comes from AdapterUi using 800 by 800 design values, and it replaces the
        // layout params, so the banner must sit inside a LinearLayout.
        val realWH = AdapterUi.getViewRealWH(1, 0, 800.0, 800.0)
        findViewById<RelativeLayout>(R.id.rl_banner).layoutParams = LinearLayout.LayoutParams(realWH.x, realWH.y)
    }

    /**
     * 显示图文一还是详情
     *
     * @param isShowPics
     */
    private fun showPics(isShowPics: Boolean) {
        // Returning early keeps repeated taps on the active tab from redoing the styling.
        if (this.isShowPics == isShowPics) {
            return
        }
        this.isShowPics = isShowPics
        // Each branch restyles both tab rows (tv_goods_* and tv_goods_*1) so the floating bar and
        // the in-page row always show the same tab; only one of the two panels is visible at a
        // time.
        if (this.isShowPics) {//显示图文详情
            findViewById<TextView>(R.id.tv_goods_pics).paint.setFakeBoldText(true)
            findViewById<TextView>(R.id.tv_goods_details).paint.setFakeBoldText(false)
            findViewById<TextView>(R.id.tv_goods_pics).isSelected = true
            findViewById<TextView>(R.id.tv_goods_details).isSelected = false
            findViewById<LinearLayout>(R.id.ll_product_infos).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_product_imgs).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_goods_pics1).paint.setFakeBoldText(true)
            findViewById<TextView>(R.id.tv_goods_details1).paint.setFakeBoldText(false)
            findViewById<TextView>(R.id.tv_goods_pics1).isSelected = true
            findViewById<TextView>(R.id.tv_goods_details1).isSelected = false
        } else {//显示产品详情
            findViewById<TextView>(R.id.tv_goods_pics1).paint.setFakeBoldText(false)
            findViewById<TextView>(R.id.tv_goods_details1).paint.setFakeBoldText(true)
            findViewById<TextView>(R.id.tv_goods_pics1).isSelected = false
            findViewById<TextView>(R.id.tv_goods_details1).isSelected = true

            findViewById<TextView>(R.id.tv_goods_pics).paint.setFakeBoldText(false)
            findViewById<TextView>(R.id.tv_goods_details).paint.setFakeBoldText(true)
            findViewById<TextView>(R.id.tv_goods_pics).isSelected = false
            findViewById<TextView>(R.id.tv_goods_details).isSelected = true
            findViewById<LinearLayout>(R.id.ll_product_infos).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_product_imgs).visibility = View.GONE
        }

    }

    /**
     * Switches between the content root and the empty root; the two are never shown together.
     */
    private fun switchData(hasData: Boolean) {
        this.hasData = hasData
        if (hasData) {
            findViewById<FrameLayout>(R.id.fl_empty_root).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_content_root).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rl_content_root).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_empty_root).visibility = View.VISIBLE
        }
    }

    /**
     * With no goods id, only a toast is shown and no request is sent, so the page stays on its
     * hidden initial state.
     */
    private fun loadData() {
        if (TextUtils.isEmpty(mGid)) {
            ToastManager.showShort(mContext, R.string.toast_need_info)
            return
        }
        // Both paths end in onNext, which hides the progress, fills views, decides content or
        // empty page, and loads recommendations, in that order.
        val subscriber = object : BaseSubscriber<BaoMingBean>() {
            override fun onError(e: Throwable) {
                hideProgress()
                // An error whose message equals error_code_173 is handled as "no item": the toast
                // is shown and onNext(null) leaves mData null so initEmpty shows the empty page;
                // every other error goes to the base handler and the page stays as it was.
                if (TextUtils.equals(
                        getString(R.string.error_code_173),
                        e.message
                    )
                ) {
                    ToastManager.showShort(mContext, getString(R.string.error_code_173));
                    onNext(null)
                } else
                    super.onError(e)
            }

            override fun onNext(bean: BaoMingBean?) {
                hideProgress()
                setData(bean)
                initEmpty()
                loadXgGoods()
            }
        }
        showProgress("", getString(R.string.toast_wait));
        // Logged-in users send the parameters through PostIdRequestDataUtils (its AESdata, id,
        // timestamp and sign fields); guests send the same parameters only Base64-encoded.
        // GOODS_TYPE is 3 for group-buy and 2 for flash sale.
        if (UserDataManager.getInstance().isLogin) {
            val addJsonParam = EncodingUtils.initInstance().put(GID, mGid).put(ActionDetailsActivity.GOODS_TYPE, if (isTuan) 3 else 2)
            val instance = PostIdRequestDataUtils.getInstance(
                addJsonParam.params2Json()
            )
            ApiUtils.request(ApiUtils.getApiInterface().bmdetail(
                instance.AESdata,
                instance.id,
                instance.timestamp,
                instance.sign
            ), subscriber)
        } else {
            val addJsonParam = EncodingUtils.initInstance().put(GID, mGid).put(ActionDetailsActivity.GOODS_TYPE, if (isTuan) 3 else 2)
            ApiUtils.request(ApiUtils.getApiInterface().bmdetail(
                addJsonParam.base64),
                subscriber)
        }

    }

    /**
     * Runs after each detail load; on failure the recommendation block is hidden through
     * setRecommend(null).
     */
    private fun loadXgGoods() {
        ApiUtils.request(ApiUtils.getApiInterface().recommend(), object : BaseSubscriber<RecommendBean>() {
            override fun onError(e: Throwable) {
                e.printStackTrace()
                setRecommend(null)
            }

            override fun onNext(bean: RecommendBean?) {
                setRecommend(bean)
            }
        })
    }

    fun setRecommend(bean: RecommendBean?) {
        // The response can come back after the activity is finishing, so the view work is skipped
        // then.
        if (mContext.isFinishing) return
        if (findViewById<LinearLayout>(R.id.ll_other_goods_root) == null) return
        // A null bean, a null list or an empty list all hide the whole recommendation section.
        if (bean?.list == null || bean.list.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_other_goods_root).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_other_goods_root).visibility = View.VISIBLE
        AndriodUtils.initRecmGoods(mContext, findViewById<LinearLayout>(R.id.ll_other_goods), bean.list)
    }

    /**
     * Must run after setData: it reads the mData that setData stored, and the bottom of abl_top
     * can only be measured once content is visible.
     */
    private fun initEmpty() {
        if (mData == null) {
            switchData(false)
        } else {
            switchData(true)
            val outRect = Rect()
            findViewById<RelativeLayout>(R.id.abl_top).getGlobalVisibleRect(outRect)
            maxFloatHeight = outRect.bottom
        }
    }

    /**
     * 设置页面数据
     *
     * @param data
     */
    fun setData(data: BaoMingBean?) {
        // mData is stored before the null check, so a null response also clears older data and
        // initEmpty then shows the empty page.
        mData = data
        // 无数据时由 initEmpty 显示空页面
        if (data == null) return
        initSlide()
        // isCollect 0 maps to state 1 (not collected); any other value maps to state 2
        // (collected), the same codes the collect API returns.
        setColectData(if (mData?.isCollect == 0) 1 else 2)
        initComment(mData?.comment)
        initDetails(mData?.content)
        val product = mData?.productBean
        val attrs = mData?.attr
        val ll_product_infos = findViewById<LinearLayout>(R.id.ll_product_infos)
        initInfos(product, attrs, ll_product_infos)
        initShops(mData?.shop)
        // The group list runs before the price views; for a group-buy it is also what starts the
        // countdown, via initCountDown with the earliest group end.
        initTuanList(mData?.group)
        findViewById<TextView>(R.id.tv_name).text = data.title
        // Prices are whole cents divided by 100 for display, so group_price 1990 is shown from
        // 19.9; the headline uses the group price or the queue price by mode.
        val price = if (isTuan) data.group_price else data.queue_price
        findViewById<TextView>(R.id.tv_start_price).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(price * 1.0 / 100))
        // ORs the strike-through flag onto the existing paint flags, so calling this again on
        // reload keeps the other flags and does not toggle the strike-through.
        findViewById<TextView>(R.id.tv_market_price).paint.flags = findViewById<TextView>(R.id.tv_market_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_market_price).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(data.price * 1.0 / 100))
        findViewById<TextView>(R.id.tv_single_price).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(data.sell_price * 1.0 / 100))
        // The play button shows only when the bean has a video path, and the path is loaded into
        // the VideoView at that point.
        findViewById<ImageView>(R.id.iv_banner_play).visibility = if (TextUtils.isEmpty(mData?.video)) View.GONE else {
            findViewById<VideoView>(R.id.vv_view).setVideoPath(mData?.video);
            View.VISIBLE
        }
        if (isTuan) {
            // The starter counts as one member, so group_num 3 reads as inviting 2 others.
            findViewById<TextView>(R.id.tv_goods_rule_desc).text = "支付开团并邀请${data.group_num - 1}人参团，人数不足自动退款"
            findViewById<RelativeLayout>(R.id.rl_count_down).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tuan_count).text = "我要开团"
            findViewById<TextView>(R.id.tv_tuan_price).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(data.group_price * 1.0 / 100))
            findViewById<TextView>(R.id.tv_limit_count).text = AndriodUtils.formatText(R.string.x_ren_group, data.group_num)
        } else {
            // is_end == 1 selects the "most likes ships first" rule text; any other value selects
            // "first to collect the full likes ships first".
            findViewById<TextView>(R.id.tv_goods_rule_desc).text =
                    if (data.is_end == 1) "邀请好友点赞，集赞最多者立即发货，抢不到退款"
                    else "邀请好友点赞，先集满赞先发货，抢不到退款"
            findViewById<RelativeLayout>(R.id.rl_count_down).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_count_down).setOnClickListener { startActivity(QiangMoreActivity.newIntent(mContext)) }
            findViewById<TextView>(R.id.tv_tuan_count).text = "点赞抢购"
            findViewById<TextView>(R.id.tv_tuan_price).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(data.queue_price * 1.0 / 100))
            findViewById<TextView>(R.id.tv_limit_count).text = AndriodUtils.formatText(R.string.limit_count_j, data.queue_num)

            // Flash sales count down from server time s_time to queue_end_date, both in seconds.
            initCountDown(data.s_time, data.queue_end_date)

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Raising isEnd first keeps the animation end callback from restarting the animator after
        // cancel() fires it.
        isEnd = true
        countDown?.cancel()
        animator?.cancel()
        findViewById<VideoView>(R.id.vv_view)?.stopPlayback()
    }

    /**
     * Both values are in seconds; a non-positive span leaves any running timer as it is. Example:
     * s_time 1000 and end 1090 give 90 s, so the timer runs 90,000 ms with 1,000 ms ticks.
     */
    private fun initCountDown(s_time: Long, queue_end_date: Long) {
        this.s_time = s_time
        this.queue_end_date = queue_end_date
        //相差时间（秒）
        val time = queue_end_date - this.s_time
        if (time <= 0) {
            return
        }
        // Later loads restart the same timer with the new span instead of stacking a second timer
        // on each resume.
        if (countDown == null) {
            countDown = object : CountDownTimer(time * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isFinishing) return
                    // the group rows count down from s_time, as GoodsDetailsTuanAndQiangCountDown does
                    this@GoodsDetailsTuanAndQiangActivity.s_time++
                    updateTime(millisUntilFinished)
                }

                // When the countdown reaches zero, the page reloads so the ended sale or expired
                // groups are replaced by fresh server data.
                override fun onFinish() {
                    if (isFinishing) return
                    //倒计时结束，重新加载
                    loadData()
                }
            }
            countDown?.start()
        } else {
            countDown?.reStart(time * 1000, 1000)
        }
    }

    /**
     * For a group-buy, endTime is ignored and each row shows its tag minus the advancing s_time;
     * for a flash sale, endTime is the timer's remaining milliseconds, split into parts.
     */
    internal fun updateTime(endTime: Long) {
        if (isTuan) {
            for (timeView in timeViews) {
                timeView.text = "剩余" + formatRemain(timeView.tag as Long - s_time)
            }
        } else {
            // Splits milliseconds into parts: 90,061,000 ms gives 1 day, 1 hour (3,661,000 /
            // 3,600,000), 1 minute (61,000 / 60,000) and 1 second (90,061 % 60).
            val day = endTime / (oneDay.toLong())
            val hour = (endTime % oneDay.toLong()) / oneHour
            val min = (endTime % oneDay.toLong() % oneHour) / (60 * 1000)
            val second = (endTime / 1000) % 60
            findViewById<TextView>(R.id.tv_day).text = formatTime(day)
            findViewById<TextView>(R.id.tv_hour).text = formatTime(hour)
            findViewById<TextView>(R.id.tv_minute).text = formatTime(min)
            findViewById<TextView>(R.id.tv_second).text = formatTime(second)
        }
    }

    /** Seconds as hours, minutes and seconds: 7265 reads "02:01:05". */
    private fun formatRemain(delS: Long): String {
        return "${formatTime(delS / 3600)}:${formatTime(delS % 3600 / 60)}:${formatTime(delS % 60)}"
    }

    /**
     * Pads single digits, so 5 becomes "05" while 12 stays "12".
     */
    private fun formatTime(time: Long): String {
        return if (time >= 10) time.toString() else "0${time}"
    }

    /**
     * Rebuilds the group rows on each load; the old rows and their time views are dropped first,
     * so timeViews only ever holds views that are on screen.
     */
    private fun initTuanList(aucList: List<BaoMingBean.GroupListBean>?) {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        if (aucList == null || aucList.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_tuan_root).visibility = View.GONE
            return
        }
        if (findViewById<LinearLayout>(R.id.ll_tuan_list) == null) return
        findViewById<LinearLayout>(R.id.ll_tuan_root).visibility = View.VISIBLE
        // group_num, or 1 when it is missing; used as the full group size in the rows and in the
        // join dialog.
        val count = if (mData != null) mData?.group_num ?: 1 else 1
        findViewById<LinearLayout>(R.id.ll_tuan_list).removeAllViews()
        timeViews.clear()
        // Tracks the smallest end_time among the rows, so the countdown lasts until the first
        // group expires; for example, end times 5000 and 4200 give 4200.
        var endTimemillis = Long.MAX_VALUE
        aucList.forEach { item ->
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            layoutParams.topMargin = AndriodUtils.dip2px(mContext, 5f)
            val itemView = View.inflate(mContext, R.layout.item_goods_group, null)
            findViewById<LinearLayout>(R.id.ll_tuan_list).addView(itemView, layoutParams)
            AndriodUtils.onLoadHttpImage(mContext, item.avatar, itemView.findViewById<CircleImageView>(R.id.iv_group_img))

            itemView.findViewById<TextView>(R.id.tv_group_name).text = item.nickname
            // Members still needed exclude the starter: group_num 3 with snum 1 gives 1.
            itemView.findViewById<TextView>(R.id.tv_group_count).text = "还差${count - item.snum - 1}人成团"
            itemView.findViewById<TextView>(R.id.tv_group_time).tag = item.end_time
            timeViews.add(itemView.findViewById<TextView>(R.id.tv_group_time))
            if (item.end_time < endTimemillis) endTimemillis = item.end_time
            itemView.findViewById<TextView>(R.id.tv_group_go).setOnClickListener {
                // Joining another user's group is never a single purchase, so the flag is cleared
                // before the join dialog can lead to tvBuy.
                isSingleBuy = false
                showIntoGroup(item, count)
            }
        }

        // Beyond five rows the list is clipped to five 56dp rows plus 12dp above and below, and
        // the rows rotate through the visible window.
        if (aucList.size > 5) {//滚动
            val i = AndriodUtils.dip2px(mContext, 56f)
            val layoutParams = findViewById<LinearLayout>(R.id.ll_tuan_list).getLayoutParams()
            layoutParams.height = i * 5 + AndriodUtils.dip2px(mContext, 12f) * 2
            findViewById<LinearLayout>(R.id.ll_tuan_list).setLayoutParams(layoutParams)
            // Collapses the first row from one row height (56dp) to 0, which scrolls the list up
            // by one row.
            transAnim(i, 0)
        } else {
            val layoutParams = findViewById<LinearLayout>(R.id.ll_tuan_list).getLayoutParams()
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            findViewById<LinearLayout>(R.id.ll_tuan_list).setLayoutParams(layoutParams)
        }

        // mData is non-null here because setData returns before calling this when the data is
        // null; this call replaces any flash-sale countdown when both apply.
        initCountDown(mData!!.s_time, endTimemillis)
    }

    /**
     * 内容切换动画
     */
    private fun transAnim(start: Int, end: Int) {
        //属性动画：第一项高度从 start 变到 end
        animator = ValueAnimator.ofInt(start, end)
        // Each frame sets the current first child's height, so the row above slides out of sight.
        animator!!.addUpdateListener { valueAnimator ->
            //获取当前的值
            val currentValue = valueAnimator.animatedValue as Int
            //改变第一项显示的高度
            val layoutParams = findViewById<LinearLayout>(R.id.ll_tuan_list).getChildAt(0).layoutParams
            layoutParams.height = currentValue
            findViewById<LinearLayout>(R.id.ll_tuan_list).getChildAt(0).layoutParams = layoutParams
        }
        //动画结束后把第一项移到末尾，再重新开始
        animator!!.addListener(object : AnimatorListenerAdapter() {
            // Moves the collapsed first row to the end at full height and loops, waiting 3 s
            // again; the list cycles with one hidden row passing through the end each time.
            override fun onAnimationEnd(animation: Animator) {//动画结束的回调
                val childAt = findViewById<LinearLayout>(R.id.ll_tuan_list).getChildAt(0)
                val layoutParams = childAt.layoutParams
                layoutParams.height = start
                findViewById<LinearLayout>(R.id.ll_tuan_list).removeView(childAt)
                findViewById<LinearLayout>(R.id.ll_tuan_list).addView(childAt, layoutParams)
                if (!isEnd) animator?.start()
            }
        })
        animator!!.setDuration(500)
        animator!!.setStartDelay(3000)
        animator!!.start()
    }

    /**
     * 参团弹窗
     */
    private fun showIntoGroup(it: BaoMingBean.GroupListBean, count: Int) {
        // Members beyond the starter need their avatars from the group detail request; a group
        // with no joiners shows only the starter's avatar.
        if (it.snum > 0) {
            loadAvatars(it, count)
        } else {
            showIntoGroup(it, count, arrayListOf(it.avatar))
        }
    }

    private fun loadAvatars(it: BaoMingBean.GroupListBean, count: Int) {
        val base64 = EncodingUtils.initInstance()
            .put(GroupDetailsActivity.GID, mGid)
            .put("groupid", it.id)
            .base64
        ApiUtils.request(
            ApiUtils.getApiInterface().groupDetail(
                base64
            ), object : BaseSubscriber<GroupDetailResqBean>() {
                // Failures fall back to onNext(null), so the join dialog still opens with just the
                // starter's avatar.
                override fun onError(e: Throwable?) {
                    e?.printStackTrace()
                    onNext(null)
                }

                override fun onNext(bean: GroupDetailResqBean?) {
                    var list: List<String>? = null
                    if (bean == null || bean.user == null) {
                        list = arrayListOf(it.avatar)
                    } else {
                        list = ArrayList<String>()
                        for (datum in bean.user!!) {
                            // A member without a bean or an avatar gets an empty string, so the
                            // dialog keeps one slot per member.
                            list.add(datum?.avatar ?: "")
                        }
                    }


                    showIntoGroup(it, count, list)
                }
            })
    }

    private fun showIntoGroup(bean: BaoMingBean.GroupListBean, count: Int, list: List<String>?) {
        // The text uses the same numbers as the row, such as "only 1 place left", and the
        // remaining time is end_time minus the current s_time, so 7265 s reads 02:01:05.
        GroupIntoDialog.Builder(mContext).setAvatar(list).setCount(count).setTitle(
                "参与${bean.nickname}的拼团").setContent(
                "仅剩${count - bean.snum - 1}个名额，${formatRemain(bean.end_time - s_time)}后结束").setConformListenr(View.OnClickListener {
            // Confirming buys into this group by passing its id, with quantity changes allowed.
            tvBuy(bean.id, true, EnumCtrlType.TYPE_GROUP)
        }).show()
    }

    private fun initSlide() {
        // pictures is split into image URLs; the banner loads each URL only when it switches to
        // that position.
        val slideImgs = AndriodUtils.splitString2Array(mData?.pictures)
        findViewById<RecyclerViewBanner>(R.id.rvb_banner)!!.setRvBannerData(slideImgs)
        findViewById<RecyclerViewBanner>(R.id.rvb_banner)!!.setOnSwitchRvBannerListener { position, imageView ->
            AndriodUtils.onLoadHttpImage(mContext, slideImgs!![position], imageView)
        }
    }

    /**
     * Only codes 1 (not collected) and 2 (collected) change the view; any other code leaves it as
     * it is.
     */
    fun setColectData(type: Int) {
        if (mContext.isFinishing) return
        when (type) {
            1 -> {
                findViewById<ImageView>(R.id.iv_collect).isSelected = false
                findViewById<TextView>(R.id.tv_collect).text = getString(R.string.collect)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_collect).isSelected = true
                findViewById<TextView>(R.id.tv_collect).text = getString(R.string.has_collect)
            }
        }
    }

    /**
     * A missing or empty comment list hides the section; otherwise rows are rebuilt from scratch
     * on each load.
     */
    private fun initComment(comment: List<BaoMingBean.CommentBean>?) {
        if (comment == null || comment.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_comments_root).visibility = View.GONE
            return
        }
        val screenWidth = AndriodUtils.getScreenWidth(mContext)
        val minusWidth = AndriodUtils.dip2px(mContext, 40f)

        // Three thumbnails share the width left after 40dp of padding: on a 1080 px screen at
        // density 3, (1080 - 120) / 3 = 320 px each.
        val itemWidth = (screenWidth - minusWidth) / 3
        findViewById<LinearLayout>(R.id.ll_comments_root).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_comments).removeAllViews()
        val size = comment.size
        for (i in 0..(size - 1)) {
            val bean = comment[i]
            val view = View.inflate(mContext, R.layout.item_comment_details, null)
            val viewbottomLine = view.findViewById<View>(R.id.v_bottom_line)
            // Only the last comment hides its bottom divider.
            viewbottomLine.visibility = if (i >= comment.size - 1) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_comments).addView(view)
            val mIvIcon = view.findViewById<View>(R.id.iv_avatar) as ImageView
            val mTvName = view.findViewById<View>(R.id.tv_name) as TextView
            val mTvContent = view.findViewById<View>(R.id.tv_content) as CollapsibleTextView
            val mLlImgs = view.findViewById<View>(R.id.ll_imgs) as LinearLayout

            AndriodUtils.onLoadHttpImage(mContext, bean.avatar, mIvIcon, R.drawable.default_avatar)
            mTvName.text = bean.nickname
            mTvContent.text = AndriodUtils.emojiDecode(bean.comment)
            val imgUrl = AndriodUtils.splitString2Array(bean.pictures)
            // A comment without pictures keeps its avatar, name and text but gets no image row.
            if (imgUrl == null || imgUrl.isEmpty()) {
                continue
            }
            val layoutParams = LinearLayout.LayoutParams(itemWidth, itemWidth)
            layoutParams.rightMargin = AndriodUtils.dip2px(mContext, 10f)
            layoutParams.topMargin = AndriodUtils.dip2px(mContext, 10f)
            for (j in 0..(imgUrl.size - 1)) {
                val photoView = AppCompatImageView(mContext)
                photoView.scaleType = ImageView.ScaleType.CENTER_CROP
                mLlImgs.addView(photoView, layoutParams)
                AndriodUtils.onLoadHttpImage(mContext, imgUrl[j], photoView)
                photoView.setOnClickListener {
                    // Opens the viewer at the tapped index j over all of this comment's pictures.
                    startActivity(
                            PhotoActivity.newIntent(
                                    mContext,
                                    PhotoActivity.URL,
                                    j,
                                    imgUrl
                            )
                    )
                }
            }
        }

    }

    /**
     * A null content leaves the old image list in place; otherwise each URL from the split string
     * becomes one full-width image.
     */
    private fun initDetails(content: String?) {
        if (content == null) return
        findViewById<LinearLayout>(R.id.ll_product_imgs).removeAllViews()
        val screenWidth = AndriodUtils.getScreenWidth(mContext)
        val imgs = AndriodUtils.splitString2Array(content!!)
        findViewById<LinearLayout>(R.id.ll_product_imgs).removeAllViews()
        for (i in 0..(imgs.size - 1)) {
            val img = ImageView(mContext)
            img.adjustViewBounds = true//很重要，不然显示不出来，要设置为true
            findViewById<LinearLayout>(R.id.ll_product_imgs).addView(img, LinearLayout.LayoutParams(-1, -2))
            AndriodUtils.onLoadHttpImage(mContext, imgs[i], img)
        }
    }

    /**
     * 初始化产品详情
     *
     * @param bean
     */
    private fun initInfos(bean: ProductInfoBean?, mAttr: Map<String, String>?, items: LinearLayout) {
        // A missing product bean leaves earlier rows in place and also skips the attr map.
        if (bean == null) {
            return
        }
        items.removeAllViews()
        // The header row has a null value, so generView draws it as a black 14sp title instead of
        // a key-value row.
        val head = generView("基本信息", null)
        items.addView(head)
        // Each standard field is added only when non-empty, so the row order is fixed but rows can
        // be missing.
        if (!TextUtils.isEmpty(bean.m_short_name)) {
            items.addView(generView(getString(R.string.supplier_name), bean.m_short_name))
        }
        if (!TextUtils.isEmpty(bean.brand)) {
            items.addView(generView(getString(R.string.brand), bean.brand))
        }
        if (!TextUtils.isEmpty(bean.name)) {
            items.addView(generView(getString(R.string.category), bean.name))
        }
        if (!TextUtils.isEmpty(bean.material)) {
            items.addView(generView(getString(R.string.material), bean.material))
        }
        if (!TextUtils.isEmpty(bean.size)) {
            items.addView(generView(getString(R.string.size), bean.size))
        }
        if (!TextUtils.isEmpty(bean.model)) {
            items.addView(generView(getString(R.string.model), bean.model))
        }
        if (!TextUtils.isEmpty(bean.spec)) {
            items.addView(generView(getString(R.string.specification), bean.spec))
        }

        if (mAttr == null || mAttr.isEmpty()) {
            return
        }

        // Extra attributes follow the standard fields, in the map's own key order.
        for (key in mAttr.keys) {
            items.addView(generView(key, mAttr[key]))
        }
    }

    /**
     * Builds one key-value row; an empty or null value turns the row into a heading by making the
     * key black at 14sp.
     */
    private fun generView(type: String, value: String?): View {
        val inflate = View.inflate(mContext, R.layout.item_goods_info2, null)
        val tvType = inflate.findViewById<View>(R.id.tv_type) as TextView
        val tvValue = inflate.findViewById<View>(R.id.tv_value) as TextView
        tvType.setText(type);
        tvValue.setText(value);
        if (TextUtils.isEmpty(value)) {
            tvType.setTextColor(Color.BLACK);
            tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
        return inflate;
    }

    private fun initShops(shop: BaoMingBean.ShopBean?) {
        if (shop == null) return
        // A shop with no mid hides the shop card; with a mid, name, goods count and logo are
        // filled, and empty fields are shown blank.
        if (TextUtils.isEmpty(shop.mid)) {
            findViewById<RelativeLayout>(R.id.rl_shops).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_shops).visibility = View.VISIBLE
            if (TextUtils.isEmpty(mData!!.m_short_name)) {
                findViewById<TextView>(R.id.tv_shops_name).text = ""
            } else {
                findViewById<TextView>(R.id.tv_shops_name).text = mData!!.m_short_name
            }

            if (TextUtils.isEmpty(shop.goodsNum)) {
                findViewById<TextView>(R.id.tv_shops_count).text = ""
            } else {
                findViewById<TextView>(R.id.tv_shops_count).text = AndriodUtils.formatText(R.string.goods_number, shop.goodsNum)
            }
            if (!TextUtils.isEmpty(shop.logo))
                AndriodUtils.onLoadHttpRoundImage(mContext, shop.logo, findViewById<ImageView>(R.id.iv_shops), R.drawable.default_shop_icon)
        }
    }

    private fun showChooseOption(changeNumber: Boolean, type: EnumCtrlType, listener: ChooseGoodsInfoDialog.OnConfirmListener) {
        // Guests go to login instead of seeing the dialog; the dialog instance is made once and
        // reused, and resetData refreshes it on each show.
        if (!UserDataManager.getInstance().isLogin) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
        } else {
            if (mData == null) return
            if (mCartDialog == null) {
                mCartDialog = ChooseGoodsInfoDialog.newIntance()
            }

            val refPrice = when (type) {
                EnumCtrlType.TYPE_ADD -> mData!!.sell_price
                EnumCtrlType.TYPE_BUY -> mData!!.sell_price//直接购买
                EnumCtrlType.TYPE_SNAPUP -> mData!!.queue_price
                EnumCtrlType.TYPE_GROUP -> mData!!.group_price
                else -> 0
            }
            // Passes the banner pictures, the price for the action, whether quantity can change,
            // the spec options, the SKU list, total stock and the pay type.
            mCartDialog!!.resetData(mData!!.pictures, refPrice, changeNumber, generAttrSell(), generSku(),
                    generKcCount(),
                    generPayType()
            )
            mCartDialog!!.setOnConfirmListener(listener)
            mCartDialog!!.show(supportFragmentManager, "AddCartDialog")
        }
    }

    /**
     * Buying alone always uses the normal pay type; otherwise the mode picks group or snap-up.
     */
    private fun generPayType(): ChooseGoodsInfoDialog.PayType {
        return if (isSingleBuy) ChooseGoodsInfoDialog.PayType.PAY_TYPE_NORMAL else if (isTuan)
            ChooseGoodsInfoDialog.PayType.PAY_TYPE_GROUP else ChooseGoodsInfoDialog.PayType.PAY_TYPE_SNAPUP
    }

    /**
     * Total stock is the sum of SKU storage when SKUs exist (storages 3 and 5 give 8); otherwise
     * it falls back to the item's own stock.
     */
    private fun generKcCount(): Int {
        if (mData == null || mData?.sku == null || mData?.sku!!.isEmpty()) return mData!!.stock
        var count = 0
        for (kucunBean in mData?.sku!!) {
            count += kucunBean.storage
        }
        return count
    }

    private fun generSku(): List<BaoMingBean.KucunBean>? {
        // No SKU list for items of type 1 or 2, for a flash-sale snap-up (not buying alone), or
        // when there are no sale attributes; these match the conditions in generAttrSell.
        if (mData?.type == 1 || mData?.type == 2 || (!isTuan && !isSingleBuy) || mData?.attr_sell == null || mData?.attr_sell!!.isEmpty()) return null
        return mData?.sku
    }

    private fun generAttrSell(): List<BaoMingBean.AttrSellBean>? {
        // The real spec options are offered only when a SKU list is also offered; otherwise one
        // fixed "选择" option is built, "图片色" for group or single buys and "随机发货" for snap-ups.
        if (mData?.attr_sell != null && mData?.attr_sell!!.isNotEmpty() && (isTuan || isSingleBuy) && mData?.type != 1 && mData?.type != 2) return mData?.attr_sell
        val list = ArrayList<BaoMingBean.AttrSellBean>()
        val bean = BaoMingBean.AttrSellBean()
        bean.value = if (isTuan || isSingleBuy) "图片色" else "随机发货"
        bean.name = "选择"
        list.add(bean)
        return list
    }

    /**
     * groupid is empty when starting a purchase from the buttons and holds a group's id when
     * joining from the join dialog; it is only forwarded for group-buy items.
     */
    private fun tvBuy(groupid: String, changeNumber: Boolean, ctrlType: EnumCtrlType) {
        if (!UserDataManager.getInstance().isLogin) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
        } else {
            if (mData == null) return
            // Items of type 1 skip the spec dialog and open the phone recharge page with the item
            // price.
            if (mData!!.type == 1) {
                startActivity(
                        PhoneRechargeActivity.newIntent(mContext, mData!!.price)
                )
                return
            }
            // An enrolled user (isEnroll 1, null counted as 0) cannot open another group or
            // snap-up and is offered the list of their entries; buying alone is still allowed.
            if (mData!!.isEnroll ?: 0 == 1 && !isSingleBuy) {
                showHintDialog(mContext, "取消", "查看", getString(R.string.error_code_193), View.OnClickListener { startActivity(MyIntoAcrivity.newIntent(mContext, MyIntoAcrivity.TYPE_QIANG)) })
                return
            }
            showChooseOption(changeNumber, ctrlType, object : ChooseGoodsInfoDialog.OnConfirmListener {
                override fun onConfirm(attr: String, number: Int, mAttrSellBean: String?) {
                    // Four cases: group-buy single buys and group orders both carry groupid;
                    // flash-sale single buys and snap-ups do not.
                    if (isTuan) {
                        if (isSingleBuy) {
                            startActivity(QiOrderActivity.newIntent(mContext, QiOrderActivity.TYPE_NORMAL_ORDER, mGid, attr, mAttrSellBean, number, groupid))
                        } else {
                            startActivity(QiOrderActivity.newIntent(mContext, QiOrderActivity.TYPE_GROUP_ORDER, mGid, attr, mAttrSellBean, number, groupid))
                        }
                    } else {
                        if (isSingleBuy) {
                            startActivity(QiOrderActivity.newIntent(mContext, QiOrderActivity.TYPE_NORMAL_ORDER, mGid, attr, mAttrSellBean, number))
                        } else {
                            startActivity(QiOrderActivity.newIntent(mContext, QiOrderActivity.TYPE_SNAPUP_ORDER, mGid, attr, mAttrSellBean, number))
                        }
                    }
                }

            })
        }
    }

    private fun toGroupDetail(groupid: String) {
        startActivity(GroupDetailsActivity.newIntent(mContext, mGid!!, groupid))
    }

    /**
     * 切换收藏状态
     */
    private fun collectSwitch() {
        // The callback's code is passed straight into setColectData, so a code of 1 or 2 updates
        // the icon, and the message is shown as a toast in every case.
        ApiUtils.collect(mContext, mGid, object : ApiUtils.OnCollectListener {
            override fun collect(code: Int, message: String?) {
                ToastManager.showShort(mContext, message)
                setColectData(code)
            }
        })
    }

    companion object {

        val GID = "gid"
        val IS_TUAN = "is_tuan"

        /**
         * Builds the launch intent with the goods id and the mode flag; both are read in initData.
         */
        fun newIntent(context: Activity, gid: String, is_tuan: Boolean): Intent {
            val intent = Intent(context, GoodsDetailsTuanAndQiangActivity::class.java)
            intent.putExtra(GID, gid)
            intent.putExtra(IS_TUAN, is_tuan)
            return intent
        }
    }

}
