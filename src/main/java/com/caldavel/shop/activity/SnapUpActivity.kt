/*
 * Shows one time-limited snap-up item and lets the user buy speed-up packages and apply them to
 * it. initData wires the clicks, and loadData fetches the item. The detail arrives through the
 * subscriber's error path; ctrlData parses it into mData, and initUi picks the enrolled or
 * not-enrolled layout before starting the countdown. The fields mData, remainTime, mHasCount,
 * mBuyCount, mUseCount and currentKey are shared state: each timer tick redraws the time from
 * remainTime, and each buy or use changes mHasCount and redraws the tier bar through
 * updateProgress. A payment runs from a wallet lookup to PayTypeDialog, then an optional pay
 * password, then buy; WeChat pay results come back over RxBus.
 */
package com.caldavel.shop.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.ShareData
import com.caldavel.shop.bean.databean.WalletBean
import com.caldavel.shop.network.ApiException
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.network.ErrorInfo
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.DialogUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.ParseJson
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.utils.showHintDialog
import com.caldavel.shop.view.dialog.PayTypeDialog

import java.util.TreeMap

import org.json.JSONException
import org.json.JSONObject

class SnapUpActivity : BaseActivity(), View.OnClickListener {

    override fun getResId(): Int = R.layout.activity_snap_up

    /**
     * Last wallet fetched by either buy path; it is set just before the pay dialog opens.
     */
    internal var mWallet: WalletBean? = null
    internal var isFirst: Boolean = false
    internal var mData: SnapupDetail? = null
    internal var mGid: String? = null
    /**
     * The buy and use stepper values. numChange keeps them at or above MIN_COUNT, and each is
     * reset to 1 after a successful buy or use.
     */
    internal var mBuyCount: Int = 1
    internal var mUseCount: Int = 1
    internal var mPayType: Int = 0
    internal var mUseBalance: Boolean = false
    internal var mUseJb: Boolean = false
    /**
     * Packages already applied to this item. It starts from detail.package_num and drives the tier
     * bar and status line.
     */
    internal var mHasCount: Int = 0
    val MIN_COUNT = 0
    var bid: String? = null
    /**
     * Packages the user holds but has not applied. It is shown in tv_my_package and, after a use,
     * lowered but never below 0.
     */
    var mMyPackage: Int = 0
    var mAnimator: AnimationDrawable? = null
    /**
     * Modes for share(type): invite hides the hint line and share shows it. Both offer the same
     * three platforms.
     */
    val TYPE_INVITE = 0
    val TYPE_SHARE = 1
    var isShowMyPackage: Boolean = false


    /**
     * Reads gid and the one-shot isFirst flag and registers for RxBus events, which onDestroy
     * unregisters. All listeners are installed before the first load starts, so responses always
     * find their handlers in place.
     */
    override fun initData(savedInstanceState: Bundle?) {

        mGid = intent.getStringExtra(ActionDetailsActivity.GID)
        isFirst = getIntent().getBooleanExtra("isFirst", false)
        findViewById<TextView>(R.id.tv_title).setText(getString(R.string.limit_qg))
        findViewById<TextView>(R.id.iv_right_text).setText(getString(R.string.qg_desc))
        RxBus.get().register(this)
        findViewById<TextView>(R.id.tv_empty_desc).setText("数据加载中")

        initEvent()
        findViewById<View>(R.id.rl_back).setOnClickListener { finish() }
        buyWithRemain()
        usePackage()
        loadData()

    }

    /**
     * Shows the loading overlay and the empty view, then requests the detail. Logged-in users send
     * gid encrypted and signed; guests send it base64-encoded. Pull-to-refresh calls this again.
     */
    private fun loadData() {
        showProgress("", getString(R.string.loading))
        setEmpty(true)
        val baseSubscriber = object : BaseSubscriber<String>() {
            // Only onError is handled. An ApiException carries the detail JSON in its message,
            // which ctrlData parses; any other error keeps the empty view and shows a failure
            // text.
            override fun onError(e: Throwable?) {
                hideProgress()
                val srlRefresh = findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
                srlRefresh.isRefreshing = false
                // 详情数据随 ApiException 的 message 一并返回
                if (e is ApiException) {
                    mData = ctrlData(e.message)

                    // ctrlData returns null on a non-1 code or bad JSON, so the empty view stays
                    // and initUi returns early.
                    setEmpty(mData == null)
                    initUi()
                } else {
                    e?.printStackTrace()
                    setEmpty(true)
                    findViewById<TextView>(R.id.tv_empty_desc).setText("数据加载出现异常")

                }


            }


        }
        if (UserDataManager.getInstance().isLogin()) {
            val instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("gid", mGid).params2Json())
            ApiUtils.request(ApiUtils.getApiInterface().queueDetail(instance.AESdata, instance.id, instance.timestamp, instance.sign), baseSubscriber)
        } else {
            val base64 = EncodingUtils.initInstance().put("gid", mGid).base64
            ApiUtils.request(ApiUtils.getApiInterface().queueDetail(base64), baseSubscriber)
        }
    }

    /**
     * Exactly one of the content scroll view and the empty view is visible after each call.
     */
    private fun setEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            findViewById<ScrollView>(R.id.sv_view).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_empty_root).visibility = View.VISIBLE
        } else {
            findViewById<ScrollView>(R.id.sv_view).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_empty_root).visibility = View.GONE
        }
    }


    /**
     * Built by ParseJson from the response's data object; ctrlData then overwrites packageX from
     * the raw package field. Because speed is a TreeMap, its keys iterate in ascending order,
     * which updateProgress and generProgress rely on when they find tiers.
     */
    data class SnapupDetail(var detail: Detail,
                            /**
                             * 当前拥有人数
                             */
                            var human: Int,

                            /**
                             * 持有加速包
                             */
                            var packageX: Int,

                            var max_get_num: Int,

                            /**
                             * 是否报名
                             */
                            var isEnroll: Int,

                            /**
                             * 当前系统时间
                             */
                            var s_time: Long,

                            /**
                             * 速度跟加速包的关系
                             */
                            var speed: TreeMap<Int, String>)

    /**
     * 抢购内容
     */
    data class Detail(var id: String,
                      var gid: String,
                      var title: String,
                      /**
                       * 原价格
                       */
                      var price: Int,

                      var queue_price: Int,
                      var pictures: String,

                      var queue_num: Int,

                      /**
                       * 抢购结束时间
                       */
                      var queue_end_date: Long,

                      var package_num: Int)

    /**
     * Milliseconds left until the item ends. initUi sets it, each timer tick lowers it, and the
     * buy, use, stepper and review actions do nothing once it is 0 or less.
     */
    var remainTime: Long = 0

    /**
     * 微信支付回调
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = [Tag("bus_tag_wechat_pay")])
    fun wechatPayResault(resault: String) {
        // Result codes posted on the WeChat pay bus tag. 0 counts as a purchase, -1 and -2 only
        // show a toast, and any other value is ignored.
        when (resault) {
            "0" -> //支付成功
                buySuccess()
            "-1" ->
                ToastManager.showShort(mContext, R.string.pay_fail)
            "-2" ->
                ToastManager.showShort(mContext, R.string.pay_cancel)

        }
    }

    /**
     * 加速包购买成功
     */
    fun buySuccess() {
        // Adds the bought quantity to the applied count before resetting the stepper to 1, then
        // redraws the bar. For example, mHasCount 4 and mBuyCount 3 give 7.
        ToastManager.showShort(mContext, R.string.buy_package_success)
        mHasCount += mBuyCount
        mBuyCount = 1
        findViewById<TextView>(R.id.tv_buy_count).setText(mBuyCount.toString())
        updateProgress(mHasCount)
    }

    /**
     * Unregisters from RxBus and stops the timer and the loading animation, so neither keeps
     * updating views after destroy.
     */
    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
        mDownTimer?.cancel()
        mAnimator?.stop()
    }


    /**
     * Created once. Later reloads call reStart with the new remainTime instead of creating a
     * second timer.
     */
    var mDownTimer: com.caldavel.shop.utils.CountDownTimer? = null
    private fun startDownCount() {

        // Already expired: cancel any running timer, draw the ended text, and offer the result
        // page at once.
        if (remainTime <= 0) {
            mDownTimer?.cancel()
            updateTime()
            goSnapupDetails()
            return
        }
        if (mDownTimer != null) {
            mDownTimer?.reStart(remainTime, 100)
        } else {

            // Ticks every 100 ms. Each tick stores the remaining time so that updateTime and the
            // action guards see the current value.
            mDownTimer = object : com.caldavel.shop.utils.CountDownTimer(remainTime, 100) {
                override fun onTick(millisUntilFinished: Long) {
                    remainTime = millisUntilFinished
                    updateTime()
                }

                override fun onFinish() {
                    goSnapupDetails()
                }
            }
            mDownTimer?.start()
        }
    }

    /**
     * The first button closes the page. The second opens the result page for bid, which only
     * intoUi sets, so for users who are not enrolled it starts nothing.
     */
    fun goSnapupDetails() {
        showHintDialog(mContext, "抢购已结束,前往查看抢购结果~", View.OnClickListener {
            finish()
        }, View.OnClickListener {
            if (!TextUtils.isEmpty(bid)) {

                startActivity(SnapupResultActivity.newIntent(mContext, bid!!, true))
                finish()
            }
        })
    }

    /**
     * Needs mData. remainTime and mHasCount must be set before intoUi runs, because intoUi and
     * updateProgress read them; the countdown starts last.
     */
    private fun initUi() {

        if (mData == null) {
            return
        }
        mMyPackage = mData!!.packageX
        val enroll = mData!!.isEnroll

        // With no packages held, the use stepper starts at 0 instead of 1.
        if (mData!!.packageX <= 0) {
            mUseCount = 0
            findViewById<TextView>(R.id.tv_use_count).setText(mUseCount.toString())
        }

        // End date and server time are in seconds, so their difference is scaled to ms; for
        // example, end 1000 and s_time 940 give 60000. Because it uses the server time, the device
        // clock does not affect the countdown.
        remainTime = (mData!!.detail.queue_end_date - mData!!.s_time) * 1000
        mHasCount = mData!!.detail.package_num
        // Enrolled users get the full layout; others get the not-signed-up layout. Both run the countdown.
        if (enroll == 1) {
            intoUi()
        } else {
            unIntoUi()
        }
        startDownCount()
    }

    /**
     * Animates the bar from its current value to textCount, at 30 ms per step after a 200 ms
     * delay; a target of 22 takes 660 ms. A target of 0 or less leaves the bar unchanged.
     */
    private fun startProgressAnim(start: Int, textCount: Int) {
        if (textCount <= 0) {
            return
        }
        val intAnim = AndriodUtils.getAnimInt(start, textCount, ValueAnimator.AnimatorUpdateListener {

            findViewById<ProgressBar>(R.id.progressBar).progress = (it?.getAnimatedValue() as Int)
        })
        intAnim.duration = (30 * textCount).toLong()
        intAnim.startDelay = 200
        intAnim.start()
    }

    /**
     * Called on every tick. Once time has run out, it shows the ended text in whichever layout is
     * active; before that, it splits remainTime into days, hours, minutes and seconds.
     */
    private fun updateTime() {
        if (remainTime <= 0) {
            if (mData?.isEnroll == 1) {
                findViewById<LinearLayout>(R.id.ll_time_root).visibility = View.GONE
                findViewById<TextView>(R.id.tv_remain_time_state).setText(getString(R.string.snapup_end))
            } else {
                findViewById<TextView>(R.id.tv_remain_time_un).setText(getString(R.string.snapup_end))
            }
            return
        }
        // Each unit is the remainder after the larger units. For example, 90061000 ms gives 1 day,
        // 1 hour, 1 minute and 1 second.
        val day: Long = remainTime / (24 * 60 * 60 * 1000)
        val hour = (remainTime % (24 * 60 * 60 * 1000) / (60 * 60 * 1000))
        val minute = ((remainTime % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000)))
        val seconds = (remainTime % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) % (60 * 1000) / 1000)

        if (mData?.isEnroll == 1) {
            findViewById<TextView>(R.id.tv_days).setText(day.toString() + "天")
            findViewById<TextView>(R.id.tv_hour).setText(formatTimeString(hour))
            findViewById<TextView>(R.id.tv_minute).setText(formatTimeString(minute))
            findViewById<TextView>(R.id.tv_second).setText(formatTimeString(seconds))

            findViewById<LinearLayout>(R.id.ll_time_root).visibility = View.VISIBLE
            // The enrolled view shows the current tier label from generCurrentText, followed by
            // dots that change every second.
            val builder = SpannableStringBuilder()
            val s = generCurrentText()
            builder.append(AndriodUtils.formatText(R.string.snapup_speed_ing, s))
                    .append(generDotText(remainTime))
            // Bolds the label. The offsets assume the label starts at character 2 of the formatted
            // snapup_speed_ing text.
            AndriodUtils.onChangTextBold(builder, 2, s!!.length + 2)
            findViewById<TextView>(R.id.tv_remain_time_state).setText(builder)
        } else {
            findViewById<TextView>(R.id.tv_remain_time_un).setText(AndriodUtils.formatText(R.string.snapup_endtime, day, hour, minute, seconds))
        }

    }

    /**
     * Returns the label of the highest tier reached, looked up by currentKey. It is empty when
     * there is no data or no tier has been reached yet.
     */
    private fun generCurrentText(): String? {
        if (mData == null) {
            return ""
        }
        return if (currentKey != -1) {
            (mData?.speed as TreeMap<Int, String>)[currentKey]
        } else {
            ""
        }
    }

    /**
     * Whole seconds mod 4 choose the dot count. As time counts down, the dots go 1, 2, 3, 4 and
     * repeat: 7 s gives one dot and 4 s gives four.
     */
    private fun generDotText(time: Long): String {
        val i = time / 1000 % 4
        if (i == 0L) {
            return "...."
        }
        if (i == 1L) {
            return "..."
        }
        if (i == 2L) {
            return ".."
        }
        return if (i == 3L) {
            "."
        } else ""
    }

    /**
     * Pads 0 to 9 to two digits, so 5 becomes 05.
     */
    private fun formatTimeString(time: Long): String {
        return if (time < 10) "0$time" else "$time"
    }

    /**
     * Not-enrolled layout: a square image the width of the screen, plus title, quantity and both
     * prices. Prices are divided by 100 before getDecimal formats them, so 1999 becomes 19.99.
     */
    private fun unIntoUi() {
        findViewById<LinearLayout>(R.id.ll_uninto).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_into).visibility = View.GONE
        val screenWidth = AndriodUtils.getScreenWidth(this)
        val layoutParams = RelativeLayout.LayoutParams(screenWidth, screenWidth)
        findViewById<ImageView>(R.id.iv_goods_img_un).layoutParams = layoutParams
        findViewById<TextView>(R.id.tv_goods_title_un).setText(mData?.detail?.title)
        findViewById<TextView>(R.id.tv_goods_count_un).setText(AndriodUtils.formatText(R.string.limit_count_j, mData?.detail?.queue_num))
        val marketPrice = mData?.detail?.price?:0
        findViewById<TextView>(R.id.tv_market_price_un).setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(marketPrice.toDouble() / 100)))
        var factPrice = mData?.detail?.queue_price?: 0
        findViewById<TextView>(R.id.tv_price_un).setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(factPrice.toDouble() / 100)))
        AndriodUtils.onLoadHttpImage(this, mData?.detail?.pictures, findViewById<ImageView>(R.id.iv_goods_img_un))

    }


    /**
     * Enrolled layout. It also stores the detail id in bid for the end-of-sale result dialog.
     */
    private fun intoUi() {
        findViewById<LinearLayout>(R.id.ll_into).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_uninto).visibility = View.GONE

        bid = mData?.detail?.id
        findViewById<TextView>(R.id.tv_goods_title).setText(mData?.detail?.title)
        findViewById<TextView>(R.id.tv_goods_count).setText(AndriodUtils.formatText(R.string.limit_count_j, mData?.detail?.queue_num))
        val marketPrice = mData?.detail?.price?: 0
        findViewById<TextView>(R.id.tv_market_price).setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(marketPrice.toDouble() / 100)))
        val factPrice = mData?.detail?.queue_price?:0
        findViewById<TextView>(R.id.tv_price).setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(factPrice.toDouble() / 100)))

        // Skips the image load if the activity was already destroyed when the response arrived.
        if (!isDestroyed) {

            AndriodUtils.onLoadHttpImage(this, mData?.detail?.pictures, findViewById<ImageView>(R.id.iv_goods_img))
        }

        // The timer strip and loading animation are shown only while time remains.
        if (remainTime <= 0) {
            intoTimeOut()
        } else {
            intoTimeIn()
        }

        findViewById<TextView>(R.id.tv_friend_count).setText(AndriodUtils.formatText(R.string.speedup_friend_count, mData?.human))
        findViewById<TextView>(R.id.tv_my_package).setText(AndriodUtils.formatText(R.string.speedup_package_count, mMyPackage))
        updateProgress(mHasCount)

    }

    private fun intoTimeOut() {
        findViewById<LinearLayout>(R.id.ll_time_root).visibility = View.GONE
    }

    /**
     * Starts the loading frame animation; the view's background must be an AnimationDrawable for
     * the cast to succeed. When the page was opened with isFirst, it opens the share dialog once
     * and clears the flag, so refreshes do not reopen it.
     */
    private fun intoTimeIn() {
        findViewById<LinearLayout>(R.id.ll_time_root).visibility = View.VISIBLE
        val loadingDrawable = findViewById<ImageView>(R.id.iv_loading).background
        mAnimator = loadingDrawable as AnimationDrawable
        mAnimator?.start()
        if (isFirst) {

            isFirst = false
            share(TYPE_SHARE)
        }
    }

    /**
     * Tier thresholds in ascending order, rebuilt on each updateProgress call.
     */
    var keys: ArrayList<Int>? = null
    /**
     * From the applied package count, finds maxKey (the top tier), minKey (the lowest tier not yet
     * reached) and currentMaxKey (the highest tier reached). It then redraws the tier labels,
     * animates the bar and writes the status line. For example, keys 0, 5, 10 with package_num 7
     * give currentMaxKey 5 and minKey 10.
     */
    fun updateProgress(package_num: Int) {

        val speed = mData?.speed?: return
        keys = ArrayList()
        var maxKey = 0
        var minKey = Integer.MAX_VALUE
        var currentMaxKey = -1
        speed.forEach { entry ->
            val key = entry.key
            val value = entry.value
            keys?.add(key)
            if (key > maxKey) {
                maxKey = key
            }
            // package_num + 1 <= key means the key lies above the count, so it is a tier still to
            // reach.
            if (package_num + 1 <= key) {
                if (minKey >= key) {
                    minKey = key
                }
            } else if (currentMaxKey <= key && package_num >= key) {
                currentMaxKey = key
            }
        }
        // Counts past the top tier are capped at maxKey, so the bar stops at the last tier's
        // position.
        val temp = if (package_num > maxKey) maxKey else package_num
        generSpeed(keys!!)
        findViewById<ProgressBar>(R.id.progressBar).max = 100

        startProgressAnim(findViewById<ProgressBar>(R.id.progressBar).progress, generProgress(keys!!, temp))
        // currentKey keeps its old value when no tier has been reached.
        if (currentMaxKey != -1) {
            currentKey = currentMaxKey
        }

        val resources: Resources = mContext.getResources()
        val color = resources.getColor(R.color.color_fb4a4f)
        // After the end, only the ended hint is shown; the labels and bar above were still
        // redrawn.
        if (remainTime <= 0) {
            findViewById<TextView>(R.id.tv_package_state).setText(getString(R.string.snapup_end_hint))
            return
        }
        // minKey still at its start value means no tier lies above the count, so the top tier has
        // been reached.
        if (Integer.MAX_VALUE == minKey) {
            // 达到最大值
            val formatText = AndriodUtils.formatText(R.string.speed_up_state_max, package_num)
            val spannableString = SpannableString(formatText)
            // Colours the count. The offset assumes the number starts at character 3 of the
            // formatted text.
            AndriodUtils.onChangTextColor(spannableString, 3, (package_num.toString() + "").length + 3, color)
            findViewById<TextView>(R.id.tv_package_state).setText(spannableString)
        } else {
            // temp1 is the number of packages still needed for the next tier, for example 10 - 7 =
            // 3. The second coloured span starts 7 characters after the end of the first number,
            // matching the format string's layout.
            val temp1 = minKey - temp
            val formatText = AndriodUtils.formatText(R.string.speed_up_state, temp, temp1, speed[minKey])
            val spannableString = SpannableString(formatText)
            val length = (temp.toString() + "").length
            AndriodUtils.onChangTextColor(spannableString, 3, 3 + length, color)
            val start = 3 + length + 7
            val end = start + (temp1.toString() + "").length
            AndriodUtils.onChangTextColor(spannableString, start, end, color)
            findViewById<TextView>(R.id.tv_package_state).setText(spannableString)
        }
    }

    /**
     * Threshold of the highest tier reached, or -1 before any is reached. generCurrentText reads
     * it.
     */
    var currentKey: Int = -1

    /**
     * Maps a package count to a bar position. An exact key returns its speedPadding value; a count
     * between two keys is interpolated linearly. For keys 0, 5, 10 and count 7, the span 5–10
     * covers positions 15–33, so the result is 15 + 18 × 2/5 = 22 after truncation.
     */
    private fun generProgress(keys: List<Int>, speedPackage: Int): Int {
        var speedPackage = speedPackage
        for (i in 0 until keys.size) {
            if (keys[i] == speedPackage) {
                return speedPadding[i]
            }
            if (keys[i] > speedPackage) {

                val topIndex = i
                var startIndex = 0
                var topValue = keys[i]
                var startValue = 0
                // When the first key is already above the count, the span starts at 0 packages and
                // position 0.
                if (i > 0) {
                    startIndex = i - 1
                    startValue = keys[startIndex]
                    topValue = topValue - startValue
                    speedPackage -= startValue
                }

                var toPadding = speedPadding[topIndex]
                var startPading = 0
                if (i > 0) {
                    startPading = speedPadding[startIndex]
                    toPadding = toPadding - startPading
                }

                return (toPadding.toFloat() * (speedPackage.toFloat() / topValue.toFloat())).toInt() + startPading
            }
            // Reached when the count exceeds every key. updateProgress caps the count at the top
            // key before calling.
            if (i == keys.size - 1) {
                return 0
            }
        }
        return 0
    }

    /**
     * Bar positions out of 100 for each tier, by index: the first tier sits at 0 and the sixth at
     * 100. generSpeed uses the gaps between entries as label widths.
     */
    val speedPadding = intArrayOf(0, 15, 33, 52, 73, 100, 0, 0, 0, 0)
    /**
     * Rebuilds one 12sp label per tier. Every label except the last is weighted by the gap to the
     * next position (15, then 18, and so on) so the labels line up with the bar; the last label
     * wraps its text.
     */
    private fun generSpeed(keys: List<Int>) {
        findViewById<LinearLayout>(R.id.ll_speed).removeAllViews()

        for (i in 0 until keys.size) {
            val speedItemView = TextView(mContext)
            speedItemView.setTextColor(resources.getColor(R.color.color_333333))
            speedItemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            speedItemView.setText(mData!!.speed.get(keys.get(i)))
            val layoutParams = if (i < keys.size - 1) {
                val width = speedPadding[i + 1] - speedPadding[i]
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, width.toFloat())
            } else {
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }
            findViewById<LinearLayout>(R.id.ll_speed).addView(speedItemView, layoutParams)
            if (i == keys.size - 1) {
                break
            }
        }
    }

    /**
     * Code 1 turns the data object into a SnapupDetail. Any other code shows its mapped message
     * and returns null, and empty text or invalid JSON also returns null.
     */
    private fun ctrlData(message: String?): SnapupDetail? {
        if (TextUtils.isEmpty(message)) {
            return null
        }

        try {
            val jsonObject = JSONObject(message)
            val code = jsonObject.getInt("code")
            if (code == 1) {

                val data = jsonObject.getJSONObject("data")
                val dealInfo = ParseJson.parse(data.toString(), SnapupDetail::class.java)
                if (dealInfo != null) {
                    // The raw package field fills packageX, defaulting to 0 when it is missing or
                    // not an integer.
                    val numbers: Int = try {

                        data.getInt("package")
                    } catch (e: JSONException) {
                        0
                    }
                    dealInfo.packageX = numbers
                }
                return dealInfo

            } else {
                ToastManager.showShort(this, ErrorInfo.getMessage(code))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * All these views share onClick; pull-to-refresh reloads the whole detail.
     */
    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_right_text).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_buy_sub).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_buy_plus).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_use_sub).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_use_plus).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_buy_package).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_invite).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_review_details).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_conform_use).setOnClickListener(this)
        findViewById<Button>(R.id.btn_free_package).setOnClickListener(this)
        findViewById<Button>(R.id.btn_into_snapup).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_my_package_show).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_goods_info).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_goods_info1).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_goods_details_un).setOnClickListener(this)

        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            loadData()
        }

    }

    /**
     * The buy, use, stepper and review handlers each return early once remainTime is 0 or less.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back ->
                finish()
            R.id.rl_goods_info, R.id.rl_goods_info1 ->
                toGoodsDetails()
            R.id.iv_right_text ->
                showSnapupDescDialog()
            R.id.iv_buy_plus -> //购买加号
                numChange(true, true)
            R.id.iv_buy_sub -> //购买减号
                numChange(false, true)
            R.id.iv_use_plus -> //使用加号
                numChange(true, false)
            R.id.iv_use_sub -> //使用减号
                numChange(false, false)
            R.id.tv_buy_package ->  //购买加速包
                buyPackage()
            R.id.tv_invite ->  //免费邀请
                share(TYPE_INVITE)
            R.id.tv_review_details ->  //审核详情
                reviewFriend()
            R.id.tv_conform_use ->  //加速嘻嘻
                conformUse()

            R.id.btn_free_package ->  //免费获得加速包
                share(TYPE_SHARE)
            R.id.iv_goods_details_un ->
                toGoodsDetails()
            R.id.btn_into_snapup ->
                toGoodsDetails()
            R.id.iv_my_package_show -> {  //加速包群体展开关闭
                switchPackage()
            }

        }
    }

    /**
     * mGid comes from the launch intent and must be non-null here.
     */
    private fun toGoodsDetails() {
        startActivity(ActionDetailsActivity.newIntent(mContext, mGid!!))
    }


    /**
     * 我的加速包展开关闭
     */
    private fun switchPackage() {
        // Flips the flag, then sets the arrow icon and the package list's visibility from it, so
        // the two always match.
        isShowMyPackage = !isShowMyPackage
        findViewById<ImageView>(R.id.iv_my_package_show).setImageResource(
                if (isShowMyPackage) R.drawable.icon_green_arrow_up
                else R.drawable.icon_green_arrow_down
        )
        findViewById<LinearLayout>(R.id.ll_my_package).visibility = if (isShowMyPackage) View.VISIBLE else View.GONE

    }


    /**
     * Rejects 0, the steppers' lower bound, with a toast.
     */
    private fun numberCheck(number: Int): Boolean {
        if (number <= 0) {
            ToastManager.showShort(this, R.string.hint_buy_package_count)
            return false
        }
        return true

    }


    /**
     * 加速嘻嘻
     */
    private fun conformUse() {
        // After a confirm dialog, applies held packages through speedUse. The request carries only
        // bid. On success it shows changeNum from the response and closes the page.
        if (remainTime <= 0) {
            return
        }
        if (!numberCheck(mUseCount)) {
            return
        }

        // Needs at least one held package, as reported in the loaded detail.
        if (mData == null || mData!!.packageX <= 0) {
            ToastManager.showShort(this, R.string.hint_not_package_usable)
            return
        }

        showHintDialog(mContext, getString(R.string.hint_use_package), View.OnClickListener {
            val instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("bid", mData?.detail?.id).params2Json())
            ApiUtils.request(ApiUtils.getApiInterface().speedUse(instance.AESdata, instance.id, instance.timestamp, instance.sign),
                    object : BaseSubscriber<String>() {
                        // Error text comes from the mapped message for an ApiException, falling
                        // back to its msg; for other errors it is the throwable's message.
                        override fun onError(e: Throwable?) {
                            var toastText = ""
                            if (e is ApiException) {
                                toastText = ErrorInfo.getMessage(this@SnapUpActivity, e.message ?: "")
                                if (TextUtils.isEmpty(toastText)) {
                                    toastText = e.msg
                                }
                            } else {
                                toastText = e?.message ?: ""
                            }
                            hideProgress()

                            ToastManager.showShort(mContext, toastText)
                        }

                        override fun onStart() {
                            showProgress("", getString(R.string.loading))

                        }

                        override fun onNext(t: String?) {
                            hideProgress()
                            val data = ParseJson.parseObjectForKey(t, "data")
                            if (data != null) {

                                val changeNum = data.optInt("changeNum")
                                ToastManager.showShort(mContext, AndriodUtils.formatText(R.string.hint_package, changeNum))
                                finish()
                            }

                        }

                    })
        })

    }

    /**
     * 点击购买按钮
     */
    private fun buyWithRemain() {
        // A second buy path: tv_buy_speedup fetches the balance through getRemain with no confirm
        // step, then opens the same pay dialog.
        findViewById<View>(R.id.tv_buy_speedup).setOnClickListener {
            val postIdRequestDataUtils = PostIdRequestDataUtils.getInstance()
            ApiUtils.request(ApiUtils.getApiInterface().getRemain(postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), object : BaseSubscriber<WalletBean>() {

                override fun onNext(t: WalletBean?) {
                    if (t == null) {
                        return
                    }
                    mWallet = t
                    showPayDialog(t)
                }
            })
        }
    }

    /**
     * ll_count sends bid and mUseCount. On success it moves the count from held to applied locally
     * without a reload: held 5, applied 2 and use 3 give held 2 and applied 5. It then resets the
     * stepper to 1 and redraws the bar.
     */
    private fun usePackage() {
        findViewById<View>(R.id.ll_count).setOnClickListener {
            val data = EncodingUtils.initInstance().put("bid", mData?.detail?.id)
                    .put("num", mUseCount)
                    .params2Json()
            val postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(data)
            ApiUtils.request(ApiUtils.getApiInterface().usePackage(postIdRequestDataUtils.AESdata,
                    postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), object : BaseSubscriber<String>() {
                override fun onNext(t: String?) {
                    ToastManager.showShort(mContext, R.string.use_package_success)
                    mHasCount += mUseCount
                    mMyPackage -= mUseCount
                    if (mMyPackage < 0) {
                        mMyPackage = 0
                    }

                    val tvMyPackage = findViewById<TextView>(R.id.tv_my_package)
                    tvMyPackage.text = AndriodUtils.formatText(R.string.speedup_package_count, mMyPackage)
                    mUseCount = 1
                    val tvUseCount = findViewById<TextView>(R.id.tv_use_count)
                    tvUseCount.text = mUseCount.toString()

                    updateProgress(mHasCount)
                }
            })
        }
    }

    /**
     * 分享
     */
    private fun share(type: Int) {

        // Clearing these two window flags lets the dialog window take focus and keyboard input.
        val alertDialog = AlertDialog.Builder(this, R.style.dialog_transparent).create()
        alertDialog.show()
        alertDialog.setContentView(R.layout.dialog_snapup_share)
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        alertDialog.setCanceledOnTouchOutside(true)
        if (type == TYPE_INVITE) {

            alertDialog.findViewById<TextView>(R.id.tv_share_title).setText(mContext.getString(R.string.invite_share_title))
            alertDialog.findViewById<TextView>(R.id.tv_share_hint).visibility = View.GONE
        } else if (type == TYPE_SHARE) {
            alertDialog.findViewById<TextView>(R.id.tv_share_title).setText(mContext.getString(R.string.free_package_share_title))
            alertDialog.findViewById<TextView>(R.id.tv_share_hint).visibility = View.VISIBLE

        }
        // Each platform button starts loading share data and dismisses the dialog without waiting
        // for the result.
        alertDialog.findViewById<RelativeLayout>(R.id.rl_share_wechat).setOnClickListener {
            share(Wechat.NAME)
            alertDialog.dismiss()
        }
        alertDialog.findViewById<RelativeLayout>(R.id.rl_share_friends).setOnClickListener {
            share(WechatMoments.NAME)
            alertDialog.dismiss()
        }
        alertDialog.findViewById<RelativeLayout>(R.id.rl_share_qq).setOnClickListener {
            share(QQ.NAME)
            alertDialog.dismiss()
        }
        alertDialog.findViewById<Button>(R.id.tv_cancel).setOnClickListener {
            alertDialog.dismiss()
        }

    }

    /**
     * Fetches share content for this item and posts it as a web page to the named ShareSDK
     * platform; a null result does nothing.
     */
    private fun share(name: String) {
        ApiUtils.loadShareData(7, mData?.detail?.id, object : BaseSubscriber<ShareData>() {
            override fun onNext(t: ShareData?) {
                val data = t ?: return
                val params = Platform.ShareParams()
                params.title = data.title
                params.text = data.content
                params.titleUrl = data.link
                params.url = data.link
                params.imageUrl = data.picture
                params.shareType = Platform.SHARE_WEBPAGE
                ShareSDK.getPlatform(name).share(params)
            }
        })
    }

    /**
     * Opens the friend list only while time remains and a detail id exists.
     */
    private fun reviewFriend() {
        if (remainTime <= 0) {
            return
        }
        val detailId = mData?.detail?.id?: ""

        if (!TextUtils.isEmpty(detailId)) {

            startActivity(FriendsListActivity.newIntent(this, detailId))
        }
    }

    /**
     * Rules dialog; tapping the backdrop image or the close text dismisses it.
     */
    private fun showSnapupDescDialog() {
        val alertDialog = AlertDialog.Builder(this, R.style.dialog_transparent).create()
        alertDialog.show()
        alertDialog.setContentView(R.layout.dialog_snapup_desc)
        val listener1 = View.OnClickListener { alertDialog.dismiss() }

        alertDialog.findViewById<ImageView>(R.id.iv_bg).setOnClickListener(listener1)
        alertDialog.findViewById<TextView>(R.id.tv_close).setOnClickListener(listener1)
    }

    /**
     * Shows a confirm dialog first, then fetches the wallet through myWallet. A parsed WalletBean
     * opens the pay dialog; otherwise nothing further happens.
     */
    private fun buyPackage() {
        if (remainTime <= 0) {
            return
        }
        if (!numberCheck(mBuyCount)) {
            return
        }

        showHintDialog(mContext, "加速包金额将抢购成功后扣除,抢不到不收取任何费用", View.OnClickListener {
            val wallet = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().params2Json())
            ApiUtils.request(ApiUtils.getApiInterface().myWallet(wallet.AESdata, wallet.id, wallet.timestamp, wallet.sign),
                    object : BaseSubscriber<String>() {
                        override fun onError(e: Throwable?) {
                            var toastText = ""
                            if (e is ApiException) {
                                toastText = ErrorInfo.getMessage(this@SnapUpActivity, e.message ?: "")
                                if (TextUtils.isEmpty(toastText)) {
                                    toastText = e.msg
                                }
                            } else {
                                toastText = e?.message ?: ""
                            }
                            ToastManager.showShort(this@SnapUpActivity, toastText)
                        }

                        override fun onNext(t: String?) {
                            val data = ParseJson.parseObjectForKey(t, "data")
                            mWallet = if (data != null) ParseJson.parse(data.toString(), WalletBean::class.java) else null
                            if (mWallet != null) {
                                showPayDialog(mWallet!!)
                            }

                        }

                    })
        })


    }


    /**
     * The amount due is mBuyCount × 100 (3 gives 300), passed with the wallet balance and guobi;
     * the usable amount is passed as 0. The options the user picks are stored for pwdCheck and
     * buy.
     */
    fun showPayDialog(walletBean: WalletBean) {


        showPayDialog(mBuyCount * 100, walletBean.getWallet(), walletBean.getGuobi(),
                0, object : PayTypeDialog.OnPayListener {
            override fun onPay(amount: Int, useJb: Boolean, useBalance: Boolean, type: Int) {
                mUseBalance = useBalance
                mUseJb = useJb
                mPayType = type
                // 支付密码验证
                pwdCheck()
            }


        })

    }

    /**
     * 支付密码验证
     */
    private fun pwdCheck() {
        // With neither balance nor guobi used, no password is needed. Otherwise the user is asked
        // for the pay password if one is set, or shown a hint leading to SetPassActivity, and the
        // purchase stops there.
        if (!mUseJb && !mUseBalance) {
            buy(null)
        } else {
            ApiUtils.hasPayPwd(mContext, ApiUtils.OnPayPwdListener { hasPwd ->
                if (hasPwd) DialogUtils.showSecurityCodeInputDialog(mContext, DialogUtils.DialogOnClickListener { pwd -> DialogUtils.dialogDismiss(); buy(pwd) })
                else showHintDialog(mContext, R.string.hint_not_paypwd, View.OnClickListener { startActivity(SetPassActivity.newIntent(mContext, SetPassActivity.TYPE_PAY_PWD)) })
            })
        }
    }

    /**
     * Sends bid, the balance flag, the quantity, device 2, payType and the password if one is
     * given. On success, buySuccess updates the counts.
     */
    fun buy(pwd: String?) {

        val base64 = EncodingUtils.initInstance().put("bid", mData?.detail?.id)
                .put("useYue", if (mUseBalance) 1 else 0)
                .put("num", mBuyCount)
                .put("device", 2)
        // Pay type 2 is sent as 3; all other types are sent unchanged.
        base64.put("payType", if (mPayType == 2) 3 else mPayType)
        if (!TextUtils.isEmpty(pwd)) {
            base64.put("payPwd", pwd)
        }
        val instance = PostIdRequestDataUtils.getInstance(base64.params2Json())
        ApiUtils.request(ApiUtils.getApiInterface().buyPackage(instance.AESdata, instance.id, instance.timestamp, instance.sign),
                object : BaseSubscriber<String>() {
                    override fun onNext(t: String?) {
                        buySuccess()
                    }

                    override fun onError(e: Throwable?) {
                        if (e is ApiException) {
                            // A PAY message counts as done: a success toast, and the page stays
                            // open. All other errors show a toast and close the page.
                            if (e.message == "PAY") {
                                ToastManager.showShort(mContext, R.string.buy_success)
                                return
                            }
                            val message = ErrorInfo.getMessage(this@SnapUpActivity, e.message ?: "")
                            if (!TextUtils.isEmpty(message)) {
                                ToastManager.showShort(mContext, message)
                            } else {
                                ToastManager.showShort(mContext, e.msg)
                            }
                        } else {
                            ToastManager.showShort(mContext, e?.localizedMessage ?: "")
                        }
                        finish()
                    }
                })
    }

    /**
     * Configures PayTypeDialog; every setter runs before show.
     */
    private fun showPayDialog(needPay: Int, balance: Int, jb: Int, usableJb: Int, listener1: PayTypeDialog.OnPayListener) {
        val dialog = PayTypeDialog.newIntance()

        dialog.setNeedPay(needPay)
        dialog.setBalance(balance)
        dialog.setJb(jb)
        dialog.setUsableJb(usableJb)
        dialog.setClickListener(listener1)
        dialog.show(supportFragmentManager, "PayTypeDialog")
    }


    /**
     * Steps the buy or use counter by one, floored at MIN_COUNT, and displays it. There is no
     * upper limit here.
     */
    private fun numChange(isAdd: Boolean, isBuy: Boolean) {
        if (remainTime <= 0) {
            return
        }
        if (isBuy) {
            mBuyCount = if (isAdd) (mBuyCount + 1) else (mBuyCount - 1)
            mBuyCount = if (mBuyCount < MIN_COUNT) MIN_COUNT else mBuyCount
            findViewById<TextView>(R.id.tv_buy_count).setText(mBuyCount.toString())
        } else {
            mUseCount = if (isAdd) mUseCount + 1 else mUseCount - 1
            mUseCount = if (mUseCount < MIN_COUNT) MIN_COUNT else mUseCount

            findViewById<TextView>(R.id.tv_use_count).setText(mUseCount.toString())
        }
    }

    companion object {

        /**
         * Launches without isFirst, so the share dialog is not opened automatically.
         */
        fun newIntent(context: Activity, gid: String): Intent {
            val intent = Intent(context, SnapUpActivity::class.java)
            intent.putExtra(ActionDetailsActivity.GID, gid)
            return intent
        }

        /**
         * With isFirst true, the share dialog opens once on the first display of the enrolled,
         * still-running layout.
         */
        fun newIntent(context: Activity, gid: String, isFirst: Boolean): Intent {
            val intent = Intent(context, SnapUpActivity::class.java)
            intent.putExtra(ActionDetailsActivity.GID, gid)
            intent.putExtra("isFirst", isFirst)
            return intent
        }
    }
}
