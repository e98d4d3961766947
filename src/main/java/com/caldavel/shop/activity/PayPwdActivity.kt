/*
 * Runs the in-app flow that either sets a new payment password or changes the existing one,
 * collecting each six-digit entry through one GridPasswordView that is cleared between screens.
 * The integer step selects which screen nextStep shows and which field the next finished entry
 * lands in: a finished entry moves the flow forward after a short progress delay, except on the
 * last screen. The finish button runs check, then request, which sends either the new password
 * alone or the old and new pair, and closes the activity on success.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.view.gridpassword.GridPasswordView
import rx.functions.Action1

/**
 * Describe：设置支付密码、修改支付密码
 */
class PayPwdActivity : BaseActivity() {

    /**
     * Screen index: 0 verifies the current password, 1 takes the old one or starts set mode, 2
     * takes the new one, 3 takes the confirmation. The value always points at the screen the next
     * entry belongs to.
     */
    internal var step: Int = 0
    private var oldPwd: String? = null
    private var newPwd: String? = null
    private var renewPwd: String? = null
    /**
     * Any value other than TYPE_CHANGE_PAY_PWD behaves as set mode, both for the starting step and
     * in request.
     */
    private var type = TYPE_SET_PAY_PWD

    /**
     * The step value of the confirmation screen. Entries finished on earlier steps advance with a
     * delay, and only at this step does the finish button react to typing.
     */
    private var stepCount = 3

    override fun getResId(): Int {
        return R.layout.activity_paypwd
    }

    override fun initData(savedInstanceState: Bundle?) {
        type = intent.getIntExtra(PARAMS_TYPE, TYPE_SET_PAY_PWD)
        // Change mode starts at 0, so it shows four screens (0→1→2→3); set mode starts at 1, so it
        // shows three (1→2→3).
        step = if (type == TYPE_CHANGE_PAY_PWD) 0 else 1

        // The empty string builds the first screen. In set mode this lands in case 1, which stores
        // "" as oldPwd; that is harmless because check ignores oldPwd there.
        nextStep("")
        initEvent()
    }

    private fun initEvent() {
        findViewById<TextView>(R.id.tv_finish).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { view -> finish() }
        findViewById<TextView>(R.id.tv_paypwd_forget).setOnClickListener { view ->
            startActivity(ForgetPasswordActivity.newIntent(mContext, 3))
            finish()
        }
        findViewById<TextView>(R.id.tv_finish).setOnClickListener { view ->
            if (check()) {
                request()
            }
        }
        findViewById<GridPasswordView>(R.id.gpv_paypwd_code).setOnPasswordChangedListener(object : GridPasswordView.OnPasswordChangedListener {
            override fun onTextChanged(psw: String?) {
                if (step == stepCount) {
                    val tvFinish = findViewById<TextView>(R.id.tv_finish)
                    // Enables finish only for a full entry. For example, 5 digits disables it and
                    // 6 enables it.
                    tvFinish?.isEnabled = (psw?.length ?: 0) == 6
                }
            }

            override fun onInputFinish(psw: String?) {
                if (step < stepCount) {
                    // Shows the progress dialog for 600 ms before the digits are stored and the
                    // grid is cleared for the next screen.
                    showProgress("", "请稍后...");

                    AndriodUtils.onSleep(600L, Action1<String> {
                        run {
                            hideProgress()
                            nextStep(psw)
                        }
                    })

                } else {
                    // On the confirmation screen, the entry is stored at once with no delay, and
                    // step stays at 3.
                    nextStep(psw)
                }

            }
        })
    }

    /**
     * 步骤流程控制
     * @param pwd
     */
    internal fun nextStep(pwd: String?) {
        when (step) {
            0 ->
                //修改支付密码 第一步
            {
                // Returns to the verification screen. This case is also used to restart after
                // error 130, so it clears any digits left from before.
                findViewById<GridPasswordView>(R.id.gpv_paypwd_code).clearPassword()
                findViewById<GridPasswordView>(R.id.gpv_paypwd_code).forceInputViewGetFocus()
                findViewById<TextView>(R.id.tv_finish)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_paypwd_forget)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_paypwd_title).text = "修改支付密码"
                findViewById<TextView>(R.id.tv_paypwd_hint).text = "请输入支付密码,以验证身份"
                step = 1
            }
            1 ->
                //修改支付密码 第二步 or 设置支付密码 第一步
            {
                // Stores the entry of the verification screen. In set mode it stores the initial
                // "" instead.
                oldPwd = pwd
                findViewById<TextView>(R.id.tv_finish)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_paypwd_forget)?.visibility = View.GONE
                findViewById<GridPasswordView>(R.id.gpv_paypwd_code).clearPassword()
                findViewById<TextView>(R.id.tv_paypwd_title).text = "设置支付密码"
                findViewById<TextView>(R.id.tv_paypwd_hint).text =
                    "请设置示例支付密码，用于支付验证"
                findViewById<GridPasswordView>(R.id.gpv_paypwd_code).forceInputViewGetFocus()
                step = 2
            }
            2 ->
                //修改支付密码 第三步 or 设置支付密码 第二步
            {
                newPwd = pwd
                findViewById<TextView>(R.id.tv_paypwd_forget)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_paypwd_title).text = "确认支付密码"
                findViewById<TextView>(R.id.tv_paypwd_hint).text =
                    "请设置示例支付密码，用于支付验证"
                findViewById<GridPasswordView>(R.id.gpv_paypwd_code).clearPassword()
                findViewById<GridPasswordView>(R.id.gpv_paypwd_code).forceInputViewGetFocus()
                findViewById<TextView>(R.id.tv_finish)?.visibility = View.VISIBLE
                // Stays disabled until onTextChanged sees six digits on this step.
                findViewById<TextView>(R.id.tv_finish).isEnabled = false
                step = 3
            }
            3 ->
                //修改支付密码 第四步 or 设置支付密码  第三步
            {
                renewPwd = pwd
                findViewById<TextView>(R.id.tv_paypwd_forget)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_finish)?.visibility = View.VISIBLE
                // Runs for every finished confirmation entry, including a retry after a mismatch,
                // and replaces renewPwd each time.
                findViewById<TextView>(R.id.tv_finish).isEnabled = true
            }
            else -> {
            }
        }
    }

    //修改or设置
    private fun request() {
        if (type == TYPE_CHANGE_PAY_PWD) {
            changePwd()
        } else {
            setPaypwd()
        }
    }

    private fun setPaypwd() {
        // Set mode sends only newPwd, under the key "pwd".
        var jsonParams = EncodingUtils.initInstance()
            .put("pwd", newPwd)
            .params2Json()

        var postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(jsonParams)

        // The four values from PostIdRequestDataUtils are passed as the request arguments in a
        // fixed order; the activity closes only in onNext.
        ApiUtils.request(
            ApiUtils.getApiInterface()
                .setpaypwd(
                    postIdRequestDataUtils.AESdata,
                    postIdRequestDataUtils.id,
                    postIdRequestDataUtils.timestamp,
                    postIdRequestDataUtils.sign
                ),
            object : BaseSubscriber<String>() {
                override fun onNext(resaultBean: String?) {
                    ToastManager.showShort(mContext, R.string.toast_set_success)
                    finish()
                }
            })
    }


    private fun changePwd() {
        val jsonParams = EncodingUtils.initInstance()
                .put("oldPwd", oldPwd)
                .put("newPwd", newPwd)
                .params2Json()

        val postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(jsonParams)

        ApiUtils.request(
            ApiUtils.getApiInterface()
                .editPaypwd(
                    postIdRequestDataUtils.AESdata,
                    postIdRequestDataUtils.id,
                    postIdRequestDataUtils.timestamp,
                    postIdRequestDataUtils.sign
                ),
            object : BaseSubscriber<String>() {
                override fun onError(e: Throwable?) {
                    // Compares the error message with the text of the error_code_130 string
                    // resource. On a match, the flow restarts at screen 0. The old entries stay in
                    // the fields until the next screens overwrite them.
                    if (TextUtils.equals(getString(R.string.error_code_130), e?.message)) {
                        step = 0
                        nextStep("")
                        ToastManager.showShort(mContext, R.string.error_code_130)
                    } else {
                        // Any other error is handled by the default BaseSubscriber behaviour.
                        super.onError(e)
                    }
                }

                override fun onNext(s: String?) {
                    ToastManager.showShort(mContext, R.string.edit_pwd_success)
                    finish()
                }
            })
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast. The
     * old-password checks apply only in change mode, where the new password must also differ from
     * the old one.
     */
    private fun check(): Boolean {
        if (type == TYPE_CHANGE_PAY_PWD && TextUtils.isEmpty(oldPwd)) {
            ToastManager.showShort(mContext, R.string.toast_old_pwd)
            return false
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastManager.showShort(mContext, R.string.toast_new_pwd)
            return false
        }
        if (type == TYPE_CHANGE_PAY_PWD && TextUtils.equals(newPwd, oldPwd)) {
            ToastManager.showShort(mContext, R.string.toast_new_pwd_not_equals)
            return false
        }
        if (TextUtils.isEmpty(renewPwd)) {
            ToastManager.showShort(mContext, R.string.toast_re_new_pwd)
            return false
        }
        if (!TextUtils.equals(newPwd, renewPwd)) {
            ToastManager.showShort(mContext, R.string.toast_pwd_not_match)
            // Only the confirmation is discarded. step stays at 3, so the next six digits replace
            // renewPwd while the new password is kept.
            renewPwd = null
            findViewById<GridPasswordView>(R.id.gpv_paypwd_code).clearPassword()
            findViewById<GridPasswordView>(R.id.gpv_paypwd_code).forceInputViewGetFocus()
            return false
        }
        return true
    }

    companion object {

        private val PARAMS_TYPE = "PARAMS_TYPE"
        val TYPE_SET_PAY_PWD = 1
        val TYPE_CHANGE_PAY_PWD = 2

        /**
         * The type should be one of the two TYPE constants. It is read back in initData, with set
         * mode as the default.
         */
        fun newIntent(context: Activity, type: Int): Intent {
            val intent = Intent(context, PayPwdActivity::class.java)
            intent.putExtra(PARAMS_TYPE, type)
            return intent
        }
    }
}
