/*
 * A screen for attaching a phone number to an account or replacing it, in one of three modes
 * chosen by an Intent extra. initData reads the uid and the mode, hides the rows that mode does
 * not use, and builds the image-captcha URL from a fresh UUID. The commit button runs check() and
 * then conform(), which sends the request for the mode; on success the new mobile is stored in
 * UserDataManager and the screen finishes. The send-SMS button requests a code and starts a
 * countdown that keeps the button disabled. needCode is set only after a bind-existing request
 * fails with "165"; from then on that mode also needs the image captcha typed into the code field.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.LoginBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.CountDown;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

import java.util.regex.Pattern;

import rx.Subscriber;

/**
 * 手机号验证
 */
public class VerifyPhoneActivity extends BaseActivity {

    /**
     * Intent extra key for the uid that initData reads into mUid.
     */
    private static final String PARAMS_USER_ID = "params_user_id";
    /**
     * The TYPE_ values are compared in initData, check, sendSms and conform; a value outside these
     * three passes check's mode-specific steps and makes conform send nothing.
     */
    public static final int TYPE_BIND = 0x01;  //绑定已有手机号
    public static final int TYPE_CREATE = 0x02;  //首次绑定手机号
    public static final int TYPE_CHANGE = 0x03;  //更换用户手机号
    private static final String PARAMS_TYPE = "PARAMS_TYPE";
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_sms_code)
    EditText mEtSmsCode;
    @BindView(R.id.et_parsword)
    EditText mEtPassword;
    @BindView(R.id.ll_pwd)
    LinearLayout mLlPwd;
    @BindView(R.id.ll_sms_code)
    LinearLayout mLlSmsCode;
    @BindView(R.id.ll_hint)
    LinearLayout mLlHint;
    @BindView(R.id.v_sms_space)
    View mVSmsSpace;
    @BindView(R.id.tv_send_sms)
    TextView mTvSendSms;
    @BindView(R.id.tv_auto_code)
    ImageView mTvAutoCode;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    /**
     * Shared CountDown instance; it is unsubscribed when the countdown completes or fails, and in
     * onDestroy.
     */
    CountDown mCountDown = CountDown.getInstance();
    /**
     * Seconds the countdown starts from; it is set back to 60 when the countdown completes or
     * fails.
     */
    int count = 60;
    private String mUid;
    private int type;
    /**
     * False until bindHasPhone gets the "165" error; once true, check() requires the code field in
     * TYPE_BIND and bindHasPhone adds the captcha fields.
     */
    boolean needCode;
    /**
     * The same value goes into the captcha image URL as "key" and into bindHasPhone's request as
     * "codekey".
     */
    private String uuid;

    /**
     * The uid may be empty for TYPE_CHANGE, because check() requires it only for TYPE_BIND and
     * TYPE_CREATE.
     */
    public static Intent newIntent(final Activity activity, String uid, int type) {
        Intent i = new Intent(activity, VerifyPhoneActivity.class);
        i.putExtra(PARAMS_USER_ID, uid);
        i.putExtra(PARAMS_TYPE, type);
        return i;
    }

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    public int getResId() {
        return R.layout.activity_verify_phone;
    }

    /**
     * The base comes from the system property "shop.api.url" when it is set, and from a fixed
     * default otherwise; the encoded key is appended in initData, so the URL is complete only
     * after initData has run.
     */
    private String url = System.getProperty("shop.api.url", "https://api.shop.example/v4/") + "user/getcaptcha?data=";

    @Override
    public void initData(@android.support.annotation.Nullable Bundle savedInstanceState) {
        mUid = getIntent().getStringExtra(PARAMS_USER_ID);
        // A missing mode extra falls back to TYPE_CREATE.
        type = getIntent().getIntExtra(PARAMS_TYPE, TYPE_CREATE);

        // TYPE_CHANGE keeps every row; TYPE_CREATE hides the password row; TYPE_BIND hides the
        // send button, the code row and the hint.
        if (type == TYPE_CHANGE) {
            mTvTitle.setText(R.string.change_phone);
            mEtPhone.setHint(R.string.hint_input_new_phone);
        } else if (type == TYPE_CREATE) {
            mTvTitle.setText(R.string.bind_phone);
            mLlPwd.setVisibility(View.GONE);
            mVSmsSpace.setVisibility(View.GONE);
        } else if (type == TYPE_BIND) {
            mTvTitle.setText(R.string.bind_phone);
            mTvSendSms.setVisibility(View.GONE);
            mLlSmsCode.setVisibility(View.GONE);
            mVSmsSpace.setVisibility(View.GONE);
            mLlHint.setVisibility(View.GONE);
        }
        uuid = AndriodUtils.getUUID();
        // {key: uuid} is encoded to Base64 and placed after "data=", and loadImgCode reuses that
        // URL.
        url = url + EncodingUtils.initInstance().put("key", uuid).getBase64();
    }

    //验证
    private boolean check() {
        // Only the two bind modes need a uid; TYPE_CHANGE skips this test.
        if (type == TYPE_BIND || type == TYPE_CREATE) {
            if (TextUtils.isEmpty(mUid)) {
                ToastManager.showShort(mContext, R.string.hint_uid_null);
                return false;
            }
        }
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastManager.showShort(mContext, R.string.hint_input_phone);
            return false;
        }
        // Accepts 11 characters: "1", then a digit from 3 to 9, then 9 more digits. For
        // example, 13812345678 passes and 12345678901 does not.
        if (!Pattern.matches("^1[3-9]\\d{9}$", phone)) {
            ToastManager.showShort(mContext, R.string.hint_input_valid_phone);
            return false;
        }
        //绑定已有手机号或者重新设置手机号码需要密码
        if (type == TYPE_CHANGE || type == TYPE_BIND) {
            String pwd = mEtPassword.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastManager.showShort(mContext, R.string.hint_input_login_pwd);
                return false;
            }
        }
        // A code is always needed for TYPE_CREATE and TYPE_CHANGE, and for TYPE_BIND only after
        // needCode is set.
        if (type == TYPE_CREATE || type == TYPE_CHANGE || (type == TYPE_BIND && needCode)) {
            String smsCode = mEtSmsCode.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ToastManager.showShort(mContext, R.string.hint_input_msg_code);
                return false;
            }
        }
        return true;
    }

    private void sendSms() {
        // Code type 2 is requested for TYPE_CHANGE and type 1 for the other modes.
        int smsType = 1;
        //修改手机号获取验证码类型
        if (type == TYPE_CHANGE) {
            smsType = 2;
        } else {
            smsType = 1;
        }
        // The phone EditText itself is passed, not its trimmed text, and check() is not run first.
        ApiUtils.sendSms(mEtPhone, smsType, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                ToastManager.showShort(mContext, throwable.getMessage());
            }

            @Override
            public void onNext(String result) {
                ToastManager.showShort(mContext, R.string.toast_send_msg_success);
                // The countdown starts only after the send succeeds, so a failed send leaves the
                // button enabled.
                countDown();
            }
        });
    }

    /**
     * onBefore disables the button; each onNext shows the remaining seconds l; onCompleted
     * restores the button with the "regain" text; onError only resets count and unsubscribes.
     */
    private void countDown() {
        mCountDown.countDowm(count, new CountDown.CountDownListener() {

            @Override
            public void onNext(long l) {
                mTvSendSms.setText(AndriodUtils.formatText(R.string.x_second, l));
            }

            @Override
            public void onCompleted() {
                count = 60;
                mTvSendSms.setEnabled(true);
                mTvSendSms.setText(R.string.regain);
                mCountDown.unsubscribe();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                count = 60;
                mCountDown.unsubscribe();
            }

            @Override
            public void onBefore() {
                mTvSendSms.setEnabled(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown here keeps its listener from updating mTvSendSms after the
        // activity is destroyed.
        if (mCountDown != null) {
            mCountDown.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_send_sms, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send_sms:
                sendSms();
                break;
            case R.id.tv_commit:
                // conform() runs only when every check for the current mode passes.
                if (check()) {
                    conform();
                }
                break;
        }
    }

    private void conform() {
        //更提手机号
        if (type == TYPE_CHANGE) {
            changePhone();
        } else if (type == TYPE_CREATE) {
            bindPhone();
        } else if (type == TYPE_BIND) {
            bindHasPhone();
        }
    }

    /**
     * The phone and password are each RSA-encrypted by EncodingUtils.getRSA, then sent with the
     * uid, the style from UserDataManager and type 0x02 as a single Base64 "data" argument.
     */
    private void bindHasPhone() {
        String phone = mEtPhone.getText().toString().trim();
        String pwd = mEtPassword.getText().toString().trim();

        int style = UserDataManager.getInstance().getStyle();
        String data;
        if (!needCode) {
            data = EncodingUtils.initInstance().put("name", EncodingUtils.getRSA(phone))
                    .put("pwd", EncodingUtils.getRSA(pwd))
                    .put("uid", mUid).put("style", style).put("type", 0x02).getBase64();
        } else {
            // The captcha text is not trimmed, unlike the other fields.
            String captchaText = mEtSmsCode.getText().toString();
            data = EncodingUtils.initInstance().put("name", EncodingUtils.getRSA(phone))
                    .put("pwd", EncodingUtils.getRSA(pwd))
                    .put("codekey", uuid).put("captcha", captchaText)
                    .put("uid", mUid).put("style", style).put("type", 0x02).getBase64();
        }
        ApiUtils.request(ApiUtils.getApiInterface().bindHasPhone(data), new BaseSubscriber<LoginBean>() {

            @Override
            public void onError(Throwable e) {
                // Error "165" switches this mode to captcha entry: it shows the code row and the
                // image, hides the SMS button and loads a new image, so the next commit must
                // include the typed captcha.
                if ("165".equals(e.getMessage())) {
                    needCode = true;
                    mLlSmsCode.setVisibility(View.VISIBLE);
                    mVSmsSpace.setVisibility(View.VISIBLE);
                    mTvAutoCode.setVisibility(View.VISIBLE);
                    mTvSendSms.setVisibility(View.GONE);
                    loadImgCode();
                    ToastManager.showShort(mContext, R.string.hint_login_code);
                } else super.onError(e);

            }

            @Override
            public void onNext(LoginBean loginBean) {
                // A null response still shows success and finishes; only the stored mobile is left
                // unchanged.
                if (loginBean != null) {
                    UserDataManager.getInstance().setMobile(loginBean.getMobile());
                }
                ToastManager.showShort(mContext, R.string.bind_phone_success);
                finish();
            }
        });
    }

    private void loadImgCode() {
        // The local url hides the field; a random "a" parameter makes each load request a
        // different URL.
        String url = this.url + "&a=" + AndriodUtils.randomNum(1000);
        AndriodUtils.onLoadHttpImage(mContext, url, mTvAutoCode);
    }

    private void bindPhone() {
        String phone = mEtPhone.getText().toString().trim();
        String smsCode = mEtSmsCode.getText().toString().trim();
        // The phone and "smsCode" go in as JSON; PostIdRequestDataUtils supplies the AESdata, id,
        // timestamp and sign that are passed as separate arguments.
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(
                EncodingUtils.initInstance().put("phone", phone).put("smsCode", smsCode).params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().bindPhone(
                postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id,
                postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<LoginBean>() {

            @Override
            public void onNext(LoginBean loginBean) {
                if (loginBean != null) {
                    UserDataManager.getInstance().setMobile(loginBean.getMobile());
                }
                ToastManager.showShort(mContext, R.string.bind_phone_success);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private void changePhone() {
        String pwd = mEtPassword.getText().toString().trim();
        final String phone = mEtPhone.getText().toString().trim();
        String smsCode = mEtSmsCode.getText().toString().trim();
        // The JSON key here is "smscode" in lower case, and the password is sent without the RSA
        // step that bindHasPhone uses.
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(
                EncodingUtils.initInstance().put("pwd", pwd).put("phone", phone).put("smscode", smsCode).params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().changePhone(
                postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id,
                postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String result) {
                // The response is a plain String, so the stored mobile is taken from the typed
                // phone, which is why phone is final.
                UserDataManager.getInstance().setMobile(phone);
                ToastManager.showShort(mContext, R.string.toast_set_success);
                finish();
            }
        });
    }
}
