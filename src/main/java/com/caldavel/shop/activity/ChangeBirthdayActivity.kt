/*
 * Lets the user pick a birthday in a year-month-day dialog and send it to the server. The birthday
 * field starts empty and is set only by the dialog callback or cleared by the delete icon, while
 * the text view first shows the stored value from UserDataManager. save compares the chosen value
 * with the stored one. An unchanged value finishes with RESULT_CANCELED; a new one is signed
 * through PostIdRequestDataUtils and posted, and only a successful reply updates UserDataManager
 * and returns RESULT_OK.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.pickerview.TimePickerDialog
import com.caldavel.shop.pickerview.data.Type
import com.caldavel.shop.pickerview.listener.OnDateSetListener
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager

import kotlinx.android.synthetic.main.activity_change_birthday.*

class ChangeBirthdayActivity : BaseActivity(), View.OnClickListener {
    private var mDateDialog: TimePickerDialog? = null
    // Empty until a date is picked, so saving right after opening shows the choose-your-birthday
    // toast even while a stored birthday is displayed.
    private var birthday = ""

    companion object {
        fun newIntent(context: Activity): Intent {
            return Intent(context, ChangeBirthdayActivity::class.java)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "生日"

        val tvSave = findViewById<TextView>(R.id.iv_right_text)
        tvSave.setText(R.string.save)

        val tvBirthday = findViewById<TextView>(R.id.tv_birthday)
        tvBirthday.text = if (TextUtils.isEmpty(UserDataManager.getInstance().birthday)) "" else UserDataManager.getInstance().birthday

        // Picking is bounded from 1 ms after the epoch up to the moment the dialog is built; the
        // chosen millis are shown and saved as yyyy-MM-dd, e.g. 1990-05-17.
        mDateDialog = TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY).setMaxMillseconds(System.currentTimeMillis()).setMinMillseconds(1).setCallBack(object : OnDateSetListener {
            override fun onDateSet(dialog: TimePickerDialog, millseconds: Long) {
                birthday = AndriodUtils.getFormatTime("yyyy-MM-dd", millseconds)
                val tvBirthday = findViewById<TextView>(R.id.tv_birthday)
                tvBirthday.text = birthday
            }
        }).build()
        initEvent()
    }

    private fun save() {
        if (TextUtils.isEmpty(birthday)) {
            ToastManager.showShort(mContext, "请选择您的生日!")
            return
        }
        if (TextUtils.equals(birthday, UserDataManager.getInstance().birthday)) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {
            val requestData = EncodingUtils.initInstance().put("birthday", birthday).params2Json()
            // The JSON body is turned into the AESdata, id, timestamp and sign values that
            // setBirthday takes as separate arguments.
            val postData = PostIdRequestDataUtils.getInstance(requestData)
            ApiUtils.request(
                    ApiUtils.getApiInterface().setBirthday(postData.AESdata, postData.id, postData.timestamp, postData.sign),
                    object : BaseSubscriber<String?>() {
                        override fun onNext(s: String?) {
                            ToastManager.showShort(mContext, R.string.toast_set_success)
                            // The stored birthday changes only after the server accepts it; if
                            // onNext never runs, the screen stays open with nothing saved.
                            UserDataManager.getInstance().birthday = birthday
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    })
        }
    }

    private fun initEvent() {
        iv_right_text.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        ll_birthday.setOnClickListener(this)
        iv_birthday_delete.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when ( view.id) {
            R.id.iv_right_text -> save()
            R.id.ll_birthday -> {
                // A second tap while the dialog is already added is ignored, so it is not shown
                // twice.
                if (mDateDialog!!.isAdded) {
                    return
                }
                if (mDateDialog != null) {
                    // The dialog opens on the stored birthday, not on a date picked earlier on
                    // this screen.
                    mDateDialog!!.setDefault(UserDataManager.getInstance().birthday)
                }
                if (mDateDialog != null) {
                    mDateDialog!!.show(supportFragmentManager, "year_month_day")
                }
            }
            R.id.iv_birthday_delete -> {
                // Only the local value is emptied; save rejects an empty birthday, so this never
                // sends a cleared birthday to the server.
                birthday = ""
                val tvBirthday = findViewById<TextView>(R.id.tv_birthday)
                tvBirthday.text = birthday
            }
            R.id.iv_back -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_change_birthday
    }
}
