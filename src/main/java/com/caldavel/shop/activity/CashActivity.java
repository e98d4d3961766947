/*
 * Runs the withdrawal screen: it shows the balance passed in, asks the server for a cash plan,
 * turns the reply into a CashState and lets the user submit a request confirmed by an SMS code.
 * loadData fills mData and mState and hands off to setData, which shows or hides the account rows
 * and enables the confirm button. check and cash then read mState to decide which fields are
 * required and sent. loadSmsCode and countDown drive the send-code button, sharing count and
 * mCountDown. Until a plan arrives mState and mData are null, so confirm does nothing and the
 * send-code button is ignored.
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

import com.google.gson.reflect.TypeToken;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.CashPlanBean;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.CountDown;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

import java.lang.reflect.Type;

import rx.Subscriber;

public class CashActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_cash_hine)
    TextView mTvCashHint;
    @BindView(R.id.ll_account)
    LinearLayout mLLAcount;
    @BindView(R.id.ll_account_name)
    LinearLayout mLLAcountName;
    @BindView(R.id.et_ali_name)
    EditText mEtAliName;
    @BindView(R.id.et_ali_acount)
    EditText mEtAliAccount;
    @BindView(R.id.et_phone)
    TextView mEtPhone;
    @BindView(R.id.tv_send_sms)
    TextView mTvSendSms;
    @BindView(R.id.et_phone_code)
    EditText mEtPhoneCode;
    @BindView(R.id.tv_conform)
    TextView mTvConform;
    CountDown mCountDown = CountDown.getInstance();
    /**
     * Amount from the intent in hundredths, divided by 100 for display.
     */
    long balance;
    /**
     * Seconds the countdown starts from; each failed send and each finished countdown put it back
     * to 60.
     */
    int count = 60;
    /**
     * Only CASH and REFUND enable the confirm button and let the send-code button request a code.
     */
    CashState mState;
    /**
     * Last plan from the server, read by setData for the hint and by check as the sign that a plan
     * has loaded.
     */
    private CashPlanBean mData;

    public static Intent newIntent(Activity activity, long balance) {
        Intent intent = new Intent(activity, CashActivity.class);
        intent.putExtra("balance", balance);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_cash;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.cash);
        balance = getIntent().getLongExtra("balance", 0);
        // A missing extra gives 0; for example 12345 is shown as 123.45 through the x_yuan string.
        mTvBalance.setText(AndriodUtils.formatText(R.string.x_yuan, balance / 100.0));
        mEtPhone.setText(UserDataManager.getInstance().getMobile());
        loadData();
    }

    private void loadData() {
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance();
        // The id, timestamp and sign come from a PostIdRequestDataUtils instance obtained without
        // a payload.
        ApiUtils.request(ApiUtils.getApiInterface().plan(postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<CashPlanBean>() {
            @Override
            public void onError(Throwable e) {
                // the plan result arrives as the error message and decides the cash state
                try {
                    Type type = new TypeToken<ResaultBean<CashPlanBean>>() {
                    }.getType();
                    ResaultBean<CashPlanBean> resaultBean = ParseJson.parse(e.getMessage(), type);
                    // A null parse result returns here before setData, so the screen keeps its
                    // unloaded state with mState null.
                    if (resaultBean == null) return;
                    mData = resaultBean.getData();
                    if (mData != null)
                        mTvBalance.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(mData.getWallet() / 100.0)));
                    switch (resaultBean.getCode()) {
                        case 1:
                            // If data is null under code 1, this line throws and the catch below
                            // sets NO_CASH.
                            if (resaultBean.getData().getOverflow() > 0)
                                mState = CashState.CASH;
                            else mState = CashState.REFUND;
                            break;
                        // Codes 134 and 135 share the NO_CASH outcome with every code not listed.
                        case 134:
                        case 135:
                            mState = CashState.NO_CASH;
                            break;
                        case 136:
                            mState = CashState.NO_BALANCE;
                            break;
                        case 140:
                            mState = CashState.MIN_BLANCE;
                            break;
                        default:
                            mState = CashState.NO_CASH;
                            break;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // Any parse or mapping failure still reaches setData with a definite state.
                    mState = CashState.NO_CASH;
                }
                setData();
            }

            @Override
            public void onNext(CashPlanBean data) {
                mData = data;
                // This path formats the wallet as a yen sign plus the plain division, so 2050
                // shows as ¥20.5.
                mTvBalance.setText("¥" + data.getWallet() / 100.0);
                // A plan with code 1 arrives here: the same states as code 1 in onError.
                mState = data.getOverflow() > 0 ? CashState.CASH : CashState.REFUND;
                setData();
            }
        });
    }

    /**
     * Applies mState to the hint, the account rows and the confirm button. A null mState would
     * throw in the switch, so both plan callbacks assign it before calling here.
     */
    private void setData() {
        switch (mState) {
            case NO_BALANCE:
                ToastManager.showShort(mContext, R.string.toast_not_balance_to_cash);
                mTvCashHint.setText("");
                mTvConform.setEnabled(false);
                break;
            case MIN_BLANCE:
                ToastManager.showShort(mContext, R.string.toast_not_sufficient_funds_to_cash);
                mTvCashHint.setText("");
                mTvConform.setEnabled(false);
                break;
            case CASH:
                // The hint is written only when part of the money is refunded; for example refund
                // 1050 and overflow 300 pass 10.5 and 3.0 through getDecimal. Otherwise the
                // earlier hint text stays.
                if (mData != null && mData.getRefund() > 0)
                    mTvCashHint.setText(AndriodUtils.formatText(R.string.cash_hint1, AndriodUtils.getDecimal(mData.getRefund() / 100.0), AndriodUtils.getDecimal(mData.getOverflow() / 100.0)));
                mLLAcount.setVisibility(View.VISIBLE);
                mLLAcountName.setVisibility(View.VISIBLE);
                mTvConform.setEnabled(true);
                break;
            case REFUND:
                mTvCashHint.setText(R.string.cash_hint2);
                // A refund needs no account details, so these rows are hidden and check skips the
                // name and account fields.
                mLLAcount.setVisibility(View.GONE);
                mLLAcountName.setVisibility(View.GONE);
                mTvConform.setEnabled(true);
                break;
            case NO_CASH:
                ToastManager.showShort(mContext, R.string.toast_not_cash);
                mTvCashHint.setText("");
                mTvConform.setEnabled(false);
                break;
            default:
                mTvCashHint.setText("");
                mTvConform.setEnabled(false);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_conform, R.id.tv_send_sms})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_conform:
                // A request is submitted only after every required field passes check.
                if (check())
                    cash();
                break;
            case R.id.tv_send_sms:
                // Codes are requested only once a plan allows cashing or refunding.
                if (mState == CashState.CASH || mState == CashState.REFUND)
                    loadSmsCode();
                break;
        }
    }

    private void cash() {
        String encodeData = null;
        String account = mEtAliAccount.getText().toString().trim();
        String name = mEtAliName.getText().toString().trim();
        String smsCode = mEtPhoneCode.getText().toString().trim();
        // CASH sends type 1 with account, name and code, while REFUND sends only the code,
        // matching check, which requires name and account only for CASH.
        if (mState == CashState.CASH) {
            encodeData = EncodingUtils.initInstance()
                    .put("type", 1)
                    .put("account", account)
                    .put("name", name)
                    .put("smscode", smsCode)
                    .params2Json();
        } else {
            encodeData = EncodingUtils.initInstance()
                    .put("smscode", smsCode)
                    .params2Json();
        }
        // The JSON is handed to PostIdRequestDataUtils, whose AESdata, id, timestamp and sign
        // fields make up the apply call.
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(encodeData);
        ApiUtils.request(ApiUtils.getApiInterface().apply(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                // Failure is left to BaseSubscriber and the screen stays open, so the user can
                // submit again.
                super.onError(e);
            }

            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.cash_seccuss);
                finish();
            }
        });

    }

    private boolean check() {
        // Without a plan there is no submission and no toast, since the state is unknown.
        if (mData == null)
            return false;
        if (mState == CashState.CASH) {
            String name = mEtAliName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastManager.showShort(mContext, R.string.hint_input_alipay_name);
                return false;
            }
            String account = mEtAliAccount.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastManager.showShort(mContext, R.string.hint_input_alipay_acount);
                return false;
            }
        }
        // Phone and code are required in both states; initData fills the phone field from
        // UserDataManager.
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastManager.showShort(mContext, R.string.hint_input_phone);
            return false;
        }
        if (TextUtils.isEmpty(mEtPhoneCode.getText().toString().trim())) {
            ToastManager.showShort(mContext, R.string.hint_input_msg_code);
            return false;
        }
        return true;
    }


    private void loadSmsCode() {
        // Passes the phone view itself, not its text, to ApiUtils.sendSms.
        ApiUtils.sendSms(mEtPhone, 4, new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the button gets its retry label back and count returns to 60, with no
                // countdown.
                ToastManager.showShort(mContext, R.string.toast_send_msg_fail);
                mTvSendSms.setText(R.string.regain);
                mTvSendSms.setEnabled(true);
                count = 60;
            }

            @Override
            public void onNext(String s) {
                ToastManager.showShort(mContext, R.string.toast_send_msg_success);
                // The countdown starts only after the server accepts the send.
                countDown();
            }
        });
    }


    private void countDown() {
        // Disables the button in onBefore, shows each remaining value t through x_second, and
        // re-enables it with the retry label in onCompleted.
        mCountDown.countDowm(count, new CountDown.CountDownListener() {
            @Override
            public void onBefore() {
                mTvSendSms.setEnabled(false);
            }

            @Override
            public void onNext(long t) {
                mTvSendSms.setText(AndriodUtils.formatText(R.string.x_second, t));
            }

            @Override
            public void onCompleted() {
                mTvSendSms.setText(R.string.regain);
                mTvSendSms.setEnabled(true);
                count = 60;
                // Unsubscribing at the end releases this countdown before a later send starts
                // another.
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
        // Stops the countdown before teardown so no tick updates mTvSendSms after the screen is
        // gone.
        mCountDown.unsubscribe();
        super.onDestroy();
    }

    /**
     * The plan callbacks choose a value from the server code and the overflow amount, and setData
     * maps each value to the screen.
     */
    enum CashState {
        NO_BALANCE, MIN_BLANCE, CASH, REFUND, NO_CASH
    }
}
