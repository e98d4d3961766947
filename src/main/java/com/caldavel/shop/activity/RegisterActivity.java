/*
 * Runs the registration screen. It shows an image captcha whose URL carries a key made from a
 * UUID, sends an SMS code and then runs a countdown that disables the send button, checks the
 * form, and submits an encoded register request. uuid links the captcha image to the "key" sent
 * with registration, so initData must run before loadImgCode or register. count is shared by
 * countDown and resetSms. On success, the returned LoginBean is saved with the entered phone and
 * the activity finishes with RESULT_OK.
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
import android.widget.RelativeLayout;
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
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

import rx.Subscriber;

public class RegisterActivity extends BaseActivity {
    public static final String EXTRA_NAME = "EXTRA_NAME";
    public static final String EXTRA_PSW = "EXTRA_PSW";
    @BindView(R.id.iv_register)
    ImageView mIvRegister;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_parsword)
    EditText mEtParsword;
    @BindView(R.id.tv_auto_code)
    ImageView mTvAutoCode;
    @BindView(R.id.rl_auto_code)
    RelativeLayout mRlAutoCode;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_agree)
    ImageView mIvAgree;
    @BindView(R.id.ll_agree)
    LinearLayout mLlAgree;
    @BindView(R.id.tv_protocol)
    TextView mTvProtocol;
    @BindView(R.id.tv_count_time)
    TextView mTvCountTime;
    @BindView(R.id.rl_send_code)
    RelativeLayout mRlSendCode;
    @BindView(R.id.et_phone_code)
    EditText mEtPhoneCode;
    @BindView(R.id.et_check_code)
    EditText mEtCheckCode;
    /**
     * Toggled by switchProtocol; checkInfo refuses to register while this is false.
     */
    private boolean mIntaffirm = false;
    private boolean isFree = true;
    private String uuid ;
    /**
     * The base comes from the shop.api.url system property or the default. initData appends the
     * Base64-encoded key once, and loadImgCode adds a fresh "a" parameter on each load.
     */
    private String url = System.getProperty("shop.api.url", "https://api.shop.example/v4/") + "user/getcaptcha?data=";
    /**
     * Puts no extras in the intent; the screen needs only the calling activity.
     */
    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);

        return intent;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Created once per activity instance and sent again as "key" in register, so the captcha
        // typed in must come from an image loaded with this same uuid.
        uuid = AndriodUtils.getUUID();
        url+=EncodingUtils.initInstance()
                .put("key",uuid)
                .getBase64();
        loadImgCode();
    }
    /** 获取图片验证码*/
    private void loadImgCode(){
        // The random "a" value from randomNum(1000) makes successive refreshes request a different
        // URL.
        String imgUrl = url+"&a="+ AndriodUtils.randomNum(1000);
        AndriodUtils.onLoadHttpImage(mContext,imgUrl,mTvAutoCode);
    }

    /*
     * 发送短信验证码
     * */
    private void loadSmsCode(){
        // On failure the send button is restored at once. On success the countdown starts and the
        // button stays disabled until it ends.
        ApiUtils.sendSms(mEtPhone, 1, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastManager.showShort(mContext, R.string.toast_send_msg_fail);
                resetSms();
            }

            @Override
            public void onNext(String result) {
                ToastManager.showShort(mContext, R.string.toast_send_msg_success);
                countDown();
            }
        });
    }

    /**
     * Re-enables the send view and resets count to 60, so the next countdown starts at its full
     * length.
     */
    private void resetSms() {
        mTvCountTime.setText(R.string.regain);
        mRlSendCode.setEnabled(true);
        count = 60;
    }

    CountDown mCountDown = CountDown.getInstance();
    int count = 60;

    private void countDown() {
        // onBefore disables the send view while counting, and onNext shows the remaining value
        // followed by the seconds suffix. onCompleted restores the button and releases the
        // subscription.
        mCountDown.countDowm(count,new CountDown.CountDownListener(){
            @Override
            public void onBefore() {
                mRlSendCode.setEnabled(false);
            }

            @Override
            public void onNext(long time) {
                mTvCountTime.setText(time+"秒");
            }

            @Override
            public void onCompleted() {
                resetSms();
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
    protected void onDestroy() {
        // Stops the countdown so its callbacks do not touch this screen's views after destruction.
        if(mCountDown!=null){
            mCountDown.unsubscribe();
        }
        super.onDestroy();
    }
    /**
     * A single handler serves the six ids and chooses the action by the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.iv_register, R.id.ll_agree, R.id.tv_protocol, R.id.rl_auto_code,R.id.rl_send_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_register:
                // The request is sent only after every form check passes.
                if (checkInfo()) {
                    register();
                }
                break;
            case R.id.ll_agree:
                switchProtocol();
                break;
            case R.id.tv_protocol:
                startActivity(UserAgreementActivity.newIntent(mContext, getString(R.string.user_agreement_title), R.string.user_agreement));
                break;
            case R.id.rl_auto_code://刷新验证码
                loadImgCode();
                break;
            case R.id.rl_send_code://发送短信验证码
                loadSmsCode();
                break;
        }
    }

    /**
     * Trims all inputs and RSA-encrypts the name and password with EncodingUtils.getRSA. It packs
     * them with the captcha, uuid key, type 2 and SMS code into one Base64 parameter for the
     * register call.
     */
    private void register() {
        final String name = mEtPhone.getText().toString().trim();
        String password = mEtParsword.getText().toString().trim();
        String code = mEtCheckCode.getText().toString().trim();
        String key = uuid;
        String msgCode = mEtPhoneCode.getText().toString().trim();
        // 请求参数编码
        String param = EncodingUtils.initInstance()
                .put("name", EncodingUtils.getRSA(name))
                .put("pwd", EncodingUtils.getRSA(password))
                .put("captcha", code)
                .put("key", key)
                .put("type",2)
                .put("smscode",msgCode)
                .getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().register(param), new BaseSubscriber<LoginBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // When the error message equals the error_code_105 string resource, the
                        // captcha image is reloaded before the message is shown. Other errors only
                        // show the message.
                        if(getString(R.string.error_code_105).equals(e.getMessage())){
                            loadImgCode();
                        }
                        ToastManager.showShort(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        ToastManager.showShort(mContext, R.string.register_success);
                        // The saved record takes its mobile number from the trimmed phone field,
                        // not from the response.
                        loginBean.setMobile(name);
                        UserDataManager.getInstance().saveData(loginBean);
                        // Lets a caller that started this activity for a result see that
                        // registration succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }

                });
    }

    /**
     * Checks fields in a fixed order: phone, SMS code, password presence, password length of 6 to
     * 20, image captcha, then agreement. It stops at the first failure with one toast. For
     * example, "abc12" has 5 characters and fails the length check. The phone is only checked for
     * being non-empty.
     */
    private boolean checkInfo() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastManager.showShort(mContext, "手机号码不能为空");
            return false;
        }
        String mobileCode = mEtPhoneCode.getText().toString().trim();
        if (TextUtils.isEmpty(mobileCode)) {
            ToastManager.showShort(mContext, "短信验证码不能为空");
            return false;
        }
        String parsword = mEtParsword.getText().toString().trim();
        if (TextUtils.isEmpty(parsword)) {
            ToastManager.showShort(mContext, "登录密码不能为空");
            return false;
        }
        if (parsword.length() > 20 || parsword.length() < 6) {
            ToastManager.showShort(mContext, "密码是6-20位");
            return false;
        }
        String checkCode = mEtCheckCode.getText().toString().trim();
        if (TextUtils.isEmpty(checkCode)) {
            ToastManager.showShort(mContext, "图片验证码不能为空");
            return false;
        }
        if (!mIntaffirm) {
            ToastManager.showShort(mContext, "勾选阅读并且同意");
            return false;
        }
        return true;
    }

    /**
     * Changes the flag and the icon together, so the image always shows whether agreement is
     * given.
     */
    private void switchProtocol() {
        if (!mIntaffirm) {
            mIntaffirm = true;
            mIvAgree.setImageResource(R.drawable.register_round_s);
        } else {
            mIntaffirm = false;
            mIvAgree.setImageResource(R.drawable.register_round_nor);
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_register;
    }

}
