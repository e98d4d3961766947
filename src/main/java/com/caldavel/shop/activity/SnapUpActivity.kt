package com.caldavel.shop.activity

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.ShareData
import com.caldavel.shop.bean.databean.WalletBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.DialogUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PayUtlis
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ShareSdkUtils
import com.caldavel.shop.utils.ToastManager
import rx.Observable

class SnapUpActivity : BaseActivity() {
    internal var mData: SnapupDetail? = null
    /**
     * Set only when the wallet request in buyPackage delivers a non-null bean, so reading it
     * before a purchase attempt throws.
     */
    internal lateinit var mWallet: WalletBean
    internal var mHasCount = 0
    var mMyPackage = 0
    internal var mUseCount = 1
    private var mButCount=0
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.rl_back).setOnClickListener { finish() }
        // Both click handlers are attached once here and each click starts a fresh request.
        buyPackage()
        conformUse()
    }

    /**
     * 矫正进度条
     */
    fun updateProgress(sp: Int) {
        var pb_progress = findViewById<ProgressBar>(R.id.pb_progress)
        var tvCompleteSpCount = findViewById<TextView>(R.id.tv_complete_sp_count)
        // Integer arithmetic that gives 300 per unit of sp. For example, sp = 2 gives 600, and the
        // same value is shown as text. It stays within Int only while sp ≤ 71582.
        var progress = (30000 * sp) / 100  //进度条
        pb_progress.progress = progress
        tvCompleteSpCount.text = AndriodUtils.formatText(R.string.complete, progress)
    }

    override fun getResId(): Int {
        return R.layout.activity_snap_up
    }

    /**
     * A share failure is only logged and a cancel is only traced, so the user gets no feedback
     * either way.
     */
    private fun share(name: String, dialog: AlertDialog, cancel: View, shareRequest: Observable<ShareData>) {
        cancel.setOnClickListener { dialog.dismiss() }
        ApiUtils.request(shareRequest, object : BaseSubscriber<ShareData>() {

            override fun onNext(data: ShareData) {
                ShareSdkUtils.share(name, data, object : PlatformActionListener {
                    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                        Log.v(TAG, "success share:" + hashMap)
                    }

                    override fun onCancel(platform: Platform?, i: Int) {
                        Log.v(TAG, "cancel share")
                    }

                    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                        throwable?.printStackTrace()
                    }
                })
            }
        })
    }

    /**
     * 描述
     */
    private fun showSnapupDescDialog(dialog: AlertDialog, close: View) {
        val listener = View.OnClickListener { dialog.dismiss() }
        close.setOnClickListener(listener)
    }

    /**
     * 点击购买按钮
     */
    private fun buyPackage() {
        findViewById<View>(R.id.tv_buy_speedup).setOnClickListener {
            val postIdRequestDataUtils = PostIdRequestDataUtils.getInstance()
            ApiUtils.request(ApiUtils.getApiInterface().getRemain(postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), object : BaseSubscriber<WalletBean>() {

                override fun onNext(t: WalletBean?) {
                    // A null wallet ends here silently, so no pay dialog opens.
                    if (t == null) {
                        return
                    }
                    mWallet = t
                    showPayDialog(t)
                }
            })
        }
    }

    fun buy(pwd: String) {
        // The count comes from the on-screen text, and parseInt throws if that text is not an
        // integer.
        mButCount=Integer.parseInt(findViewById<TextView>(R.id.tv_buy_count).text.toString())
        // mData and its detail must be loaded before buy runs, or the !! throws.
        val data = EncodingUtils.initInstance().put("bid", mData?.detail!!.id)
                .put("buyNum", mButCount)
                .params2Json()
        val postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(data)
        ApiUtils.request(ApiUtils.getApiInterface().snapUp(postIdRequestDataUtils.AESdata, pwd,
                postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), object : BaseSubscriber<String>() {

            // Only onError is overridden. PayUtlis.ctrlInfo decides the outcome from the error,
            // including the SUCCESS state.
            override fun onError(e: Throwable) {
                PayUtlis.ctrlInfo(mContext, e, PayUtlis.OnPayStateListener { errorCode, state ->
                    if (state == PayUtlis.PayState.SUCCESS) {
                        buySuccess()
                    } else if (TextUtils.equals(getString(R.string.error_code_187), errorCode)) {
                        goSnapupDetails()
                    } else if (!TextUtils.isEmpty(errorCode)) {
                        ToastManager.showShort(mContext, errorCode)
                    }
                })
            }
        })
    }

    private fun conformUse() {
        findViewById<View>(R.id.ll_count).setOnClickListener {
            // Unlike buy, a missing detail id is sent as null here rather than throwing.
            val data = EncodingUtils.initInstance().put("bid", mData?.detail?.id)
                    .put("num", mUseCount)
                    .params2Json()
            val postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(data)
            ApiUtils.request(ApiUtils.getApiInterface().usePackage(postIdRequestDataUtils.AESdata,
                    postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), object : BaseSubscriber<String>() {
                override fun onNext(t: String?) {
                    ToastManager.showShort(mContext, R.string.use_package_success)
                    // mHasCount is cumulative, so the progress bar reflects every package used on
                    // this screen.
                    mHasCount += mUseCount
                    mMyPackage -= mUseCount
                    // Clamp so the displayed package count never goes negative when more are used
                    // than were held.
                    if (mMyPackage < 0) {
                        mMyPackage = 0
                    }

                    val tvMyPackage = findViewById<TextView>(R.id.tv_my_package)
                    tvMyPackage.text = AndriodUtils.formatText(R.string.speedup_package_count, mMyPackage)
                    // After each successful use, the selection resets to one package both in the
                    // field and on screen.
                    mUseCount = 1
                    val tvUseCount = findViewById<TextView>(R.id.tv_use_count)
                    tvUseCount.text = mUseCount.toString()

                    updateProgress(mHasCount)
                }
            })
        }
    }

    /**
     * The password dialog appears only when a pay password exists. Otherwise the user is prompted
     * to set one and buy is never reached.
     */
    private fun pwdCheck(): ApiUtils.OnPayPwdListener = ApiUtils.OnPayPwdListener { hasPwd ->
        if (hasPwd) {
            DialogUtils.showSecurityCodeInputDialog(mContext, DialogUtils.DialogOnClickListener { pwd ->
                DialogUtils.dialogDismiss()
                buy(pwd)
            })
        } else {
            AndriodUtils.showHintSetPayPwdDialog(mContext)
        }
    }

    fun showPayDialog(data: WalletBean?) {
        // PAY_WAY is shared state on PayUtlis, so it is assigned before the dialog is built.
        PayUtlis.PAY_WAY = SUMMARYSNAPUP
        // This parses the same tv_buy_count text as buy and throws on non-numeric text.
        PayUtlis.initInstance(mContext).showPayDialog(data, Integer.parseInt(findViewById<TextView>(R.id.tv_buy_count).text.toString()), pwdCheck())
    }
}
