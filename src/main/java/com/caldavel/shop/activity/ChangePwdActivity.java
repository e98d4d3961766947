/*
 * Changes either the login password or the payment password, chosen by an int extra. initData
 * reads the type and sets the title, input types, hint and length caps on all three fields. The
 * commit button runs check and calls changePwd only if it passes; changePwd sends the old and new
 * passwords to one of two endpoints. A login password change posts a logout event on RxBus instead
 * of finishing, while a payment password change finishes the screen.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;

public class ChangePwdActivity extends BaseActivity {

    /**
     * These are the values for the PARAMS_TYPE extra; newIntent passes the given type through
     * without checking it.
     */
    public static final int TYPE_PWD = 1;
    public static final int TYPE_PAY_PWD = 2;
    private static final String PARAMS_TYPE = "PARAMS_TYPE";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_older_pwd)
    EditText mEtOlderPwd;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.et_repwd)
    EditText mEtRepwd;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    private int type;

    public static Intent newIntent(Activity mContext, int type) {
        Intent intent = new Intent(mContext, ChangePwdActivity.class);
        intent.putExtra(PARAMS_TYPE, type);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_change_pwd;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra falls back to TYPE_PWD. initData configures any value other than
        // TYPE_PAY_PWD as a login password.
        type = getIntent().getIntExtra(PARAMS_TYPE, TYPE_PWD);
        if (type == TYPE_PAY_PWD) {
            mTvTitle.setText(R.string.change_pay_pwd);
            // Payment fields use a numeric password keyboard capped at 6 characters. The cap only
            // limits typing, so check still requires exactly 6.
            mEtOlderPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            mEtPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            mEtRepwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            mEtPwd.setHint(R.string.hint_input_pay_pwd_rule);
            mEtOlderPwd.setFilters(new InputFilter[]{new
                    InputFilter.LengthFilter(6)});
            mEtPwd.setFilters(new InputFilter[]{new
                    InputFilter.LengthFilter(6)});
            mEtRepwd.setFilters(new InputFilter[]{new
                    InputFilter.LengthFilter(6)});
        } else {
            mTvTitle.setText(R.string.change_login_pwd);
            // Login password fields take text of up to 20 characters; apart from being non-empty,
            // no minimum length is checked on this screen.
            mEtOlderPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtRepwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtPwd.setHint(R.string.hint_input_pwd_rule);
            mEtOlderPwd.setFilters(new InputFilter[]{new
                    InputFilter.LengthFilter(20)});
            mEtPwd.setFilters(new InputFilter[]{new
                    InputFilter.LengthFilter(20)});
            mEtRepwd.setFilters(new InputFilter[]{new
                    InputFilter.LengthFilter(20)});
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                // check shows its own toast when it fails, so a failed check returns here without
                // sending a request.
                if (!check()) return;
                changePwd();
                break;
        }
    }

    private void changePwd() {
        String oldPwd = mEtOlderPwd.getText().toString().trim();
        String newPwd = mEtPwd.getText().toString().trim();
        // Both values are trimmed the same way as in check, and the same oldPwd and newPwd keys
        // are used for both endpoints.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("oldPwd", oldPwd)
                .put("newPwd", newPwd)
                .params2Json());
        // TYPE_PWD is sent to setPwd; any other type is sent to editPaypwd.
        if (type == TYPE_PWD) {
            ApiUtils.request(ApiUtils.getApiInterface().setPwd(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
                @Override
                public void onNext(String baseBeen) {
                    ToastManager.showShort(mContext, R.string.edit_pwd_success);
                    // The screen does not finish here. The "logout" tag with the "CHANGE_PWD"
                    // payload is left to whichever subscriber handles it.
                    RxBus.get().post("logout", "CHANGE_PWD");
                }
            });
        } else {
            ApiUtils.request(ApiUtils.getApiInterface().editPaypwd(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
                @Override
                public void onNext(String baseBeen) {
                    ToastManager.showShort(mContext, R.string.edit_pwd_success);
                    finish();
                }
            });
        }

    }

    /**
     * The checks run in a fixed order and stop at the first failure with its toast: old empty, new
     * empty, old equal to new, payment length, repeat empty, repeat mismatch. For example, an old
     * and new value of "123456" fails at the equality step before the length is checked.
     */
    private boolean check() {
        String oldPwd = mEtOlderPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastManager.showShort(mContext, R.string.toast_old_pwd);
            return false;
        }
        String newPwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastManager.showShort(mContext, R.string.toast_new_pwd);
            return false;
        }
        if (TextUtils.equals(oldPwd, newPwd)) {
            ToastManager.showShort(mContext, R.string.toast_new_pwd_not_equals);
            return false;
        }
        if (type == TYPE_PAY_PWD) {
            // For payment passwords, both the old and the new value must be exactly 6 characters;
            // "12345" in either field shows the rule toast.
            if (newPwd.length() != 6 || oldPwd.length() != 6) {
                ToastManager.showShort(mContext, R.string.toast_pay_pwd_rule);
                return false;
            }
        }
        String repwd = mEtRepwd.getText().toString().trim();
        if (TextUtils.isEmpty(repwd)) {
            ToastManager.showShort(mContext, R.string.toast_re_new_pwd);
            return false;
        }
        // The values are compared after trimming, so "abc " and "abc" count as a match.
        if (!newPwd.equals(repwd)) {
            ToastManager.showShort(mContext, R.string.toast_pwd_not_match);
            return false;
        }
        return true;
    }
}
