/*
 * Runs the account screen. Its views are bound once by the Bundle overload of initData, and each
 * onResume then shows either the logged-in or the logged-out panel. When the user is logged in, it
 * shows the stored nickname and avatar and starts two server requests whose callbacks write the
 * cart count and the order counters into the bound fields. Every clickable view goes through the
 * single onClick. That method sends logged-out users to the login flow unless they tapped
 * register, invite or back.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.MypageBean
import com.caldavel.shop.bean.databean.BuyCarNumBean
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.UserDataManager

class MyInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Layout id handed to BaseActivity; initView looks up every field below in this layout.
     */
    override fun getResId(): Int = R.layout.activity_myinfo

    /**
     * Each field starts null and is assigned in initView. All later access uses safe calls, so a
     * call made before binding silently does nothing.
     */
    internal var mIvBack: ImageView? = null
    internal var mTvTitle: TextView? = null
    internal var mTvRightText: TextView? = null
    internal var mIvAvatar: CircleImageView? = null
    internal var mTvNickname: TextView? = null
    internal var mLlLogin: LinearLayout? = null
    internal var mTvRegister: TextView? = null
    internal var mTvLogin: TextView? = null
    internal var mLlUnLogin: LinearLayout? = null
    internal var mTvGlory: TextView? = null
    internal var mTvMoreOrder: RelativeLayout? = null
    internal var mLlObligation: LinearLayout? = null
    /**
     * The count fields are badges filled by initMsg and loadCarNum. Most are hidden when their
     * number is zero, but the cart and collect counts only have their text emptied.
     */
    internal var mTvObligationCount: TextView? = null
    internal var mLlWaitPost: LinearLayout? = null
    internal var mTvWaitPostCount: TextView? = null
    internal var mLlWaitReceive: LinearLayout? = null
    internal var mTvWaitReceiveCount: TextView? = null
    internal var mLlWaitEvaluate: LinearLayout? = null
    internal var mTvWaitEvaluateCount: TextView? = null
    internal var mLlAfterSale: LinearLayout? = null
    internal var mTvAfterSaleCount: TextView? = null
    internal var mTvMyWallet: TextView? = null
    internal var mTvRechargePhone: TextView? = null
    internal var mTvBuycar: TextView? = null
    internal var mTvBuycarCount: TextView? = null
    internal var mTvInto: TextView? = null
    internal var mTvIntoCount: TextView? = null
    /**
     * Declared as TextView despite the ll prefix, because initView casts ll_collection to
     * TextView; the same holds for mLlFeedback.
     */
    internal var mLlCollection: TextView? = null
    internal var mTvCollectCount: TextView? = null
    internal var mTvDhOrder: TextView? = null
    internal var mTvInvite: TextView? = null
    internal var mTvLotto: TextView? = null
    internal var mTvTask: TextView? = null
    internal var mTvSafe: TextView? = null
    internal var mLlFeedback: TextView? = null
    internal var mTvSetting: TextView? = null

    override fun initData(savedInstanceState: Bundle?) {
        // initView must run first, because initListener registers listeners on the fields it
        // fills. In the other order every safe call would hit null and no click would be wired.
        initView()
        initListener()
        mTvTitle?.setText(R.string.my)
        // Clicking this label opens SigninActivity through onClick, but only when logged in.
        mTvRightText?.setText(R.string.sign_in)
        // The logged-in or logged-out panel is chosen on each onResume, the first one included.
    }

    override fun onResume() {
        super.onResume()
        // Calls the no-argument overload, so a login or logout made on another screen shows up on
        // returning here.
        initData()
    }

    /**
     * This overload switches the login panels and refreshes data, while the Bundle overload binds
     * the views. When logged out it returns after switching the panels.
     */
    fun initData() {
        val instance = UserDataManager.getInstance()
        // isLogin is read for each panel, so the two panels always get opposite visibility:
        // VISIBLE/GONE or GONE/VISIBLE.
        mLlLogin?.visibility = if (instance.isLogin()) View.VISIBLE else View.GONE
        mLlUnLogin?.visibility = if (instance.isLogin()) View.GONE else View.VISIBLE
        if (!instance.isLogin()) {
            return
        }

        //获取个人信息,并且显示出来
        val nickname = instance.nickname
        val avatar = instance.avatar
        // An empty or null nickname leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(nickname)) {
            mTvNickname?.text = nickname
        }
        if (!TextUtils.isEmpty(avatar)) {
            AndriodUtils.onLoadHttpImage(mContext, avatar, mIvAvatar, R.drawable.default_avatar)
        }
        // The two requests run independently and may finish in either order. This is harmless
        // because they write disjoint views.
        loadCarNum()
        loadNum()
    }

    /**
     * Requests the account page summary, signed with the id, timestamp and sign from
     * PostIdRequestDataUtils. A non-null reply sets the title and hands the counters to initMsg. A
     * null reply is ignored.
     */
    private fun loadNum() {
        val instance = UserDataManager.getInstance()
        // Repeats the login check even though initData, its only caller shown, has already made
        // it.
        if (!instance.isLogin()) {
            return
        }
        val data = PostIdRequestDataUtils.getInstance()
        ApiUtils.request(ApiUtils.getApiInterface()
            .mypage(data.id, data.timestamp, data.sign),
            object : BaseSubscriber<MypageBean>() {
                override fun onNext(walletBean: MypageBean?) {
                    if (walletBean == null) {
                        return
                    }
                    // The title goes into tv_glory, whose click opens RanksActivity.
                    mTvGlory?.text = walletBean.title
                    initMsg(walletBean)
                }

                // An error changes nothing, so the counters keep the values from the last
                // successful load.
                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * 获取数量
     */
    private fun loadCarNum() {
        val instance = UserDataManager.getInstance()
        if (!instance.isLogin()) {
            return
        }
        val data = PostIdRequestDataUtils.getInstance()
        ApiUtils.request(ApiUtils.getApiInterface().getGoodsNum(data.id, data.timestamp, data.sign),
            object : BaseSubscriber<BuyCarNumBean>() {
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(s: BuyCarNumBean?) {
                    // A null reply or a count of zero or less clears the text but keeps the view
                    // visible. For example, a count of 3 shows "3" and a count of 0 shows "".
                    if (s != null && s.count > 0) {
                        mTvBuycarCount?.text = s.count.toString()
                    } else mTvBuycarCount?.text = ""
                }
            })
    }

    /**
     * Registers this activity as the listener on every view that onClick handles. The title,
     * nickname, panels and count badges get no listener.
     */
    private fun initListener() {
        mIvBack?.setOnClickListener(this)
        mIvAvatar?.setOnClickListener(this)
        mTvGlory?.setOnClickListener(this)
        mTvRegister?.setOnClickListener(this)
        mTvLogin?.setOnClickListener(this)
        mTvMoreOrder?.setOnClickListener(this)
        mLlObligation?.setOnClickListener(this)
        mLlWaitPost?.setOnClickListener(this)
        mLlWaitReceive?.setOnClickListener(this)
        mLlWaitEvaluate?.setOnClickListener(this)
        mLlAfterSale?.setOnClickListener(this)
        mTvMyWallet?.setOnClickListener(this)
        mTvRechargePhone?.setOnClickListener(this)
        mTvBuycar?.setOnClickListener(this)
        mTvInto?.setOnClickListener(this)
        mLlCollection?.setOnClickListener(this)
        mTvDhOrder?.setOnClickListener(this)
        mTvInvite?.setOnClickListener(this)
        mTvLotto?.setOnClickListener(this)
        mTvTask?.setOnClickListener(this)
        mTvSafe?.setOnClickListener(this)
        mLlFeedback?.setOnClickListener(this)
        mTvSetting?.setOnClickListener(this)
        mTvRightText?.setOnClickListener(this)
    }

    private fun initView() {
        // Each cast targets a non-null type, so a missing id or a view of a different class in the
        // layout throws here and stops the screen from binding.
        mIvBack = findViewById<View>(R.id.iv_back) as ImageView
        mTvTitle = findViewById<View>(R.id.tv_title) as TextView
        mTvRightText = findViewById<View>(R.id.tv_right_text) as TextView
        mIvAvatar = findViewById<View>(R.id.iv_avatar) as CircleImageView
        mTvNickname = findViewById<View>(R.id.tv_nickname) as TextView
        mLlLogin = findViewById<View>(R.id.ll_login) as LinearLayout
        mTvRegister = findViewById<View>(R.id.tv_register) as TextView
        mTvLogin = findViewById<View>(R.id.tv_login) as TextView
        mLlUnLogin = findViewById<View>(R.id.ll_un_login) as LinearLayout
        mTvGlory = findViewById<View>(R.id.tv_glory) as TextView
        mTvMoreOrder = findViewById<View>(R.id.tv_more_order) as RelativeLayout
        mLlObligation = findViewById<View>(R.id.ll_obligation) as LinearLayout
        mTvObligationCount = findViewById<View>(R.id.tv_obligation_count) as TextView
        mLlWaitPost = findViewById<View>(R.id.ll_wait_post) as LinearLayout
        mTvWaitPostCount = findViewById<View>(R.id.tv_wait_post_count) as TextView
        mLlWaitReceive = findViewById<View>(R.id.ll_wait_receive) as LinearLayout
        mTvWaitReceiveCount = findViewById<View>(R.id.tv_wait_receive_count) as TextView
        mLlWaitEvaluate = findViewById<View>(R.id.ll_wait_evaluate) as LinearLayout
        mTvWaitEvaluateCount = findViewById<View>(R.id.tv_wait_evaluate_count) as TextView
        mLlAfterSale = findViewById<View>(R.id.ll_after_sale) as LinearLayout
        mTvAfterSaleCount = findViewById<View>(R.id.tv_after_sale_count) as TextView
        mTvMyWallet = findViewById<View>(R.id.tv_my_wallet) as TextView
        mTvRechargePhone = findViewById<View>(R.id.tv_recharge_phone) as TextView
        mTvBuycar = findViewById<View>(R.id.tv_buycar) as TextView
        mTvBuycarCount = findViewById<View>(R.id.tv_buycar_count) as TextView
        mTvInto = findViewById<View>(R.id.tv_into) as TextView
        mTvIntoCount = findViewById<View>(R.id.tv_into_count) as TextView
        // ll_collection and ll_feedback are cast to TextView, so the layout must declare them as
        // TextView or a subclass.
        mLlCollection = findViewById<View>(R.id.ll_collection) as TextView
        mTvCollectCount = findViewById<View>(R.id.tv_collect_count) as TextView
        mTvDhOrder = findViewById<View>(R.id.tv_dh_order) as TextView
        mTvInvite = findViewById<View>(R.id.tv_invite) as TextView
        mTvLotto = findViewById<View>(R.id.tv_lotto) as TextView
        mTvTask = findViewById<View>(R.id.tv_task) as TextView
        mTvSafe = findViewById<View>(R.id.tv_safe) as TextView
        mLlFeedback = findViewById<View>(R.id.ll_feedback) as TextView
        mTvSetting = findViewById<View>(R.id.tv_setting) as TextView
    }

    /**
     * 设置数量接口
     */
    private fun initMsg(walletBean: MypageBean) {
        // The five order counters follow one rule: a positive value is shown as text and made
        // visible, otherwise the badge is hidden. For example, needPay 2 shows "2", while needPay
        // 0 sets GONE and leaves the old text in place.
        if (walletBean.needPay > 0) {
            mTvObligationCount?.text = "" + walletBean.needPay
            mTvObligationCount?.visibility = View.VISIBLE
        } else mTvObligationCount?.visibility = View.GONE
        if (walletBean.waitDeliver > 0) {
            mTvWaitPostCount?.text = "" + walletBean.waitDeliver
            mTvWaitPostCount?.visibility = View.VISIBLE
        } else mTvWaitPostCount?.visibility = View.GONE
        if (walletBean.waitReceive > 0) {
            mTvWaitReceiveCount?.text = "" + walletBean.waitReceive
            mTvWaitReceiveCount?.visibility = View.VISIBLE
        } else mTvWaitReceiveCount?.visibility = View.GONE

        if (walletBean.needComment > 0) {
            mTvWaitEvaluateCount?.text = "" + walletBean.needComment
            mTvWaitEvaluateCount?.visibility = View.VISIBLE
        } else mTvWaitEvaluateCount?.visibility = View.GONE

        if (walletBean.afterSale > 0) {
            mTvAfterSaleCount?.text = "" + walletBean.afterSale
            mTvAfterSaleCount?.visibility = View.VISIBLE
        } else mTvAfterSaleCount?.visibility = View.GONE

        // Visibility is set before the text here; the order has no effect, since both happen in
        // the same call.
        if (walletBean.enrollNum > 0) {
            mTvIntoCount?.visibility = View.VISIBLE
            mTvIntoCount?.text = walletBean.enrollNum.toString()
        } else mTvIntoCount?.visibility = View.GONE

        val s: String
        // The collect count is never hidden; a value of zero or less becomes empty text, the same
        // way as the cart count.
        s = if (walletBean.collectNum > 0) walletBean.collectNum.toString() else ""
        mTvCollectCount?.text = s
    }

    override fun onClick(v: View?) {
        val instance = UserDataManager.getInstance()
        // This is the login gate for every click. When logged out, any view other than
        // tv_register, tv_invite or iv_back opens the login flow. tv_login therefore reaches
        // LoginFlowActivity through this branch rather than its own when branch, and tapping the
        // wallet while logged out opens login instead of WalletActivity. A null view has a null
        // id, which passes the check and also leads to login when logged out.
        if (!instance.isLogin() && v?.id != R.id.tv_register && v?.id != R.id.tv_invite && v?.id != R.id.iv_back) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
            return
        }
        // A null view or an unlisted id matches no branch, so nothing happens.
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_right_text -> startActivity(SigninActivity.newIntent(mContext))
            R.id.tv_glory -> startActivity(RanksActivity.newIntent(mContext))
            R.id.iv_avatar -> startActivity(InfoActivity.newIntent(mContext))
            // The order list is opened with index 0 here. The four status rows below pass 1
            // through 4: obligation 1, wait post 2, wait receive 3 and wait evaluate 4.
            R.id.tv_more_order -> startActivity(
                MyorderAcrivity.newIntent(
                    mContext,
                    0
                )
            )

            R.id.ll_obligation -> startActivity(
                MyorderAcrivity.newIntent(
                    mContext,
                    1
                )
            )

            R.id.ll_wait_post -> startActivity(
                MyorderAcrivity.newIntent(
                    mContext,
                    2
                )
            )

            R.id.ll_wait_receive -> startActivity(
                MyorderAcrivity.newIntent(
                    mContext,
                    3
                )
            )

            R.id.ll_wait_evaluate -> startActivity(
                MyorderAcrivity.newIntent(
                    mContext,
                    4
                )
            )

            R.id.ll_after_sale -> startActivity(AfterSaleActivity.newIntent(mContext))
            R.id.tv_my_wallet -> startActivity(WalletActivity.newIntent(mContext))
            R.id.tv_recharge_phone -> startActivity(PhoneRechargeActivity.newIntent(mContext))
            R.id.tv_buycar -> startActivity(ShoppingCartActivity.newIntent(mContext))
            // Passes 1 as the second argument to MyBaoMingActivity.newIntent.
            R.id.tv_into -> startActivity(MyBaoMingActivity.newIntent(mContext, 1))
            R.id.ll_collection -> startActivity(CollectActivity.newIntent(mContext))
            R.id.tv_dh_order -> startActivity(ExchangeOrderListActivity.newIntent(mContext))
            // Invite is exempt from the login gate, so it opens even when logged out.
            R.id.tv_invite -> startActivity(InviteFriendActivity.newIntent(mContext))
            R.id.tv_lotto -> startActivity(LottoActivity.newIntent(mContext))
            R.id.tv_task -> startActivity(TaskCenterActivity.newIntent(mContext))
            R.id.tv_safe -> startActivity(SafeActivity.newIntent(mContext))
            R.id.ll_feedback -> startActivity(SuggestActivity.newIntent(mContext))
            R.id.tv_setting -> startActivity(SettingActivity.newIntent(mContext))
            // Register is exempt from the gate and opens the login flow in register mode.
            R.id.tv_register -> startActivity(
                LoginFlowActivity.newIntent(
                    mContext,
                    LoginFlowActivity.LOGIN_TYPE_REGISTER
                )
            )

            R.id.tv_login -> startActivity(
                LoginFlowActivity.newIntent(
                    mContext,
                    LoginFlowActivity.LOGIN_TYPE_LOGIN
                )
            )
        }
    }

    companion object {
        /**
         * Builds an intent with no extras, because this screen reads no arguments and gets all its
         * data from UserDataManager and the two requests.
         */
        fun newIntent(context: Activity): Intent {
            return Intent(context, MyInfoActivity::class.java)
        }
    }
}
