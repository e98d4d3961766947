/*
 * Edits the user's sex through a two-button radio group, where 0 maps to rb_girl and 1 to rb_boy.
 * The value is loaded from UserDataManager, and the radio listener keeps gender in step with the
 * checked button. save posts a signed request only when gender differs from the stored value, then
 * updates UserDataManager and returns RESULT_OK on success.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager

import kotlinx.android.synthetic.main.activity_change_gender.*

class ChangeGenderActivity : BaseActivity(), View.OnClickListener {
    private var gender: Int = 0

    companion object {
        fun newIntent(context: Activity): Intent {
            return Intent(context, ChangeGenderActivity::class.java)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "性别"

        val tvSave = findViewById<TextView>(R.id.iv_right_text)
        tvSave.setText(R.string.save)

        gender = UserDataManager.getInstance().sex
        val rgGender = findViewById<RadioGroup>(R.id.rg_gender)
        // Any stored value other than 0 checks rb_boy. This runs before initEvent installs the
        // listener, so gender keeps the stored value instead of being rewritten to 1.
        rgGender.check(if (gender == 0) R.id.rb_girl else R.id.rb_boy)
        initEvent()
    }

    private fun save() {
        // An unchanged selection skips the request and reports RESULT_CANCELED.
        if (UserDataManager.getInstance().sex == gender) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            val requestData = EncodingUtils.initInstance().put("sex", gender).params2Json()
            val postData = PostIdRequestDataUtils.getInstance(requestData)
            ApiUtils.request(
                    ApiUtils.getApiInterface().setSex(postData.AESdata, postData.id, postData.timestamp, postData.sign),
                    object : BaseSubscriber<String?>() {
                        override fun onNext(s: String?) {
                            ToastManager.showShort(mContext, R.string.toast_set_success)
                            // The local copy is updated only after the server accepts the change;
                            // without a reply the screen stays open.
                            UserDataManager.getInstance().sex = gender
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    })
        }
    }

    private fun initEvent() {
        iv_right_text.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        rg_gender.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rb_boy -> {
                    gender = 1
                }
                R.id.rb_girl -> {
                    gender = 0
                }
            }
        }
    }

    override fun onClick(view: View) {
        when ( view.id) {
            R.id.iv_back -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            R.id.iv_right_text -> save()
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_change_gender
    }
}
