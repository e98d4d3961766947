/*
 * Resets either the login password or the payment password, chosen by an int extra read once in
 * initData. initData then hides or shows the phone row and caps both password fields at 6 or 20
 * characters. Clicks go through onViewClicked: the send-code button requests an SMS from the
 * endpoint for the current type, and the confirm button runs check() before submitting the reset.
 * A successful code request starts the shared CountDown, which keeps the send button disabled
 * while it ticks. onDestroy unsubscribes that CountDown.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.CountDown;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

import java.util.regex.Pattern;

/**
 * * 描述 : 找回登录密码或支付密码
 */
public class ForgetPasswordActivity extends BaseActivity {


    /**
     * Hidden in payment-password mode, where neither the code request nor the reset request sends
     * a phone number.
     */
    @BindView(R.id.ll_phone)
    LinearLayout mLlPhone;
    @BindView(R.id.ll_sms_code)
    LinearLayout mLlSmsCode;
    @BindView(2131296444)
    ImageView mReturnHome;
    @BindView(R.id.phone_yans)
    EditText mPhoneYans;
    @BindView(R.id.msm_yanss)
    EditText mMsmYanss;
    @BindView(R.id.sen_msm_auth_ma)
    ImageView mSenMsmAuthMa;
    @BindView(R.id.sen_msm_auth)
    TextView mSenMsmAuth;
    @BindView(R.id.sen_yanzheng)
    RelativeLayout mSenYanzheng;
    @BindView(R.id.new_password)
    EditText mNewPassword;
    @BindView(R.id.xinpassword)
    EditText mXinpassword;
    @BindView(2131297454)
    TextView mTvTitle;
    @BindView(R.id.tv_conform)
    TextView mTvConfirm;

    /**
     * Obtained with getInstance rather than created per screen; onDestroy unsubscribes it, so
     * ticks stop once this screen is gone.
     */
    CountDown mCountDown = CountDown.getInstance();
    /**
     * Seconds handed to countDowm; resetSms and the countdown's onError put it back to 60.
     */
    int count = 60;

    /**
     * Only these two values select behaviour in sendSms and repassword. Any other value takes the
     * else branch in initData, showing the phone row, but then neither sends a request.
     */
    public static final int TYPE_FORGET_PWD = 1;
    public static final int TYPE_FORGET_PAYPWD = 3;
    private int type;
    /**
     * Extra key written by newIntent and read in initData.
     */
    private static final String PARAMS_TYPE = "PARAMS_TYPE";

    @Override
    public int getResId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Falls back to login-password mode when the extra is absent.
        type = getIntent().getIntExtra(PARAMS_TYPE, TYPE_FORGET_PWD);
        mTvTitle.setText(R.string.found_pwd);
        if (type == TYPE_FORGET_PAYPWD) {
            mLlPhone.setVisibility(View.GONE);
            // Payment passwords are capped at 6 characters here; the else branch allows 20 for
            // login passwords.
            mNewPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mXinpassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        } else {
            mLlPhone.setVisibility(View.VISIBLE);
            mXinpassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            mNewPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }

    /**
     * The numeric id is the same one bound to mReturnHome, so tapping that image closes the
     * screen.
     */
    @OnClick({2131296444, R.id.sen_yanzheng, R.id.tv_conform})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296444:
                finish();
                break;
            case R.id.sen_yanzheng:
                sendSms();
                break;
            case R.id.tv_conform:
                repassword();
                break;
        }
    }

    private void sendSms() {
        if (type == TYPE_FORGET_PWD) {
            loadSmsCode();
        } else if (type == TYPE_FORGET_PAYPWD) {
            loadPaySmsCode();
        }
    }

    /**
     * Validation runs first, so no reset request is sent while any field fails check().
     */
    private void repassword() {
        boolean check = check();
        if (!check) return;
        if (type == TYPE_FORGET_PWD) {
            forgetPwd();
        } else if (type == TYPE_FORGET_PAYPWD) {
            forgetPayPwd();
        }
    }

    private void forgetPwd() {
        String phone = mPhoneYans.getText().toString().trim();
        String smscode = mMsmYanss.getText().toString().trim();
        String newpassword = mNewPassword.getText().toString().trim();

        // Phone, code and new password go into one EncodingUtils builder and leave as a single
        // Base64 string, the only argument of forget().
        String base64 = EncodingUtils.initInstance()
                .put("phone", phone)
                .put("smscode", smscode)
                .put("newpwd", newpassword)
                .getBase64();

        // Only onNext is overridden, so failures fall through to BaseSubscriber's own handling and
        // the screen stays open.
        ApiUtils.request(ApiUtils.getApiInterface().forget(base64), new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.toast_set_success);
                finish();
            }
        });
    }

    private void forgetPayPwd() {
        mPhoneYans.getText().toString().trim();
        String smscode = mMsmYanss.getText().toString().trim();
        String newpayPassword = mNewPassword.getText().toString().trim();

        // The code and new payment password are packed by params2Json and wrapped by
        // PostIdRequestDataUtils; its AESdata, id, timestamp and sign go to forgetPayPwd as
        // separate arguments.
        PostIdRequestDataUtils idReq = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("smscode", smscode)
                .put("newpaypwd", newpayPassword)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().forgetPayPwd(idReq.AESdata, idReq.id, idReq.timestamp, idReq.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.toast_set_success);
                finish();
            }
        });
    }

    private void loadSmsCode() {
        // The phone EditText itself is passed, not its text. Any failure shows one fixed toast,
        // and success starts the countdown.
        ApiUtils.sendSms(mPhoneYans, 3, new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                ToastManager.showShort(mContext, R.string.toast_send_msg_fail);
            }

            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.toast_send_msg_success);
                countDown();
            }
        });
    }

    /**
     * Requests the payment-password SMS code, but only when UserDataManager holds a mobile number.
     */
    private void loadPaySmsCode() {
        // With no stored number, a dialog is shown and no request is made; its confirm button
        // opens SafeActivity.
        if (TextUtils.isEmpty(UserDataManager.getInstance().getMobile())) {
            AndriodUtils.showSubmitDialog(mContext, mContext.getString(R.string.cancel), "前往绑定", "找回支付密码需要绑定手机号", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(SafeActivity.newIntent(mContext));
                }
            });
            return;
        }

        // No payload is built, so the call carries only id, timestamp and sign.
        PostIdRequestDataUtils idReq = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().forgetPwdSmsCode(idReq.id, idReq.timestamp, idReq.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                // Unlike loadSmsCode, the error's own message is shown rather than a fixed string.
                ToastManager.showShort(mContext, e.getMessage());
            }

            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.toast_send_msg_success);
                countDown();
            }
        });
    }

    /**
     * Runs when the countdown completes: the send button is enabled again, relabelled, and count
     * is back at 60 for the next run.
     */
    private void resetSms() {
        mSenMsmAuth.setText(R.string.regain);
        mSenYanzheng.setEnabled(true);
        count = 60;
    }

    private void countDown() {
        // onBefore disables the send button so a second request can't be sent mid-countdown.
        // onNext shows the remaining seconds, and onCompleted restores the button.
        mCountDown.countDowm(count, new CountDown.CountDownListener() {

            @Override
            public void onBefore() {
                mSenYanzheng.setEnabled(false);
            }

            @Override
            public void onNext(long time) {
                mSenMsmAuth.setText(AndriodUtils.formatText(R.string.x_second, time));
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
        // Unsubscribing before super.onDestroy keeps later ticks from writing to this screen's
        // views.
        if (mCountDown != null) {
            mCountDown.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The two phone
     * checks apply only in login-password mode, where the phone row is visible.
     */
    private boolean check() {
        String phone = mPhoneYans.getText().toString().trim();
        if (TextUtils.isEmpty(phone) && type == TYPE_FORGET_PWD) {
            ToastManager.showShort(mContext, R.string.hint_input_phone);
            return false;
        }
        // Requires 11 digits: "1", then a digit from 3 to 9, then 9 more. For example, "13"
        // followed by nine digits passes, while anything starting "12"
        // fails.
        if (!Pattern.matches("^1[3-9]\\d{9}$", phone) && type == TYPE_FORGET_PWD) {
            ToastManager.showShort(GlobalContext.getContext(), R.string.hint_input_valid_phone);
            return false;
        }
        // Only emptiness is checked for the SMS code; its format is left to the server.
        String msmYans = mMsmYanss.getText().toString().trim();
        if (TextUtils.isEmpty(msmYans)) {
            ToastManager.showShort(mContext, R.string.hint_input_msg_code);
            return false;
        }
        String newPassword = mNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastManager.showShort(mContext, R.string.hint_input_pwd);
            return false;
        }
        String xinpassword = mXinpassword.getText().toString().trim();
        if (TextUtils.isEmpty(xinpassword)) {
            ToastManager.showShort(mContext, R.string.hint_input_repwd);
            return false;
        }
        // Both values are already trimmed, so "abc " and "abc" count as a match.
        if (!newPassword.equals(xinpassword)) {
            ToastManager.showShort(mContext, R.string.toast_pwd_not_match);
            return false;
        }

        return true;
    }

    /**
     * Builds the launch intent; type should be TYPE_FORGET_PWD or TYPE_FORGET_PAYPWD.
     */
    public static Intent newIntent(Activity activity, int type) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        intent.putExtra(PARAMS_TYPE, type);
        return intent;
    }
}
