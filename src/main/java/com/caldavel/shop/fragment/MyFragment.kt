/*
 * Drives the shop's account page. It binds the layout's views and shows either the logged-in
 * header or the login/register prompt, based on UserDataManager's login flag. It also sends each
 * tappable entry to its activity. initData(Bundle?) runs first to look up views and attach this
 * fragment as the one shared click listener. After that, onResume calls initData() each time to
 * refresh the header, the five order-count badges from the mypage request, and the invite coupon
 * label from couponInfo. inviteAmount persists across resumes, so couponInfo is requested again on
 * each resume until a non-zero amount has been shown.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldavel.shop.R
import com.caldavel.shop.activity.AddressManagerActivity
import com.caldavel.shop.activity.AfterSaleActivity
import com.caldavel.shop.activity.InfoActivity
import com.caldavel.shop.activity.InviteFriendActivity
import com.caldavel.shop.activity.LoginFlowActivity
import com.caldavel.shop.activity.MessageActivity
import com.caldavel.shop.activity.MyCollectActivity
import com.caldavel.shop.activity.MyIntoAcrivity
import com.caldavel.shop.activity.MyorderAcrivity
import com.caldavel.shop.activity.RanksActivity
import com.caldavel.shop.activity.SettingActivity
import com.caldavel.shop.activity.ShoppingCarActivity
import com.caldavel.shop.activity.SuggestActivity
import com.caldavel.shop.activity.WalletActivity
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.MypageBean
import com.caldavel.shop.bean.databean.CouponInfoResqBean
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.UserDataManager

class MyFragment : BaseFragment(), View.OnClickListener {

    /**
     * View references filled only by initView. Until then every field is null, and the safe calls
     * on them elsewhere do nothing.
     */
    private var mIvAvatar: CircleImageView? = null
    private var mTvNickname: TextView? = null
    private var mLlLogin: LinearLayout? = null
    private var mTvRegister: TextView? = null
    private var mLlUnLogin: LinearLayout? = null
    private var mTvAddress: TextView? = null
    private var mTvMoreOrder: RelativeLayout? = null
    private var mLlObligation: LinearLayout? = null
    private var mTvObligationCount: TextView? = null
    private var mLlWaitPost: LinearLayout? = null
    private var mTvWaitPostCount: TextView? = null
    private var mLlWaitReceive: LinearLayout? = null
    private var mTvWaitReceiveCount: TextView? = null
    private var mLlWaitEvaluate: LinearLayout? = null
    private var mTvWaitEvaluateCount: TextView? = null
    private var mLlAfterSale: LinearLayout? = null
    private var mTvAfterSaleCount: TextView? = null
    private var mTvBuycar: TextView? = null
    private var mTvInto: TextView? = null
    private var mTvMyWallet: TextView? = null
    private var mTvMyMessage: TextView? = null
    private var mLlCollection: TextView? = null
    private var mLlFeedback: TextView? = null
    private var mIvInvite: ImageView? = null
    private var mTvSetting: TextView? = null

    override fun getResId(): Int {
        return R.layout.fragment_my
    }

    /**
     * Only the becoming-visible case touches the host window; hiding the fragment leaves the
     * system UI flags as they were.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // This is a plain assignment, not an OR, so any other systemUiVisibility flags on the
            // decor view are replaced by this single flag.
            mContext.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR//key：淡色状态栏
        }
    }

    /**
     * initView must run before initListener, because initListener attaches to the fields initView
     * fills. initView dereferences this.view with !!, so this method must only be called once the
     * fragment's view exists.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initListener()
        val userDataManager = UserDataManager.getInstance()
        if (userDataManager!!.isLogin) {
            mLlLogin?.visibility = View.VISIBLE
            mLlUnLogin?.visibility = View.GONE
        } else {
            mLlLogin?.visibility = View.GONE
            mLlUnLogin?.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so login state, badges and the coupon label reflect whatever
        // changed while another activity was in front.
        initData()
    }

    fun initData() {
        val userDataManager = UserDataManager.getInstance()
        // In the logged-out branch the avatar is reset to the default and initMsg(null) hides all
        // five badges. The nickname text is left unchanged.
        if (!userDataManager!!.isLogin) {
            mLlLogin?.visibility = View.GONE
            mLlUnLogin?.visibility = View.VISIBLE
            mIvAvatar?.setImageResource(R.drawable.default_avatar)
            initMsg(null)
        } else {
            mLlLogin?.visibility = View.VISIBLE
            mLlUnLogin?.visibility = View.GONE
            val nickname = userDataManager.nickname
            val avatar = userDataManager.avatar
            // An empty or null nickname or avatar keeps whatever the view already shows rather
            // than clearing it.
            if (!nickname.isNullOrEmpty()) {
                mTvNickname?.text = nickname
            }
            if (!avatar.isNullOrEmpty()) {
                AndriodUtils.onLoadHttpImage(mContext, avatar, mIvAvatar, R.drawable.default_avatar)
            }
            // Order counts are only requested when logged in; the coupon label below is loaded in
            // both states.
            loadNum()
        }
        loadAmount()
    }

    /**
     * Last coupon amount received from couponInfo, divided by 100 for display. Zero means nothing
     * has been shown yet.
     */
    private var inviteAmount = 0
    private fun loadAmount() {
        // Once a non-zero amount has been shown, later resumes skip the request entirely.
        if (inviteAmount != 0) return
        // Builds the encoded request parameter with EncodingUtils, putting type 2 into it before
        // taking the base64 form.
        val param = EncodingUtils.initInstance().put("type", 2).base64
        ApiUtils.request(ApiUtils.getApiInterface().couponInfo(param), object : BaseSubscriber<CouponInfoResqBean?>() {
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onNext(s: CouponInfoResqBean?) {
                if (s == null) return
                // Looks up the label from the fragment's current view at response time, since the
                // response can arrive after that view is gone.
                val tvInvitePrice = view?.findViewById<TextView>(R.id.tv_invite_price) ?: return
                inviteAmount = s.amount
                // Whole multiples of 100 print as an integer: 500 gives 5 and the label
                // "邀请好友赢5元抵扣券". Otherwise, for example with 550, the value 5.5 is passed through
                // AndriodUtils.getDecimal for formatting.
                val am: Any = if (inviteAmount % 100 == 0) {
                    inviteAmount / 100
                } else {
                    AndriodUtils.getDecimal(s.amount / 100.0)
                }
                // Skipped when the fragment's view is gone, leaving inviteAmount at 0 so the next resume fetches again.
                tvInvitePrice.text = "邀请好友赢" + am + "元抵扣券"
            }

        })
    }

    private fun loadNum() {
        // Rechecks login because this is also reachable from code paths that did not test it.
        if (!UserDataManager.getInstance().isLogin) return
        val requestDataUtils = PostIdRequestDataUtils.getInstance()
        // The mypage request is signed with the id, timestamp and sign taken from the
        // PostIdRequestDataUtils instance.
        ApiUtils.request(ApiUtils.getApiInterface().mypage(requestDataUtils.id, requestDataUtils.timestamp, requestDataUtils.sign)
                , object : BaseSubscriber<MypageBean?>() {
            override fun onNext(walletBean: MypageBean?) {
                initMsg(walletBean)
            }

            // Errors are ignored, so the badges keep whatever state the previous initMsg call left
            // them in.
            override fun onError(e: Throwable) {}

        })
    }

    /**
     * Every clickable view routes to this fragment's onClick, which dispatches on the view id.
     */
    private fun initListener() {
        mIvAvatar?.setOnClickListener(this)
        mTvNickname?.setOnClickListener(this)
        mTvAddress?.setOnClickListener(this)
        mTvRegister?.setOnClickListener(this)
        mTvBuycar?.setOnClickListener(this)
        mTvInto?.setOnClickListener(this)
        mTvMoreOrder?.setOnClickListener(this)
        mLlObligation?.setOnClickListener(this)
        mLlWaitPost?.setOnClickListener(this)
        mLlWaitReceive?.setOnClickListener(this)
        mLlWaitEvaluate?.setOnClickListener(this)
        mLlAfterSale?.setOnClickListener(this)
        mIvInvite?.setOnClickListener(this)
        mTvMyWallet?.setOnClickListener(this)
        mTvMyMessage?.setOnClickListener(this)
        mLlCollection?.setOnClickListener(this)
        mLlFeedback?.setOnClickListener(this)
        mTvSetting?.setOnClickListener(this)
    }

    private fun initView() {
        // Throws if called before the fragment's view is created or after it is destroyed.
        val view = this.view!!
        mIvAvatar = view.findViewById(R.id.iv_avatar)
        mTvNickname = view.findViewById(R.id.tv_nickname)
        mLlLogin = view.findViewById(R.id.ll_login)
        mTvRegister = view.findViewById(R.id.tv_register)
        mLlUnLogin = view.findViewById(R.id.ll_un_login)
        mTvAddress = view.findViewById(R.id.tv_address)
        mTvMoreOrder = view.findViewById(R.id.tv_more_order)
        mLlObligation = view.findViewById(R.id.ll_obligation)
        mTvObligationCount = view.findViewById(R.id.tv_obligation_count)
        mLlWaitPost = view.findViewById(R.id.ll_wait_post)
        mTvWaitPostCount = view.findViewById(R.id.tv_wait_post_count)
        mLlWaitReceive = view.findViewById(R.id.ll_wait_receive)
        mTvWaitReceiveCount = view.findViewById(R.id.tv_wait_receive_count)
        mLlWaitEvaluate = view.findViewById(R.id.ll_wait_evaluate)
        mTvWaitEvaluateCount = view.findViewById(R.id.tv_wait_evaluate_count)
        mLlAfterSale = view.findViewById(R.id.ll_after_sale)
        mTvAfterSaleCount = view.findViewById(R.id.tv_after_sale_count)
        mTvBuycar = view.findViewById(R.id.tv_buycar)
        mTvInto = view.findViewById(R.id.tv_into)
        mTvMyWallet = view.findViewById(R.id.tv_my_wallet)
        mTvMyMessage = view.findViewById(R.id.tv_my_message)
        mLlCollection = view.findViewById(R.id.ll_collection)
        mIvInvite = view.findViewById(R.id.iv_invite)
        mLlFeedback = view.findViewById(R.id.ll_feedback)
        mTvSetting = view.findViewById(R.id.tv_setting)
    }

    /**
     * Each of the five counts follows the same rule: a missing bean or field counts as 0, and only
     * a positive value shows the badge with that number. For example, needPay 3 shows "3" on the
     * obligation badge, while needPay 0 or a null bean hides it with GONE.
     */
    private fun initMsg(walletBean: MypageBean?) {
        if ((walletBean?.needPay ?: 0) > 0) {
            mTvObligationCount?.text = walletBean?.needPay.toString()
            mTvObligationCount?.visibility = View.VISIBLE
        } else {
            mTvObligationCount?.visibility = View.GONE
        }
        if ((walletBean?.waitDeliver ?: 0) > 0) {
            mTvWaitPostCount?.text = walletBean?.waitDeliver.toString()
            mTvWaitPostCount?.visibility = View.VISIBLE
        } else {
            mTvWaitPostCount?.visibility = View.GONE
        }
        if ((walletBean?.waitReceive ?: 0) > 0) {
            mTvWaitReceiveCount?.text = walletBean?.waitReceive.toString()
            mTvWaitReceiveCount?.visibility = View.VISIBLE
        } else {
            mTvWaitReceiveCount?.visibility = View.GONE
        }
        if ((walletBean?.needComment ?: 0) > 0) {
            mTvWaitEvaluateCount?.text = walletBean?.needComment.toString()
            mTvWaitEvaluateCount?.visibility = View.VISIBLE
        } else {
            mTvWaitEvaluateCount?.visibility = View.GONE
        }
        if ((walletBean?.afterSale ?: 0) > 0) {
            mTvAfterSaleCount?.text = walletBean?.afterSale.toString()
            mTvAfterSaleCount?.visibility = View.VISIBLE
        } else {
            mTvAfterSaleCount?.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        val userDataManager = UserDataManager.getInstance()
        // Registering and inviting friends stay reachable without login
        if (!userDataManager!!.isLogin) {
            // When logged out, a null view or any id other than tv_register or iv_invite opens the
            // login flow and returns before the dispatch below.
            if (v == null || v.id != R.id.tv_register) {
                if (v == null || v.id != R.id.iv_invite) {
                    startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
                    return
                }
            }
        }
        // When logged in, a null view matches no branch and nothing happens.
        when (v?.id) {
            R.id.iv_avatar -> startActivity(InfoActivity.newIntent(mContext))
            R.id.tv_nickname -> startActivity(RanksActivity.newIntent(mContext))
            R.id.tv_address -> {
                startActivity(AddressManagerActivity.newIntent(mContext, false))
            }
            R.id.tv_register -> {
                startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_REGISTER))
            }
            R.id.tv_buycar -> {
                startActivity(ShoppingCarActivity.newIntent(mContext))
            }
            // MyIntoAcrivity is opened with its TYPE_QIANG constant.
            R.id.tv_into -> startActivity(MyIntoAcrivity.newIntent(mContext, MyIntoAcrivity.TYPE_QIANG))
            // The index passed for each order shortcut is MyorderAcrivity's tab: more is 0,
            // obligation is 1, wait-post is 2, wait-receive is 3 and evaluate is 4.
            R.id.tv_more_order -> startActivity(MyorderAcrivity.newIntent(mContext, 0))
            R.id.ll_obligation -> startActivity(MyorderAcrivity.newIntent(mContext, 1))
            R.id.ll_wait_post -> startActivity(MyorderAcrivity.newIntent(mContext, 2))
            R.id.ll_wait_receive -> startActivity(MyorderAcrivity.newIntent(mContext, 3))
            R.id.ll_wait_evaluate -> startActivity(MyorderAcrivity.newIntent(mContext, 4))
            R.id.ll_after_sale -> startActivity(AfterSaleActivity.newIntent(mContext))
            R.id.tv_my_wallet -> startActivity(WalletActivity.newIntent(mContext))
            R.id.tv_my_message -> startActivity(MessageActivity.newIntent(mContext, 0))
            R.id.ll_collection -> startActivity(MyCollectActivity.newIntent(mContext, 0))
            R.id.iv_invite -> startActivity(InviteFriendActivity.newIntent(mContext))
            R.id.ll_feedback -> startActivity(SuggestActivity.newIntent(mContext))
            R.id.tv_setting -> startActivity(SettingActivity.newIntent(mContext))
        }
    }
}
