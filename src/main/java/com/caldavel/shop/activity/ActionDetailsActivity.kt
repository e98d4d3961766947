/*
 * Shows one goods item's details: it fetches the record named by the intent's gid, then fills the
 * banner, prices, comments, shop row, info rows and detail images from it, and offers buying,
 * snap-up, cart, collecting, sharing and shop navigation. The Bundle initData override sizes the
 * banner, wires all clicks to this activity, and then starts loadData and loadXgGoods, while
 * onResume refreshes the cart count on each return. loadData's subscriber stores the result in
 * mData and calls the private initData, and most click branches do nothing while mData is still
 * null. Buying, adding to the cart and snapping up all pass through showChooseOption, which reuses
 * one AddCartDialog and hands its confirmation to either an order screen or addCart.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.hwangjr.rxbus.RxBus
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.ProductInfoBean
import com.caldavel.shop.bean.databean.BuyCarNumBean
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.bean.home.BaoMingBean
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.ClickUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.FontsOverride
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.utils.share
import com.caldavel.shop.utils.showHintDialog
import com.caldavel.shop.view.ObservableScrollView
import com.caldavel.shop.view.RecyclerViewBanner
import com.caldavel.shop.view.dialog.AddCartDialog
import com.caldavel.shop.view.dialog.GoodsInfoDialog
import com.caldavel.shop.view.dialog.XuepingListDialog
import com.caldavel.shop.view.shieldinglayer.GuideHelper
import com.caldavel.shop.view.view.CollapsibleTextView

/**
 * Serves as the click listener for every button itself: initEvent registers it, and onClick tells
 * the buttons apart by view id.
 */
class ActionDetailsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Goods id read from the GID extra and used by every request and onward screen for this item.
     * When it is empty, loadData only shows a toast and nothing is loaded.
     */
    var mGid: String? = null
    /**
     * Set in initShops only when the shop's mid is non-empty. The tv_into_shops click is ignored
     * while it is empty.
     */
    private var mid: String? = null//供应商id
    /**
     * Stays null until loadData's onNext stores the response. A null value makes initData show the
     * empty state.
     */
    private var mData: BaoMingBean? = null
    //true,切换图片,false,切换详情
    private var isShowPics = true
    /**
     * Created on the first showChooseOption call and reused after that, so each opening must reset
     * its data and listener.
     */
    private var mCartDialog: AddCartDialog? = null

    /**
     * Chooses the price in showChooseOption: TYPE_BUY and TYPE_ADD use sell_price, and TYPE_SNAPUP
     * uses queue_price.
     */
    enum class EnumCtrlType {
        TYPE_BUY,
        TYPE_ADD,
        TYPE_SNAPUP
    }

    override fun getResId(): Int {
        return R.layout.activity_action_details
    }

    /**
     * mGid must be read before loadData, because loadData checks it. Clicks are wired before any
     * data arrives, so early taps reach the mData null guards in onClick.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).setText(R.string.goods_details)
        findViewById<TextView>(R.id.tv_empty_desc).setText(R.string.goods_has_xiajia)
        mGid = intent.getStringExtra(GID)
        //重置图片大小
        val wh = AdapterUi.getViewRealWH(1, 0, 800.0, 800.0)
        // The width and height returned for an 800 by 800 base become the banner's layout size.
        // They are set as LinearLayout params, matching a LinearLayout parent.
        findViewById<RelativeLayout>(R.id.rl_banner).layoutParams = LinearLayout.LayoutParams(wh.x, wh.y)
        FontsOverride.setTypeface(findViewById<TextView>(R.id.tv_start_price))

        initEvent()
        loadData()
        loadXgGoods()
    }


    /**
     * Runs on every return to this screen, for example after the cart screen, so the cart count is
     * fetched again.
     */
    override fun onResume() {
        loadCarNum()
        super.onResume()
    }

    /**
     * Skips the request when the user is logged out. The signed id, timestamp and sign come from
     * PostIdRequestDataUtils. hasGoods is true only for a non-null count above zero, so a count of
     * 0 or a null body gives false.
     */
    private fun loadCarNum() {
        if (!UserDataManager.getInstance().isLogin) {
            return
        }
        val builder = PostIdRequestDataUtils.getInstance()

        ApiUtils.request(ApiUtils.getApiInterface().getGoodsNum(builder.id, builder.timestamp, builder.sign), object : BaseSubscriber<BuyCarNumBean?>() {

            override fun onNext(numBean: BuyCarNumBean?) {
                val hasGoods = numBean != null && numBean.count > 0
                carChange(hasGoods)

            }
        })
    }

    /**
     * Loads the recommended goods row. On an error it passes null, so initRecommend hides the
     * section instead of leaving it in its earlier state.
     */
    private fun loadXgGoods() {
        ApiUtils.request(ApiUtils.getApiInterface().recommend(), object : BaseSubscriber<RecommendBean>() {

            override fun onError(e: Throwable) {
                e.printStackTrace()
                initRecommend(null)
            }

            override fun onNext(recommendBean: RecommendBean) {
                initRecommend(recommendBean)
            }
        })
    }

    /**
     * Returns early when the activity is finishing, because the response can arrive after the
     * screen has closed. A null or empty list hides the section. Otherwise the row is cleared
     * before rebuilding, so repeated calls do not duplicate tiles. Every tile shares one params
     * object, 120dp square with a 6dp left margin.
     */
    private fun initRecommend(bean: RecommendBean?) {
        if (isFinishing)
            return
        if (findViewById<LinearLayout>(R.id.ll_other_goods_root) == null) {
            Log.i(TAG, "mLlOtherGoodsRoot is null")
            return
        }
        if (bean == null || bean.list == null || bean.list.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_other_goods_root).visibility = View.GONE
            return
        }
        findViewById<LinearLayout>(R.id.ll_other_goods_root).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_other_goods).removeAllViews()
        val wh = AndriodUtils.dip2px(mContext, 120f)
        val params = LinearLayout.LayoutParams(wh, wh)
        val leftMargin = AndriodUtils.dip2px(mContext, 6f)
        params.leftMargin = leftMargin
        val len = bean.list.size
        for (i in 0..len - 1) {
            // The elements are cast to ListBean to read pictures and id.
            val listBean = bean.list[i] as RecommendBean.ListBean
            val imageView = AppCompatImageView(mContext)
            findViewById<LinearLayout>(R.id.ll_other_goods).addView(imageView, params)
            AndriodUtils.onLoadHttpImage(mContext, listBean.pictures, imageView)
            // Tapping a tile opens another detail screen for that tile's id through newIntent.
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    startActivity(ActionDetailsActivity.newIntent(mContext,
                            listBean.id))
                }
            })
        }
    }

    /**
     * Kept as a field because the banner's switch listener indexes it by position long after
     * initSlide returns.
     */
    private var mSlideImgs: List<String>? = null
    /**
     * The pictures string is split into URLs by splitImgUrl. The banner then loads each image only
     * when its position is switched to.
     */
    private fun initSlide() {
        mSlideImgs = AndriodUtils.splitImgUrl(mData?.pictures)
        findViewById<RecyclerViewBanner>(R.id.rvb_banner).setRvBannerData(mSlideImgs)
        findViewById<RecyclerViewBanner>(R.id.rvb_banner).setOnSwitchRvBannerListener { position, imageview -> AndriodUtils.onLoadHttpImage(mContext, mSlideImgs!![position], imageview) }
    }

    /**
     * false shows the empty overlay and hides the share button iv_more, and true reverses both.
     * The false case comes from a null record or from the error matching error_code_173.
     */
    private fun switchData(hasData: Boolean) {
        if (hasData) {
            findViewById<FrameLayout>(R.id.fl_empty_root).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_more).visibility = View.VISIBLE

        } else {
            findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_empty_root).visibility = View.VISIBLE
        }
    }

    /**
     * 获取数据
     */
    private fun loadData() {
        if (TextUtils.isEmpty(mGid)) {
            ToastManager.showShort(mContext, R.string.toast_need_info)
            return
        }
        val subscriber = object : BaseSubscriber<BaoMingBean>() {
            override fun onError(e: Throwable) {
                hideProgress()
                // An error whose message equals the error_code_173 string becomes the empty state.
                // Every other error is left to BaseSubscriber's handling.
                if (TextUtils.equals(getString(R.string.error_code_173), e.message)) {
                    switchData(false)

                } else
                    super.onError(e)
            }

            override fun onNext(bean: BaoMingBean) {
                hideProgress()
                mData = bean
                // This fills the screen first, and the guide is shown only when the record's
                // isIsShowGuid flag is set.
                initData()
                if (null != mData) {
                    if (mData!!.isIsShowGuid) {
                        showGuide()
                    }
                }
            }
        }
        showProgress("", getString(R.string.toast_wait))
        if (!UserDataManager.getInstance().isLogin) {
            val JsonParams = EncodingUtils.initInstance().put(GID, mGid).getBase64()
            ApiUtils.request(ApiUtils.getApiInterface().bmdetail(JsonParams), subscriber)

        } else {
            val builder = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put(GID, mGid).params2Json())
            ApiUtils.request(ApiUtils
                    .getApiInterface().bmdetail(builder.AESdata, builder
                    .id, builder.timestamp, builder.sign), subscriber)
        }
    }

    /**
     * Read by showGuide. When null, the guide has only the tv_commit page.
     */
    private var guideView: TextView? = null
    /**
     * Builds the guide pages in order and shows them. When guideView is set, the scroll view first
     * moves to a third of its on-screen y, so a y of 900 scrolls to 300, and a page pointing at it
     * is added 5dp higher.
     */
    fun showGuide() {
        val guide = GuideHelper(mContext)
        if (null != guideView) {
            val loc = IntArray(2)
            guideView!!.getLocationOnScreen(loc)
            findViewById<ObservableScrollView>(R.id.sv_view).scrollTo(0, loc[1] / 3)
            val tipData = GuideHelper.TipData(R.drawable.guide_zj_into, Gravity.TOP, guideView)
            tipData.setParentGravity(GuideHelper.RIGHT)
            tipData.setViewBg(resources.getDrawable(R.drawable.btn_circ_white))
            tipData.setLocation(0, -AndriodUtils.dip2px(mContext, 5f))
            guide.addPage(tipData)
        }

        //一口价
        val yikou = GuideHelper.TipData(R.drawable.guide_init_pricing, Gravity.TOP, findViewById<TextView>(R.id.tv_commit))
        yikou.setViewBg(resources.getDrawable(R.color.color_ffe527))
        yikou.setParentGravity(GuideHelper.RIGHT)
        yikou.setLocation(0, -AndriodUtils.dip2px(mContext, 5f))
        guide.addPage(yikou)

        guide.show(false)

    }

    /**
     * Returns after switchData(false) when mData is null. Every later step dereferences mData with
     * !!, which relies on that early return.
     */
    private fun initData() {
        if (mData == null) {
            switchData(false)
            return
        } else {
            switchData(true)
        }
        initSlide()
        // isCollect 0 maps to state 1 (not collected), and any other value maps to 2, which are
        // the two states setColectData handles.
        setColectData(if (mData!!.isCollect == 0) 1 else 2)
        initComment(mData!!.comment)
        initDetails(mData!!.content)

        initInfos(mData!!.productBean, mData!!.attr, findViewById<LinearLayout>(R.id.ll_product_infos))
        findViewById<TextView>(R.id.tv_name).text = mData!!.title
        // Prices are stored in hundredths. For example, a queue_price of 12990 shown for a snap-up
        // item is formatted as getDecimal(129.9) with d_x.
        val price = if (mData!!.is_queue == 1) mData!!.queue_price else mData!!.sell_price
        findViewById<TextView>(R.id.tv_start_price).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(price / 100.0))
        // The strike-through flag is OR-ed in, so the paint's other flags are kept.
        findViewById<TextView>(R.id.tv_market_price).paint.flags = findViewById<TextView>(R.id.tv_market_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_market_price).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(mData!!.price / 100.0))
        findViewById<TextView>(R.id.tv_banner_title).text = AndriodUtils.formatText(R.string.goods_details_lbt_title,
                mData!!.m_short_name)
        // The label of the commit button follows the same fields that onClick and tvBuy branch on:
        // is_queue 1 means snap-up, otherwise type 1 means recharge, and anything else means buy.
        if (mData!!.is_queue == 1) { //1:当前是抢购商品
            findViewById<TextView>(R.id.tv_limit_count).text = AndriodUtils.formatText(R.string.limit_count_f, mData!!.queue_num)
            findViewById<TextView>(R.id.tv_limit_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_commit).text = getString(R.string.liji_qiang)
        } else {
            findViewById<TextView>(R.id.tv_limit_count).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
            if (mData!!.type == 1) {
                findViewById<TextView>(R.id.tv_commit).setText(R.string.liji_rechange)
            } else {
                findViewById<TextView>(R.id.tv_commit).text = getString(R.string.liji_buy)
            }
        }

        initShops(mData!!.shop)

        initType(mData!!.type)
    }

    /**
     * Rebuilds the info rows from scratch. It adds a header row, then one row for each non-empty
     * product field in a fixed order, and then a second header with one row per attr entry when
     * attrs is non-empty. Header rows pass a null value, so generView styles them as headers.
     */
    private fun initInfos(bean: ProductInfoBean, atts: Map<String, String>?, items: LinearLayout) {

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

        if (atts != null && !atts.isEmpty()) {
            items.addView(generView("其他信息", null))
            // Rows follow the key order of the map that was passed in.
            for (key in atts.keys) {
                items.addView(generView(key, atts[key]))
            }
        }
    }

    /**
     * Inflates one label and value row. An empty value turns the label black at 14sp, which is how
     * the section headers are told apart from data rows.
     */
    private fun generView(type: String, value: String?): View {
        val itemView = View.inflate(mContext, R.layout.item_goods_info2, null)
        val mTvType = itemView.findViewById<TextView>(R.id.tv_type)
        val mTvDesc = itemView.findViewById<TextView>(R.id.tv_type_value)
        mTvType.text = type
        mTvDesc.text = value
        if (TextUtils.isEmpty(value)) {
            mTvType.setTextColor(Color.BLACK)
            mTvType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        return itemView
    }

    /**
     * type 1 hides both the collect button and the add-to-cart button. INVISIBLE keeps the collect
     * button's space in the layout, while GONE removes the cart button's.
     */
    private fun initType(type: Int) {
        if (type == 1) {
            findViewById<LinearLayout>(R.id.ll_collect).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_add2buycar).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_collect).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_add2buycar).visibility = View.VISIBLE
        }
    }

    /**
     * A null or empty list hides the whole comments block. Otherwise ll_comments is cleared and
     * one inflated row is added per comment, holding the avatar with a default image, the
     * nickname, collapsible text, and any pictures as 70dp squares with a 20dp right margin and a
     * 10dp top margin.
     */
    private fun initComment(comment: List<BaoMingBean.CommentBean>?) {
        if (comment != null && !comment.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_comments_root).visibility = View.VISIBLE
            val wh = AndriodUtils.dip2px(mContext, 70f)
            findViewById<LinearLayout>(R.id.ll_comments).removeAllViews()
            val len = comment.size
            for (i in 0..len - 1) {
                val bean = comment[i]
                val view = View.inflate(mContext, R.layout.item_comment_details, null)
                // The row is attached before its children are filled. Its own ll_imgs holds that
                // comment's pictures.
                findViewById<LinearLayout>(R.id.ll_comments).addView(view)

                val avatar = view.findViewById<ImageView>(R.id.iv_pic)
                val content = view.findViewById<TextView>(R.id.tv_name)
                val commentView = view.findViewById<CollapsibleTextView>(R.id.tv_content)
                val imgs = view.findViewById<LinearLayout>(R.id.ll_imgs)
                //头像
                AndriodUtils.onLoadHttpImage(mContext, bean.avatar, avatar, R.drawable.default_avatar)
                content.text = bean.nickname
                commentView.setText(bean.comment)
                val strings = AndriodUtils.splitImgUrl(bean.pictures)
                if (strings != null && !strings.isEmpty()) {
                    val linearLayout = LinearLayout.LayoutParams(wh, wh)
                    linearLayout.rightMargin = AndriodUtils.dip2px(mContext, 20f)
                    linearLayout.topMargin = AndriodUtils.dip2px(mContext, 10f)

                    val size = strings.size
                    for (j in 0..size - 1) {
                        val imageView = AppCompatImageView(mContext)
                        imgs.addView(imageView, linearLayout)
                        AndriodUtils.onLoadHttpImage(mContext, strings[j], imageView)

                    }
                }

            }
        } else {
            findViewById<LinearLayout>(R.id.ll_comments_root).visibility = View.GONE
        }
    }


    /**
     * A null shop returns without touching rl_shops, so the row keeps its layout visibility. An
     * empty mid hides the row. Otherwise the row is shown with the name taken from mData's
     * m_short_name, not from the shop, and the count text stays empty when goodsNum is empty.
     */
    private fun initShops(shop: BaoMingBean.ShopBean?) {
        if (shop == null) {
            return
        }
        if (TextUtils.isEmpty(shop.mid)) {
            findViewById<RelativeLayout>(R.id.rl_shops).visibility = View.GONE
        } else {
            mid = shop.mid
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

            AndriodUtils.onLoadHttpImage(mContext, shop.logo, findViewById<CircleImageView>(R.id.iv_shops), R.drawable.default_shop_icon)
        }
    }


    /**
     * Null content leaves any earlier images in place. Each split URL becomes an ImageView at full
     * screen width with wrap-content height, and adjustViewBounds lets that height follow the
     * image's aspect ratio.
     */
    private fun initDetails(content: String?) {
        if (content == null) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_product_imgs).removeAllViews()
        val screenWidth = AndriodUtils.getScreenWidth(mContext)
        val strings = AndriodUtils.splitImgUrl(content)
        val len = strings.size
        for (i in 0..len - 1) {
            val imageView = ImageView(mContext)
            imageView.adjustViewBounds = true
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val layout = findViewById<LinearLayout>(R.id.ll_product_imgs)
            layout.addView(imageView, LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT))
            AndriodUtils.onLoadHttpImage(mContext, strings[i], imageView)
        }
    }

    /**
     * Selecting tv_goods_pics here matches the starting isShowPics value of true.
     */
    fun initEvent() {
        val listener = this
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(listener)

        findViewById<ImageView>(R.id.iv_more).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_buycar).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_list_more).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_comments_more).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_into_shops).setOnClickListener(listener)

        findViewById<TextView>(R.id.tv_goods_pics).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_goods_details).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_add2buycar).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_goods_pics).isSelected = true

    }

    /**
     * ClickUtils.check(view.id) returning false drops the click. Most branches also need mData,
     * because they read the loaded record.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tv_list_more -> {
                if (!ClickUtils.check(view.id) || mData == null) {
                    return
                }
                showMore()
            }
            R.id.tv_commit -> {
                if (!ClickUtils.check(view.id) || mData == null) {
                    return
                }
                // A non-snap-up item goes to tvBuy. A snap-up item not yet entered (isEnroll not
                // 1) opens the option dialog, which leads to snapUp. An item already entered shows
                // a hint dialog whose action opens SnapUpActivity for this gid.
                if (mData!!.is_queue != 1) { //1:当前是抢购商品
                    tvBuy()
                } else {

                    if (mData!!.isEnroll != 1) {
                        showChooseOption(false, EnumCtrlType.TYPE_SNAPUP, object : AddCartDialog.OnConfirmListener {
                            override fun onConfirm(option: String, number: Int) {
                                snapUp(option, number, mGid!!)
                            }
                        })
                    } else {
                        showHintDialog(mContext, "取消", "查看", getString(R.string.error_code_193),
                                object : View.OnClickListener {
                                    override fun onClick(view: View) {
                                        startActivity(SnapUpActivity.newIntent(mContext, mGid!!))
                                    }
                                })
                    }
                }
            }
            R.id.iv_more -> {
                if (!ClickUtils.check(view.id) || mData == null) {
                    return
                }
                share()
            }
            R.id.tv_into_shops -> {
                if (!ClickUtils.check(view.id) || TextUtils.isEmpty(mid) || mData == null) {
                    return
                }
                startActivity(ShopsActivity.newIntent(mContext, mid, mData!!.m_short_name))
            }
            R.id.tv_goods_pics -> {//点击商品图片
                if (!ClickUtils.check(view.id) || mData == null) {
                    return
                }
                // The flag must be set before showPics, which reads it.
                isShowPics = true
                showPics()
            }
            R.id.tv_comments_more -> startActivity(CommentListActivity.newIntent(mContext, mGid))
            R.id.tv_goods_details -> {//点击商品详情
                if (!ClickUtils.check(view.id) || mData == null) {
                    return
                }
                isShowPics = false
                showPics()
            }

            R.id.ll_collect -> {
                if (!ClickUtils.check(view.id) || mData == null) {
                    return
                }
                collect()
            }
            R.id.tv_add2buycar -> {
                // showChooseOption performs the login and mData checks for this path.
                showChooseOption(true, EnumCtrlType.TYPE_ADD, object : AddCartDialog.OnConfirmListener {
                    override fun onConfirm(option: String, number: Int) {
                        addCart(option, number, mGid!!)
                    }
                })
            }
            R.id.rl_buycar -> {
                // The cart screen needs a login, so a logged-out user is sent to the login flow
                // instead.
                if (!UserDataManager.getInstance().isLogin) {
                    startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
                    return
                }
                startActivity(ShoppingCartActivity.newIntent(mContext))
            }
            else -> {
            }
        }

    }

    //true,切换图片,false,切换详情
    private fun showPics() {
        // Selects the matching tab and shows either the image list ll_product_imgs or the info
        // rows ll_product_infos, hiding the other.
        if (isShowPics) {

            findViewById<TextView>(R.id.tv_goods_pics).isSelected = true
            findViewById<TextView>(R.id.tv_goods_details).isSelected = false
            findViewById<LinearLayout>(R.id.ll_product_infos).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_product_imgs).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.tv_goods_pics).isSelected = false
            findViewById<TextView>(R.id.tv_goods_details).isSelected = true
            findViewById<LinearLayout>(R.id.ll_product_infos).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_product_imgs).visibility = View.GONE
        }
    }


    /**
     * Opens the order screen in mode 3 with the chosen option and quantity. tvBuy uses mode 1 for
     * a normal purchase.
     */
    private fun snapUp(option: String, number: Int, gid: String) {
        startActivity(QiOrderActivity.newIntent(mContext, 3, gid, option, number))

    }

    /**
     * type 1 goes straight to PhoneRechargeActivity with the market price. Other types open the
     * option dialog with the quantity editable, and confirming orders by mData's id rather than
     * mGid.
     */
    private fun tvBuy() {
        if (mData == null) {
            return
        }
        if (mData!!.type == 1) {
            startActivity(PhoneRechargeActivity.newIntent(mContext, mData!!.price))

        } else {
            showChooseOption(true, EnumCtrlType.TYPE_BUY, object : AddCartDialog.OnConfirmListener {

                override fun onConfirm(option: String, number: Int) {
                    startActivity(QiOrderActivity.newIntent(mContext, 1, mData!!.id, option, number))
                }
            })

        }
    }

    /**
     * Login is checked first, then mData. The price is chosen by type, and the reused dialog is
     * given the pictures, price, options and changeNumber, plus a new listener, before each show,
     * so the previous call's callback is replaced.
     */
    private fun showChooseOption(changeNumber: Boolean, type: EnumCtrlType, listener: AddCartDialog.OnConfirmListener) {
        if (!UserDataManager.getInstance().isLogin()) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
            return
        }
        if (mData == null) {
            return
        }
        if (mCartDialog == null) {
            mCartDialog = AddCartDialog.newIntance()
        }
        var price = 0
        when (type) {
            EnumCtrlType.TYPE_BUY -> price = mData!!.sell_price
            EnumCtrlType.TYPE_ADD -> price = mData!!.sell_price
            EnumCtrlType.TYPE_SNAPUP -> price = mData!!.queue_price
        }
        mCartDialog!!.resetData(mData!!.pictures, price, mData!!.option_attribute, changeNumber)
        mCartDialog!!.setOnConfirmListener(listener)
        mCartDialog!!.show(supportFragmentManager, "AddCartDialog")
    }

    /**
     * Sends option, number and gid as encrypted JSON. On success it shows a toast, posts
     * "BUS_ADD_BUYCAR" on RxBus for subscribers elsewhere, and calls carChange(true). Errors are
     * passed on to BaseSubscriber.
     */
    private fun addCart(option: String, number: Int, gid: String) {
        val builder = PostIdRequestDataUtils
                .getInstance(EncodingUtils.initInstance().put("option", option).put("number", number).put(GID, gid).params2Json())
        ApiUtils.request(ApiUtils.getApiInterface().addShopCart(builder.AESdata, builder.id, builder.timestamp, builder.sign), object : BaseSubscriber<String?>() {

            override fun onError(e: Throwable) {
                super.onError(e)

            }

            override fun onNext(cartBean: String?) {
                ToastManager.showShort(mContext, R.string.add_2_buycar_success)
                RxBus.get().post("BUS_ADD_BUYCAR", "")
                carChange(true)
            }
        })
    }

    /**
     * Lists entries for mGid. Choosing one opens PricingActivity with its pid and a flag that is
     * true when isFull equals 1.
     */
    private fun showMore() {
        val dialog = XuepingListDialog(mContext, mGid)
        dialog.setOnIntoListener(object : XuepingListDialog.OnIntoListener {
            override fun onInto(bean: BaoMingBean.AucListBean) {
                if (mData == null) {
                    return
                }
                startActivity(PricingActivity.newIntent(mContext, bean.pid, bean.isFull == 1))
            }
        })
        dialog.show()
    }

    private fun baoMing() {
        if (mData == null) {
            return
        }
        if (!UserDataManager.getInstance().isLogin) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
            return
        }
        if (mData != null) {
            startActivity(DepositActivity.newIntent(mContext, mGid, mData!!.price))
        }
    }

    private fun share() {
        // Passes 3, the gid and the fragment manager to the shared share helper.
        share(3, mGid, supportFragmentManager)
    }

    /**
     * The callback's message is shown as a toast, and its state is passed to setColectData to
     * update the button.
     */
    private fun collect() {
        ApiUtils.collect(mContext, mGid, object : ApiUtils.OnCollectListener {
            override fun collect(state: Int, msg: String) {
                ToastManager.showShort(mContext, msg)
                setColectData(state)

            }
        })
    }

    /**
     * Returns early when finishing, because it is also called from an asynchronous callback. State
     * 1 shows the unselected icon and the collect label, state 2 shows the selected icon and the
     * has_collect label, and any other state leaves both views unchanged.
     */
    private fun setColectData(state: Int) {
        if (isFinishing || findViewById<ImageView>(R.id.iv_collect) == null) {
            return
        }
        when (state) {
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

    private fun productInfo() {
        if (mData != null) {
            GoodsInfoDialog.newIntance(mData!!.productBean, mData!!.attr).show(
                    supportFragmentManager, "GoodsInfoDialog")
        }
    }


    private fun carChange(hasGoods: Boolean) {

    }

    /**
     * GID serves both as the intent extra key and as the request parameter name in loadData and
     * addCart.
     */
    companion object {
        val GID = "gid"
        /** The request key for the kind of goods details asked for: 2 a snap-up, 3 a group. */
        val GOODS_TYPE = "type"

        /**
         * Builds the intent that carries gid under GID. initRecommend uses it for the recommended
         * tiles.
         */
        fun newIntent(context: Activity, gid: String): Intent {
            val intent = Intent(context, HouseDetailsActivity::class.java)
            intent.putExtra(GID, gid)
            return intent
        }

    }
}
