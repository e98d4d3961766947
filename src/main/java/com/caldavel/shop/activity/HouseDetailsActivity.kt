/*
 * Shows one goods item on a screen that switches between two holder layouts depending on the
 * loaded item's type. initData(Bundle) builds both holders and gives them one shared callback
 * listener; every onResume then fires the detail request and the cart-count request. The detail
 * result lands in mData, and the private initData() toggles the empty and content views, picks
 * currHolder and fills it. Holder callbacks come back through the listener into the login check,
 * the option dialog, the cart, order, share and collect calls. hasData, hasCardNum and currHolder
 * are shared between the two requests, so each reply handles either arrival order.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.internal.LinkedTreeMap
import com.hwangjr.rxbus.RxBus
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.BuyCarNumBean
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.bean.home.BaoMingBean
import com.caldavel.shop.holder.ActionDetailsHolder
import com.caldavel.shop.holder.BaseHolder
import com.caldavel.shop.holder.HouseDetailsHolder
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.utils.share
import com.caldavel.shop.view.dialog.AddCartDialog

class HouseDetailsActivity : BaseActivity() {


    /**
     * Only the action holder gets an onDestory call here; the null check covers a destroy before
     * initData has assigned it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (actionHolder != null)
            actionHolder!!.onDestory()
    }

    /**
     * Created on first use in showChooseOption and then reused, with resetData refilling it each
     * time.
     */
    private var mCartDialog: AddCartDialog? = null
    var actionHolder: ActionDetailsHolder? = null
        get() = field
        set(value) {
            field = value
        }

    var houseHolder: HouseDetailsHolder? = null
        get() = field
        set(value) {
            field = value
        }

    /**
     * Read from the GID extra; the listener callbacks use it with !!, so they assume the extra was
     * present.
     */
    var mGid: String? = null
    /**
     * Mirrors the last switchData call; loadCarNum reads it to keep the badge hidden while the
     * empty view is showing.
     */
    private var hasData: Boolean = false

    /**
     * True when the server reports a cart count above zero; stays false while logged out because
     * no count request is sent.
     */
    private var hasCardNum = false

    var mData: BaoMingBean? = null

    /**
     * Stays null until a non-null detail result arrives, so callers use ?. before the first load.
     */
    private var currHolder: BaseHolder? = null

    /**
     * A single instance serves both holders, so each action behaves the same whichever layout is
     * visible.
     */
    private val listener = object : BaseHolder.OnGoodsDetailsListener {
        override fun goQiangDetails() {
            startActivity(SnapUpActivity.newIntent(mContext, mGid!!))
        }

        override fun goShop(mid: String?,shopName:String?) {
            startActivity(ShopsActivity.newIntent(mContext, mid, shopName))
        }

        override fun houseMore() {
            // Opens only when Gson has deserialized attr as a LinkedTreeMap; any other shape does
            // nothing.
            if (mData?.attr is LinkedTreeMap<*, *>)
                startActivity(HouseInfoActivity.newIntent(mContext, mData?.attr as LinkedTreeMap<String, String>))
        }

        override fun share() {
            share(3, mGid, supportFragmentManager)
        }
        override fun add2car() {
            // Adding to the cart lets the dialog change the quantity and prices at sell_price.
            showChooseOption(true, EnumCtrlType.TYPE_ADD, AddCartDialog.OnConfirmListener { option, number -> addCart(option, number, mGid!!) })
        }

        override fun collect() {
            collectSwitch()
        }

        override fun comments() {
            startActivity(CommentListActivity.newIntent(mContext, mGid))
        }

        override fun goCar() {
            buycar()
        }

        override fun goBuy() {
            tvBuy()
        }

        override fun goQiang() {
            // Snap-up passes false, so the dialog does not offer a quantity change, and prices at
            // queue_price.
            showChooseOption(false, EnumCtrlType.TYPE_SNAPUP, AddCartDialog.OnConfirmListener { option, number -> snapUp(option, number, mGid!!) })
        }
    }

    /**
     * Holders and listeners are set here before onResume, which is when loadData first uses them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mGid = intent.getStringExtra(GID)
        houseHolder = HouseDetailsHolder(findViewById(R.id.rl_house_details_root), mContext)
        actionHolder = ActionDetailsHolder(findViewById(R.id.rl_action_details_root), mContext)
        houseHolder!!.listener = listener
        actionHolder!!.listener = listener

        findViewById<TextView>(R.id.tv_title).setText(R.string.goods_details)
        findViewById<TextView>(R.id.tv_empty_desc).setText(R.string.goods_has_xiajia)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            mContext.finish()
        }
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            listener.share()
        }
        findViewById<ImageView>(R.id.iv_buycar).setOnClickListener {
            listener.goCar()
        }

    }

    /**
     * Reloads on every resume, so returning from login or the cart refreshes both the item and the
     * badge.
     */
    override fun onResume() {
        super.onResume()
        loadData()
        loadCarNum()
    }

    private fun switchData(hasData: Boolean) {
        this.hasData = hasData
        // The badge is hidden on every switch; the private initData() shows it again only for the
        // type 2 layout.
        findViewById<View>(R.id.v_has_add).visibility = View.GONE

        if (hasData) {
            findViewById<FrameLayout>(R.id.fl_empty_root).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_more).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_details_content_root).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_details_content_root).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_empty_root).visibility = View.VISIBLE
        }

    }

    override fun getResId(): Int {
        return R.layout.activity_goods_details;
    }

    private fun loadCarNum() {
        val userData = UserDataManager.getInstance()
        if (!userData.isLogin)
            return
        val info = PostIdRequestDataUtils.getInstance()
        val apiInterface = ApiUtils.getApiInterface().getGoodsNum(info.id, info.timestamp, info.sign)
        ApiUtils.request(apiInterface, object : BaseSubscriber<BuyCarNumBean>() {
            override fun onNext(numBean: BuyCarNumBean?) {
                hasCardNum = numBean != null && numBean!!.getCount() > 0
                // Empty screen hides the badge; the house layout drives the badge view directly;
                // otherwise the action holder is told the count.
                if (!hasData) {
                    findViewById<View>(R.id.v_has_add).visibility = View.GONE
                } else if (currHolder is HouseDetailsHolder) {
                    findViewById<View>(R.id.v_has_add).visibility = if (hasCardNum) View.VISIBLE else View.GONE
                } else {
                    currHolder?.setCarCount(hasCardNum)
                }
            }
        })
    }

    private fun loadData() {
        // With no id the user gets a toast, no request is sent and the progress dialog is never
        // shown.
        if (TextUtils.isEmpty(mGid)) {
            ToastManager.showShort(mContext, R.string.toast_need_info)
            return
        }
        val baseSubscriber = object : BaseSubscriber<BaoMingBean>() {
            override fun onError(e: Throwable) {
                hideProgress()
                // An error whose message equals the error_code_173 string is treated as a missing
                // item: onNext(null) routes to the empty view. Other errors go to the base
                // handler.
                if (TextUtils.equals(getString(R.string.error_code_173),e.message)) {
                    ToastManager.showShort(mContext,getString(R.string.error_code_173))
                    onNext(null)
                }else
                    super.onError(e)
            }

            override fun onNext(bean: BaoMingBean?) {
                hideProgress()
                mData = bean
                initData()
            }
        }
        showProgress("", getString(R.string.toast_wait))
        val userData = UserDataManager.getInstance()
        // Logged-out requests send Base64-encoded parameters; logged-in requests send AES data
        // plus id, timestamp and sign.
        if (!userData.isLogin) {
            val datas = EncodingUtils.initInstance().put(GID, mGid).base64
            ApiUtils.request(ApiUtils.getApiInterface().bmdetail(datas), baseSubscriber)
        } else {
            val info = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put(GID, mGid).params2Json())
            ApiUtils.request(ApiUtils.getApiInterface().bmdetail(info.AESdata, info.id, info.timestamp, info.sign), baseSubscriber)
        }
    }

    /**
     * Bottom edge of the top bar in window coordinates, handed to the action holder.
     */
    private var maxFloatHeight: Int = 0

    private fun loadXgGoods() {

        ApiUtils.request(ApiUtils.getApiInterface().recommend(), object : BaseSubscriber<RecommendBean>() {
            override fun onError(e: Throwable) {
                e.printStackTrace()
                // A failed recommendation request still calls setRecommend, with null.
                actionHolder!!.setRecommend(null)
            }

            override fun onNext(recommendBean: RecommendBean?) {
                actionHolder!!.setRecommend(recommendBean)
            }
        })
    }

    private fun initData() {
        if (mData == null) {
            switchData(false)
            return
        }
        switchData(true)
        // Type 2 uses the house layout with the cart icon; every other type uses the action layout
        // and loads recommendations.
        if (mData!!.type == 2) {
            houseHolder!!.show()
            actionHolder!!.hide()
            currHolder = houseHolder
            findViewById<ImageView>(R.id.iv_buycar).visibility = View.VISIBLE
            findViewById<View>(R.id.v_has_add).visibility = (if (!hasCardNum) View.GONE else View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.iv_buycar).visibility = View.INVISIBLE
            findViewById<View>(R.id.v_has_add).visibility = View.GONE
            houseHolder!!.hide()
            actionHolder!!.show()
            currHolder = actionHolder
            val rect = Rect()
            // For example, if the top bar's visible area ends at y = 180 px, maxFloatHeight
            // becomes 180.
            findViewById<RelativeLayout>(R.id.abl_top).getGlobalVisibleRect(rect)
            maxFloatHeight = rect.bottom;
            actionHolder!!.maxFloatHeight = maxFloatHeight
            loadXgGoods()
        }
        // Fills the chosen holder, then applies whatever cart count has arrived so far.
        currHolder!!.setData(mData)
        currHolder!!.setCarCount(hasCardNum)
    }

    /**
     * Requires login and loaded data. BUY and ADD price the dialog at sell_price and SNAPUP at
     * queue_price; changeNumber is passed to resetData.
     */
    fun showChooseOption(changeNumber: Boolean, type: EnumCtrlType, listener: AddCartDialog.OnConfirmListener) {
        val userData = UserDataManager.getInstance()
        if (!userData.isLogin) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
            return
        }
        if (mData == null)
            return
        if (mCartDialog == null)
            mCartDialog = AddCartDialog.newIntance()
        var chooseNumbneFinal: Int = 0
        when (type) {
            EnumCtrlType.TYPE_BUY -> {
                chooseNumbneFinal = mData!!.sell_price

            }
            EnumCtrlType.TYPE_SNAPUP -> {
                chooseNumbneFinal = mData!!.queue_price
            }
            EnumCtrlType.TYPE_ADD -> {
                chooseNumbneFinal = mData!!.sell_price
            }
        }
        mCartDialog!!.resetData(mData!!.pictures, chooseNumbneFinal, mData!!.option_attribute, changeNumber)
        mCartDialog!!.setOnConfirmListener(listener)
        mCartDialog!!.show(supportFragmentManager, "AddCartDialog")
    }

    /**
     * 加入购物车
     */
    fun addCart(option: String, number: Int, gid: String) {
        // The option, number and gid are put into JSON, which PostIdRequestDataUtils wraps into
        // AES data, id, timestamp and sign.
        val info = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("option", option).put("number", number).put("gid", gid).params2Json())
        ApiUtils.request(ApiUtils.getApiInterface().addShopCart(info.AESdata, info.id, info.timestamp, info.sign),
                object : BaseSubscriber<String>() {
                    override fun onError(e: Throwable) {
                        // The same error_code_173 message clears the holder's data instead of
                        // showing the base error handling.
                        if (TextUtils.equals(getString(R.string.error_code_173), e.message))
                            currHolder?.setData(null)
                        else
                            super.onError(e)
                    }

                    override fun onNext(cartBean: String?) {
                        ToastManager.showShort(mContext, R.string.add_2_buycar_success)
                        // Posts an empty payload under the BUS_ADD_BUYCAR tag so RxBus subscribers
                        // can react to the new cart item.
                        RxBus.get().post("BUS_ADD_BUYCAR", "")
                        // Marks the cart as non-empty locally without asking the server for the
                        // count again.
                        currHolder?.setCarCount(true)
                    }
                })
    }

    /**
     * Selects which price showChooseOption gives the option dialog.
     */
    enum class EnumCtrlType {
        TYPE_BUY,
        TYPE_ADD,
        TYPE_SNAPUP
    }

    fun tvBuy() {
        if (mData == null)
            return
        // Type 1 opens phone recharge with mData.price; other types pick options first, then open
        // QiOrderActivity with mode 1 and mData.id.
        if (mData!!.type == 1) {
            startActivity(PhoneRechargeActivity.newIntent(mContext, mData!!.price))
        } else {
            showChooseOption(true, EnumCtrlType.TYPE_BUY, AddCartDialog.OnConfirmListener { option, number ->
                startActivity(QiOrderActivity.newIntent(mContext, 1, mData!!.id, option, number))
            })
        }

    }


    fun buycar() {
        val userData = UserDataManager.getInstance()
        if (!userData.isLogin) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
            return
        }
        // Opens the shopping cart, or the login flow when no user is logged in.
        startActivity(ShoppingCartActivity.newIntent(mContext))
    }


    fun collectSwitch() {
        // The callback shows the returned tip and passes the new collected state to the current
        // holder.
        ApiUtils.collect(mContext, mGid, ApiUtils.OnCollectListener { isCollect, tip ->
            ToastManager.showShort(mContext, tip)
            currHolder?.setColectData(isCollect)
        })
    }

    fun snapUp(option: String, number: Int, gid: String) {
        // Opens the order screen with mode 3, the gid and the chosen option and number.
        startActivity(QiOrderActivity.newIntent(mContext, 3, gid, option, number))
    }

    companion object {
        /**
         * Serves as both the intent extra key and the request parameter name for the goods id.
         */
        val GID = "gid"

        fun newIntent(context: Activity, gid: String): Intent {
            val intent = Intent(context, HouseDetailsActivity::class.java)
            intent.putExtra(GID, gid)
            return intent
        }
    }

}
