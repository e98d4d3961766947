/*
 * Dialog that binds a phone number to the account. The user requests an SMS code, which starts a
 * 60-second countdown on the send button, then submits phone and code. The submit sends them as an
 * encoded request and stores the returned mobile number on success. Views are looked up manually
 * in initView after setContentView, and onClick dispatches the close, send and commit taps.
 */
package com.caldavel.shop.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.LoginBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.CountDown;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

import rx.Subscriber;

public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    ImageView mIvClose;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    EditText mEtPhone;
    EditText mEtSmsCode;
    TextView mTvSendSms;
    /**
     * Shared countdown instance. The same object is unsubscribed on completion, on error and when
     * the dialog leaves the window.
     */
    CountDown mCountDown = CountDown.getInstance();
    /**
     * Countdown length in seconds, restored to 60 whenever the countdown ends or fails.
     */
    int count = 60;
    Context mContext;

    public BindPhoneDialog(Context context) {
        super(context, R.style.dialog_public);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_phone);
        initView();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtSmsCode = (EditText) findViewById(R.id.et_sms_code);
        mTvSendSms = (TextView) findViewById(R.id.tv_send_sms);
        // Assigned here by findViewById like the other views, not through the annotation binding.
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mIvClose.setOnClickListener(this);
        mTvSendSms.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
    }

    private void sendSms() {
        ApiUtils.sendSms(mEtPhone, 1, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Failures show the exception message as a toast and do not start the countdown.
                ToastManager.showShort(mContext, e.getMessage());
            }

            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.toast_send_msg_success);
                // The countdown starts only after the server accepts the send, so a failed request
                // leaves the button enabled.
                countDown();
            }
        });
    }


    private void countDown() {
        mCountDown.countDowm(count, new CountDown.CountDownListener() {
            @Override
            public void onBefore() {
                // Disabling the button for the whole countdown prevents requesting another code
                // before it ends.
                mTvSendSms.setEnabled(false);
            }

            @Override
            public void onNext(long i) {
                mTvSendSms.setText(AndriodUtils.formatText(R.string.x_second, i));
            }

            @Override
            public void onCompleted() {
                count = 60;
                mTvSendSms.setEnabled(true);
                mTvSendSms.setText(R.string.regain);
                mCountDown.unsubscribe();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                count = 60;
                mCountDown.unsubscribe();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        if (mCountDown != null) {
            // Stops the countdown so its callbacks no longer update the button after the dialog is
            // gone.
            mCountDown.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    private void bindPhone() {
        String mobile = mEtPhone.getText().toString().trim();
        // Both inputs are trimmed and checked for emptiness only. Format checks are left to the
        // server.
        if (TextUtils.isEmpty(mobile)) {
            ToastManager.showShort(mContext, "请输入手机号码");
            return;
        }
        String smsCode = mEtSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            ToastManager.showShort(mContext, "请输入验证码");
            return;
        }
        // The phone and code are put into a JSON payload, which PostIdRequestDataUtils turns into
        // the encrypted data, id, timestamp and sign fields the bind call takes.
        PostIdRequestDataUtils postBean = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("phone", mobile).put("smsCode", smsCode).params2Json());

        ApiUtils.request(ApiUtils.getApiInterface().bindPhone(postBean.AESdata, postBean.id, postBean.timestamp, postBean.sign),
                new BaseSubscriber<LoginBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(LoginBean bean) {
                        // A null response still counts as success, so the toast and dismiss happen
                        // without updating the stored mobile.
                        if (bean != null) {
                            UserDataManager.getInstance().setMobile(bean.getMobile());
                        }
                        ToastManager.showShort(mContext, R.string.bind_phone_success);
                        dismiss();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_commit:
                bindPhone();
                break;
            case R.id.tv_send_sms:
                sendSms();
                break;

        }
    }
}
