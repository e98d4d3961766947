/*
 * Chooses one of two input modes from the type extra and sends the confirmed password through
 * request, which picks initPwd or setpaypwd by the same type. The pay mode hides the text fields
 * and the commit button and relies on the grid's finish callback, with mFirstPwd carrying the
 * first entry over to the second. The login mode hides the grid and waits for a commit tap. A
 * successful response shows a toast and closes the screen.
 */
package com.caldavel.shop.activity;

import android.content.Context;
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
import com.caldavel.shop.cons.Config;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.gridpassword.GridPasswordView;

/**
 * Sets a first password: type 1 the 6-digit pay password (entered twice in the grid), type 2 the
 * login password. Changing an existing one is ChangePwdActivity's job.
 */
public class SetPassActivity extends BaseActivity {
    public static final int TYPE_PAY_PWD = 1;
    public static final int TYPE_LOGIN_PWD = 2;
    private static final String PARAMS_TYPE = "PARAMS_TYPE";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.gpv_pwd)
    GridPasswordView mGpvPwd;
    @BindView(R.id.ll_login_pwd)
    LinearLayout mLlLoginPwd;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.et_repwd)
    EditText mEtRepwd;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;

    private int type;
    /**
     * The first pay password entry, null until it is made.
     */
    private String mFirstPwd;

    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, SetPassActivity.class);
        intent.putExtra(PARAMS_TYPE, type);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_set_pass;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra means the pay password. Every later test compares only against
        // TYPE_LOGIN_PWD, so any value other than 2 is also treated as the pay password.
        type = getIntent().getIntExtra(PARAMS_TYPE, TYPE_PAY_PWD);
        if (type == TYPE_LOGIN_PWD) {
            mTvTitle.setText(R.string.set_login_pwd);
            mTvHint.setText(R.string.hint_input_pwd_rule);
            mGpvPwd.setVisibility(View.GONE);
            // Returning here skips the grid listener and leaves the text fields and the commit
            // button visible for this mode.
            return;
        }
        mTvTitle.setText(R.string.set_pay_pwd);
        mLlLoginPwd.setVisibility(View.GONE);
        mTvCommit.setVisibility(View.GONE);
        mTvHint.setText(R.string.hint_input_pay_pwd);
        mGpvPwd.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // For example, entering 123456 stores it and asks again. Entering 123456 a second
                // time sends it, while entering 654321 clears the stored entry and starts over.
                if (mFirstPwd == null) {
                    mFirstPwd = psw;
                    mTvHint.setText(R.string.hint_input_pay_pwd_again);
                } else if (mFirstPwd.equals(psw)) {
                    request(psw);
                    // Returns before clearPassword, so the matched digits stay in the grid while
                    // the request runs.
                    return;
                } else {
                    // Starts over from the first entry.
                    ToastManager.showShort(mContext, R.string.toast_pwd_not_match);
                    mFirstPwd = null;
                    mTvHint.setText(R.string.hint_input_pay_pwd);
                }
                // Empties the grid for the next entry, both after a first entry and after a
                // mismatch.
                mGpvPwd.clearPassword();
            }
        });
        mGpvPwd.forceInputViewGetFocus();
    }

    private void request(String pwd) {
        // Only the password goes into the payload. The call also takes the AESdata, id, timestamp
        // and sign fields built from it.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("pwd", pwd)
                .params2Json());
        BaseSubscriber<String> subscriber = new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                if (type != TYPE_LOGIN_PWD) {
                    // Records that a pay password now exists, for any code that reads this flag.
                    Config.HAS_PAY_PWD = true;
                }
                ToastManager.showShort(mContext, R.string.toast_set_success);
                finish();
            }
        };
        if (type == TYPE_LOGIN_PWD) {
            ApiUtils.request(ApiUtils.getApiInterface().initPwd(instance.AESdata, instance.id, instance.timestamp, instance.sign), subscriber);
        } else {
            ApiUtils.request(ApiUtils.getApiInterface().setpaypwd(instance.AESdata, instance.id, instance.timestamp, instance.sign), subscriber);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                // Both entries are trimmed before they are compared, and only emptiness and
                // equality are checked here.
                String pwd = mEtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastManager.showShort(mContext, R.string.hint_input_pwd);
                } else if (!pwd.equals(mEtRepwd.getText().toString().trim())) {
                    ToastManager.showShort(mContext, R.string.toast_pwd_not_match);
                } else {
                    request(pwd);
                }
                break;
        }
    }
}
