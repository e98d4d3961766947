/*
 * Binds a BaoMingBean product record to the detail page's views inside a hosting Activity: a
 * picture banner, price and collect state, seller info, comments, and two switchable tabs for
 * description images and attribute rows. setData is the main entry and hands each part of the bean
 * to a private init method, choosing between a queue layout with a running countdown and a normal
 * buy layout. User actions mostly go back through the inherited listener, so the Activity decides
 * what to do. The holder shares mData, isShowPics and the countDown timer between calls, and
 * onDestory should be called when the page is torn down so the timer stops ticking into the views.
 */
package com.caldavel.shop.holder

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.activity.PhotoActivity
import com.caldavel.shop.bean.ProductInfoBean
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.bean.home.BaoMingBean
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.ClickUtils
import com.caldavel.shop.utils.CountDownTimer
import com.caldavel.shop.utils.showHintDialog
import com.caldavel.shop.view.ObservableScrollView
import com.caldavel.shop.view.RecyclerViewBanner
import com.caldavel.shop.view.dialog.AddCartDialog
import com.caldavel.shop.view.shieldinglayer.GuideHelper
import com.caldavel.shop.view.view.CollapsibleTextView

class ActionDetailsHolder(v: View, context: Activity) : BaseHolder(v, context), View.OnClickListener {


    /**
     * Set by setData; the collect, shop, tab and commit click handlers do nothing while it is
     * still null.
     */
    private var mData: BaoMingBean? = null
    /**
     * True when the description-image tab is active and false for the attribute-info tab; showPics
     * reads it to update both tab rows.
     */
    private var isShowPics = true
    private var mCartDialog: AddCartDialog? = null
    /**
     * Optional anchor for the first guide page; while it is null, showGuide shows only the
     * commit-button page.
     */
    private var guideView: TextView? = null

    init {
        // The banner container gets the size that AdapterUi.getViewRealWH returns. Its layout
        // params are replaced with LinearLayout ones, so the container must sit in a LinearLayout.
        val wh = AdapterUi.getViewRealWH(1, 0, 800.0, 800.0)
        val rl_banner: RelativeLayout = view.findViewById(R.id.rl_banner)
        rl_banner.layoutParams = LinearLayout.LayoutParams(wh.x, wh.y)


        // Listeners are wired once here, so they already exist before any data arrives through
        // setData.
        initEvent()
    }

    /**
     * Fills the "other goods" strip with one square image per recommended item. If the item list
     * is null or empty, the whole section is hidden instead.
     */
    fun setRecommend(bean: RecommendBean?) {
        // Skips the work if the Activity is finishing or the layout has no strip, for example when
        // the response arrives late.
        if (mContext.isFinishing) {
            return
        }
        if (view.findViewById<LinearLayout>(R.id.ll_other_goods_root) == null) {
            return
        }
        if (bean == null || bean.list == null || bean.list.isEmpty()) {
            view.findViewById<LinearLayout>(R.id.ll_other_goods_root).visibility = View.GONE
            return
        }

        view.findViewById<LinearLayout>(R.id.ll_other_goods_root).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_other_goods).removeAllViews()
        // Each thumbnail is 120dp square with a 6dp left gap. The one params object is shared by
        // every thumbnail in the loop.
        val h = AndriodUtils.dip2px(mContext, 120F)
        val params = LinearLayout.LayoutParams(h, h)
        params.leftMargin = AndriodUtils.dip2px(mContext, 6f)
        view.findViewById<LinearLayout>(R.id.ll_other_goods).removeAllViews()
        val size = bean.list.size
        for (i in 0 until size) {
            val listBean = bean.list[i]
            val iv = AppCompatImageView(mContext)
            view.findViewById<LinearLayout>(R.id.ll_other_goods).addView(iv, params)
            AndriodUtils.onLoadHttpImage(mContext, listBean.pictures, iv)
            // Opening a recommended item starts a new detail page for its id and finishes this
            // one, so the back stack holds only one detail page.
            iv.setOnClickListener {
                mContext.startActivity(ActionDetailsActivity.newIntent(mContext, listBean.id))
                mContext.finish()
            }
        }


    }


    /**
     * Splits the pictures string into URLs and gives them to the banner. Images load lazily: each
     * page loads its URL at the moment the banner switches to it.
     */
    private fun initSlide() {
        val slideImgs = AndriodUtils.splitImgUrl(mData?.pictures)
        view.findViewById<RecyclerViewBanner>(R.id.rvb_banner).setRvBannerData(slideImgs)
        view.findViewById<RecyclerViewBanner>(R.id.rvb_banner).setOnSwitchRvBannerListener { index, iv ->
            AndriodUtils.onLoadHttpImage(mContext, slideImgs!![index], iv)
        }
    }

    /**
     * Builds the coach-mark overlay. The first page exists only when guideView is set: the scroll
     * view first moves to a third of the anchor's on-screen y, then a tip is placed 5dp above the
     * anchor. A second page, always added, points at the commit button.
     */
    fun showGuide() {
        val guideHelper = GuideHelper(mContext)
        if (guideView != null) {
            val location = IntArray(2)
            guideView!!.getLocationOnScreen(location)
            view.findViewById<ObservableScrollView>(R.id.sv_view).scrollTo(0, location[1] / 3)
            val tipData = GuideHelper.TipData(R.drawable.guide_zj_into, Gravity.TOP, guideView!!)
            tipData.parentGravity = GuideHelper.RIGHT
            tipData.setViewBg(mContext.resources.getDrawable(R.drawable.btn_circ_white))
            tipData.setLocation(0, -AndriodUtils.dip2px(mContext, 5f))
            guideHelper.addPage(arrayOf(tipData))
        }

        val tipData = GuideHelper.TipData(R.drawable.guide_init_pricing, Gravity.TOP, view.findViewById<TextView>(R.id.tv_commit))
        tipData.setViewBg(mContext.resources.getDrawable(R.color.color_ffe527))
        tipData.parentGravity = GuideHelper.RIGHT
        tipData.setLocation(0, -AndriodUtils.dip2px(mContext, 5f))
        guideHelper.addPage(arrayOf(tipData))
        guideHelper.show(false)
    }

    /**
     * Main binding step, and it needs non-null data. The slide banner is set from mData before the
     * non-null assertion, and every later section reads data2.
     */
    override fun setData(data: BaoMingBean?) {
        this.mData = data
        initSlide()
        val data2 = mData!!

        // Maps the bean's flag onto setColectData's states: 0 becomes 1 (not collected), and any
        // other value becomes 2 (collected).
        var is_collect = data2.isCollect
        if (is_collect == 0) {
            is_collect = 1
        } else {
            is_collect = 2
        }

        setColectData(is_collect)

        initComment(data2.comment)
        initDetails(data2.content)

        val productBean = data2.productBean
        val attr = data2.attr
        val infos = view.findViewById<LinearLayout>(R.id.ll_product_infos)
        initInfos(productBean, attr, infos)



        view.findViewById<TextView>(R.id.tv_name).text = data2.title
        // Queued items show the queue price and the others show the sell price. Both are stored in
        // hundredths, so a value of 1999 reaches getDecimal as 19.99.
        val queue_price = if (data2.is_queue == 1) {
            data2.queue_price
        } else {
            data2.sell_price
        }

        view.findViewById<TextView>(R.id.tv_start_price).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(queue_price / 100.0))


        // Strike-through is added to the paint flags already set on this view.
        view.findViewById<TextView>(R.id.tv_market_price).paint.flags = view.findViewById<TextView>(R.id.tv_market_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        view.findViewById<TextView>(R.id.tv_market_price).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(data2.price / 100.0))

        // In queue mode the limit count and tag are shown, the add-to-cart button is hidden, and
        // the countdown starts. initType is not applied on this path.
        if (data2.is_queue == 1) {
            view.findViewById<TextView>(R.id.tv_limit_count).text = AndriodUtils.formatText(R.string.limit_count_f, data2.queue_num)
            view.findViewById<TextView>(R.id.tv_limit_count).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_add2buycar).visibility = View.GONE

            view.findViewById<TextView>(R.id.tv_commit).text = mContext.getString(R.string.liji_qiang)
            view.findViewById<TextView>(R.id.tv_commit).setBackgroundResource(R.color.color_ffe527)

            view.findViewById<RelativeLayout>(R.id.rl_count_down).visibility = View.VISIBLE
            initCountDown(data2.s_time, data2.queue_end_date)
        } else {
            view.findViewById<RelativeLayout>(R.id.rl_count_down).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_commit).setBackgroundResource(R.color.color_ffb611)

            view.findViewById<TextView>(R.id.tv_limit_count).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
            // Type 1 gets the recharge label. initType then runs after tv_add2buycar has just been
            // made visible, so for type 1 it hides that button again.
            if (data2.type == 1) {
                //自充
                view.findViewById<TextView>(R.id.tv_commit).setText(R.string.liji_rechange)
            } else {
                view.findViewById<TextView>(R.id.tv_commit).text = mContext.getString(R.string.liji_buy)
            }
            view.findViewById<TextView>(R.id.tv_add2buycar).visibility = View.VISIBLE
            initType(data2.type)
        }

        initShops(data2.shop)
    }


    /**
     * Stops the countdown so onTick no longer writes into this holder's views once the page is
     * gone.
     */
    fun onDestory() {
        countDown?.let {
            it.cancel()
        }
    }

    /**
     * The last start and end values given to initCountDown. Their difference is multiplied by 1000
     * to get milliseconds, so they are counted in seconds.
     */
    var s_time: Long = 0
    var queue_end_date: Long = 0

    var countDown: CountDownTimer? = null
    /**
     * The timer is made on the first call and restarted with the new span on later calls, so
     * rebinding never leaves two timers updating the same views. For example, start 400 and end
     * 1000 give 600, which means 600000 ms ticking every second.
     */
    private fun initCountDown(s_time: Long, queue_end_date: Long) {
        this.s_time = s_time
        this.queue_end_date = queue_end_date
        val times = queue_end_date - s_time
        // A zero or negative span starts or restarts nothing, and the digit views keep whatever
        // they showed before.
        if (times <= 0) {
            return
        }
        if (countDown == null) {
            countDown = object : CountDownTimer(times * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    updateTime(millisUntilFinished)
                }

                override fun onFinish() {

                }
            }
            countDown!!.start()
        } else {
            countDown!!.reStart(times * 1000, 1000)
        }
    }

    /**
     * One hour is 3600000 ms and one day is 86400000 ms; updateTime uses both.
     */
    private val oneHour = 60 * 60 * 1000
    private val oneDay = 24 * oneHour
    /**
     * Breaks the remaining milliseconds into day, hour, minute and second fields. For example,
     * 90061000 ms gives 1 day, and its remainder of 3661000 ms gives 1 hour, 1 minute and 1
     * second; each is shown as two digits.
     */
    internal fun updateTime(endTime: Long) {
        // 以天为单位
        val day = endTime / oneDay
        val hour = endTime % oneDay / oneHour
        val minute = endTime % oneDay % oneHour / (1000 * 60)
        val second = endTime / 1000 % 60
        view.findViewById<TextView>(R.id.tv_day).text = formatTime(day)
        view.findViewById<TextView>(R.id.tv_hour).text = formatTime(hour)
        view.findViewById<TextView>(R.id.tv_minute).text = formatTime(minute)
        view.findViewById<TextView>(R.id.tv_second).text = formatTime(second)
    }


    /**
     * Pads single digits with a leading zero, so 7 becomes "07" and 12 stays "12". Days of 100 or
     * more are shown in full.
     */
    private fun formatTime(time: Long): String {
        return if (time >= 10) time.toString() + "" else "0$time"
    }

    /**
     * Shows the cart badge dot only when the cart has goods.
     */
    override fun setCarCount(hasGoods: Boolean) {
        view.findViewById<View>(R.id.v_has_add).visibility = if (hasGoods) View.VISIBLE else View.GONE
    }

    /**
     * Rebuilds the attribute list from scratch. A header row comes first with a null value, and
     * generView styles that row as a title. Each fixed field is added only when it is non-empty,
     * and the free-form attributes follow in the map's iteration order.
     */
    private fun initInfos(bean: ProductInfoBean, mAttr: Map<String, String>?, items: LinearLayout) {
        items.removeAllViews()
        items.addView(generView("基本信息", null))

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
        mAttr.keys.forEach { s ->
            val value = mAttr[s]
            items.addView(generView(s, value))
        }
    }


    /**
     * Inflates a new label/value row each time. A null or empty value marks the row as a section
     * title, which is drawn black at 14sp.
     */
    private fun generView(type: String, value: String?): View {
        val view = View.inflate(mContext, R.layout.item_goods_info2, null)
        val tvType: TextView = view.findViewById(R.id.tv_type)
        val tvValue: TextView = view.findViewById(R.id.tv_value)

        tvType.text = type

        tvValue.text = value

        if (TextUtils.isEmpty(value)) {
            tvType.setTextColor(Color.BLACK)
            tvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        }
        return view

    }

    /**
     * Type 1 makes the collect button INVISIBLE rather than GONE, so the bottom bar keeps its
     * spacing, and it also hides add-to-cart. Every other type shows both.
     */
    private fun initType(type: Int) {
        if (type == 1) {
            view.findViewById<LinearLayout>(R.id.ll_collect).visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.tv_add2buycar).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(R.id.ll_collect).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_add2buycar).visibility = View.VISIBLE
        }
    }


    /**
     * Shows one row per comment, or hides the whole section when there are none.
     */
    private fun initComment(comment: List<BaoMingBean.CommentBean>?) {
        if (comment == null || comment.isEmpty()) {
            view.findViewById<LinearLayout>(R.id.ll_comments_root).visibility = View.GONE
            return
        }
        val screenWidth = AndriodUtils.getScreenWidth(mContext)
        val sgin = AndriodUtils.dip2px(mContext, 40F);

        // Comment pictures are squares sized to fit three across after 40dp of padding. For
        // example, a 1080px screen at density 3 gives (1080 - 120) / 3 = 320px.
        val h = (screenWidth - sgin) / 3
        view.findViewById<LinearLayout>(R.id.ll_comments_root).visibility = View.VISIBLE
        view.findViewById<LinearLayout>(R.id.ll_comments).removeAllViews()
        val size = comment.size
        for (i in 0 until size) {
            val bean = comment[i]
            // This local view shadows the holder's view, so the container is reached through
            // this.view below.
            val view = View.inflate(mContext, R.layout.item_comment_details, null)
            val v_bottom_line: View = view.findViewById(R.id.v_bottom_line)
            // The divider is hidden only under the last comment.
            v_bottom_line.visibility = if (i >= comment.size - 1) View.GONE else View.VISIBLE
            this.view.findViewById<LinearLayout>(R.id.ll_comments).addView(view)

            val iv: ImageView = view.findViewById(R.id.iv_avatar)
            val tv_name: TextView = view.findViewById(R.id.tv_name)
            val tv_content: CollapsibleTextView = view.findViewById(R.id.tv_content)
            val ll_imgs: LinearLayout = view.findViewById(R.id.ll_imgs)


            AndriodUtils.onLoadHttpImage(mContext, bean.avatar, iv, R.drawable.default_avatar)
            tv_name.text = bean.nickname
            tv_content.text = bean.comment

            val imgUrls = AndriodUtils.splitImgUrl(bean.pictures)
            if (imgUrls != null && !imgUrls.isEmpty()) {
                val params = LinearLayout.LayoutParams(h, h)
                params.rightMargin = AndriodUtils.dip2px(mContext, 10F)
                params.topMargin = AndriodUtils.dip2px(mContext, 10F)
                val size1 = imgUrls.size
                // This inner i shadows the comment index. Each click therefore captures the
                // picture's own position and opens the photo viewer at that index over the full
                // URL list.
                for (i in 0 until size1) {
                    val iv: AppCompatImageView = AppCompatImageView(mContext)
                    iv.scaleType = ImageView.ScaleType.CENTER_CROP
                    ll_imgs.addView(iv, params)
                    AndriodUtils.onLoadHttpImage(mContext, imgUrls[i], iv)
                    iv.setOnClickListener {
                        startActivity(PhotoActivity.newIntent(mContext, PhotoActivity.URL, i, imgUrls))
                    }

                }
            }


        }

    }


    /**
     * A null shop returns without touching rl_shops. An empty mid hides the shop block. The
     * displayed name comes from mData rather than the shop object.
     */
    private fun initShops(shop: BaoMingBean.ShopBean?) {
        if (shop == null) {
            return
        }
        val mid = shop.mid
        if (TextUtils.isEmpty(mid)) {
            view.findViewById<RelativeLayout>(R.id.rl_shops).visibility = View.GONE
            return
        } else {
            view.findViewById<RelativeLayout>(R.id.rl_shops).visibility = View.VISIBLE
        }
        // Empty values are cleared to "" explicitly, so a reused holder never shows text from the
        // previous product.
        if (TextUtils.isEmpty(mData!!.m_short_name)) {
            view.findViewById<TextView>(R.id.tv_shops_name).text = ""
        } else {
            view.findViewById<TextView>(R.id.tv_shops_name).text = mData!!.m_short_name
        }

        if (TextUtils.isEmpty(shop.goodsNum)) {
            view.findViewById<TextView>(R.id.tv_shops_count).text = ""
        } else {
            view.findViewById<TextView>(R.id.tv_shops_count).text = AndriodUtils.formatText(R.string.goods_number, shop.getGoodsNum())
        }

        if (!TextUtils.isEmpty(shop.logo)) {
            AndriodUtils.onLoadHttpImage(mContext, shop.logo, view.findViewById<CircleImageView>(R.id.iv_shops), R.drawable.default_shop_icon)
        }
    }

    /**
     * Shows each URL from the content string as a full-width image. adjustViewBounds lets the
     * height follow each image's aspect ratio. When content is null, the previous images stay in
     * place.
     */
    private fun initDetails(content: String?) {
        if (content == null) {
            return
        }
        view.findViewById<LinearLayout>(R.id.ll_product_imgs).removeAllViews()
        val width = AndriodUtils.getScreenWidth(mContext)
        val imgeUrl = AndriodUtils.splitImgUrl(content)

        view.findViewById<LinearLayout>(R.id.ll_product_imgs).removeAllViews()

        val length = imgeUrl.size
        for (i in 0 until length) {
            val itemIv = ImageView(mContext)
            itemIv.adjustViewBounds = true
            view.findViewById<LinearLayout>(R.id.ll_product_imgs).addView(itemIv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            AndriodUtils.onLoadHttpImage(mContext, imgeUrl[i], itemIv)
        }
    }

    /**
     * Reused on every scroll event to receive the visible rectangle of the title row, so no new
     * Rect is allocated per event.
     */
    var floatPadding: Rect = Rect()

    /**
     * The y limit for the floating tab bar. With the default of 0, the bar appears once the title
     * row's top reaches the top of the window.
     */
    var maxFloatHeight: Int = 0
    fun initEvent() {
        // Shows the floating copy of the tab titles whenever the in-page title row has scrolled up
        // to maxFloatHeight or beyond, and hides it otherwise.
        view.findViewById<ObservableScrollView>(R.id.sv_view).setOnScrollChangedListener(object : ObservableScrollView.OnScrollChangedListener {
            override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {

                view.findViewById<LinearLayout>(R.id.ll_info_titles).getGlobalVisibleRect(floatPadding)
                Log.d("OnScrollChangedListener", floatPadding.toString())
                view.findViewById<LinearLayout>(R.id.ll_top_float).visibility = if (floatPadding.top <= maxFloatHeight) View.VISIBLE else View.GONE
            }
        })
        view.findViewById<RelativeLayout>(R.id.rl_buycar).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_comments_more).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_into_shops).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_goods_pics).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_goods_details).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_add2buycar).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_commit).setOnClickListener(this)

        // Both tab rows, the in-page one and the floating "1" copy, take the same handler. The
        // image tab starts selected in both rows, which matches isShowPics starting as true.
        view.findViewById<TextView>(R.id.tv_goods_pics1).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_goods_details1).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_goods_pics).isSelected = true
        view.findViewById<TextView>(R.id.tv_goods_pics1).isSelected = true

    }

    /**
     * Starts the intent from the hosting Activity; the comment-picture clicks use this.
     */
    fun startActivity(intent: Intent) {
        mContext.startActivity(intent)
    }

    /**
     * Most actions are forwarded to the listener, and none of them run while it is null. Collect,
     * shop, tab and commit taps also stop early when ClickUtils.check rejects the id or when no
     * data has been bound.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rl_buycar -> {
                if (listener != null) {
                    listener!!.goCar()
                }
            }

            R.id.ll_collect -> {
                if (!ClickUtils.check(view!!.id) || mData == null) {
                    return
                }
                if (listener != null) {
                    listener!!.collect()
                }
            }
            R.id.tv_comments_more -> {

                if (listener != null) {
                    listener!!.comments()
                }
            }
            R.id.tv_into_shops -> {
                if (!ClickUtils.check(view!!.id) || mData == null) {
                    return
                }

                if (listener != null) {
                    listener!!.goShop(mData?.shop?.mid, mData?.m_short_name)
                }
            }
            R.id.tv_goods_pics, R.id.tv_goods_pics1 -> {
                if (!ClickUtils.check(view!!.id) || mData == null) {
                    return
                }
                isShowPics = true
                showPics()

            }
            // The main details tab and its floating copy both switch to the attribute view. The
            // image tabs share one branch, but these two have separate branches.
            R.id.tv_goods_details -> {
                if (!ClickUtils.check(view!!.id) || mData == null) {
                    return
                }
                isShowPics = false
                showPics()

            }
            R.id.tv_goods_details1 -> {
                if (!ClickUtils.check(view!!.id) || mData == null) {
                    return
                }
                isShowPics = false
                showPics()
            }
            R.id.tv_add2buycar -> {
                if (listener != null) {
                    listener!!.add2car()
                }
            }
            // For a normal item, the commit button goes straight to buying. For a queued item that
            // is not yet enrolled, it starts the queue purchase. An already enrolled user gets a
            // hint dialog instead, and its confirming button opens the queue details.
            R.id.tv_commit -> {
                if (!ClickUtils.check(view!!.id) || mData == null) {
                    return
                }

                if (mData!!.is_queue != 1) {
                    if (listener != null) {
                        listener!!.goBuy()
                    }
                } else {
                    // 排队
                    if (mData!!.isEnroll != 1) {
                        if (listener != null) {
                            listener!!.goQiang()
                        }
                    } else {
                        showHintDialog(mContext, "取消", "查看", getString(R.string.error_code_193), object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                if (listener != null) {
                                    listener!!.goQiangDetails()
                                }
                            }
                        })

                    }

                }
            }
        }
    }

    /**
     * Keeps both tab rows in sync by bolding and selecting the active tab in each. It then shows
     * exactly one of the two content areas: the description images or the attribute rows.
     */
    private fun showPics() {
        if (isShowPics) {
            view.findViewById<TextView>(R.id.tv_goods_pics).paint.isFakeBoldText = true
            view.findViewById<TextView>(R.id.tv_goods_details).paint.isFakeBoldText = false
            view.findViewById<TextView>(R.id.tv_goods_pics).isSelected = true
            view.findViewById<TextView>(R.id.tv_goods_details).isSelected = false
            view.findViewById<LinearLayout>(R.id.ll_product_infos).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_product_imgs).visibility = View.VISIBLE

            view.findViewById<TextView>(R.id.tv_goods_pics1).paint.isFakeBoldText = true
            view.findViewById<TextView>(R.id.tv_goods_details1).paint.isFakeBoldText = false
            view.findViewById<TextView>(R.id.tv_goods_pics1).isSelected = true
            view.findViewById<TextView>(R.id.tv_goods_details1).isSelected = false
        } else {
            //商品详情
            view.findViewById<TextView>(R.id.tv_goods_pics1).paint.isFakeBoldText = false
            view.findViewById<TextView>(R.id.tv_goods_details1).paint.isFakeBoldText = true
            view.findViewById<TextView>(R.id.tv_goods_pics1).isSelected = false
            view.findViewById<TextView>(R.id.tv_goods_details1).isSelected = true

            view.findViewById<TextView>(R.id.tv_goods_pics).paint.isFakeBoldText = false
            view.findViewById<TextView>(R.id.tv_goods_details).paint.isFakeBoldText = true
            view.findViewById<TextView>(R.id.tv_goods_pics).isSelected = false
            view.findViewById<TextView>(R.id.tv_goods_details).isSelected = true

            view.findViewById<LinearLayout>(R.id.ll_product_infos).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ll_product_imgs).visibility = View.GONE
        }


    }

    /**
     * State 1 shows the uncollected icon and label, and state 2 shows the collected ones. Any
     * other value leaves the views unchanged, and nothing is done once the Activity is finishing.
     */
    override fun setColectData(state: Int) {
        if (mContext.isFinishing) {
            return
        }
        when (state) {
            1 -> {
                view.findViewById<ImageView>(R.id.iv_collect).isSelected = false
                view.findViewById<TextView>(R.id.tv_collect).text = getString(R.string.collect)
            }
            2 -> {
                view.findViewById<ImageView>(R.id.iv_collect).isSelected = true
                view.findViewById<TextView>(R.id.tv_collect).text = getString(R.string.has_collect)
            }
        }
    }

}
