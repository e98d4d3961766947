/*
 * Builds a security settings screen whose phone, login password and payment password rows change
 * label and target screen based on the account's state. Each resume runs load(), which asks
 * ApiUtils whether a login password and a payment password exist. The callbacks set the row labels
 * and the flags hasPwd and hasPayPwd. Row taps go through onViewClicked, and the reset methods
 * read those flags to open either a change screen or a set screen.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.UserDataManager;

public class SafeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_bind_phone)
    TextView mTvBindPhone;
    @BindView(R.id.tv_change_pwd)
    TextView mTvChangePwd;
    @BindView(R.id.tv_change_paypwd)
    TextView mTvChangePaypwd;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    /**
     * Returns an explicit Intent for this screen; callers start it themselves.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, SafeActivity.class);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_safe);
        // An empty or missing mobile number from UserDataManager selects the bind label, and any
        // other value selects the edit label; resetPhone repeats the same test.
        if (!TextUtils.isEmpty(UserDataManager.getInstance().getMobile())) {
            mTvBindPhone.setText(R.string.info_edit_phone);
        } else {
            mTvBindPhone.setText(R.string.bind_phone);
        }
    }

    @Override
    protected void onResume() {
        // Querying on every resume, not only once in initData, refreshes labels and flags after
        // the user comes back from a set or change screen.
        load();
        super.onResume();
    }

    /**
     * Stays false until the login-password callback runs, so a tap before then opens the
     * set-password screen.
     */
    boolean hasPwd;

    private void load() {
        ApiUtils.hasLoginPwd(mContext, new ApiUtils.OnPayPwdListener() {
            @Override
            public void PayPwd(boolean has) {
                hasPwd = has;
                if (!has){
                    mTvChangePwd.setText(R.string.set_login_pwd);
                }else {
                    mTvChangePwd.setText(R.string.change_login_pwd);
                }
            }
        });
        // Only the payment-password callback hides this progress indicator; the login-password
        // query has no progress of its own.
        showProgress("", getString(R.string.loading));
        ApiUtils.hasPayPwd(mContext, new ApiUtils.OnPayPwdListener() {
            @Override
            public void PayPwd(boolean hasPwd) {
                hideProgress();
                // The callback parameter is named hasPwd and hides the field of that name, so this
                // line writes only hasPayPwd and leaves the login flag unchanged.
                hasPayPwd = hasPwd;
                if (!hasPwd){
                    mTvChangePaypwd.setText(R.string.set_pay_pwd);
                }else {
                    mTvChangePaypwd.setText(R.string.change_pay_pwd);
                }
            }
        });
    }

    boolean hasPayPwd;

    @OnClick({R.id.iv_back, R.id.tv_bind_phone, R.id.tv_change_pwd, R.id.tv_change_paypwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bind_phone:
                resetPhone();
                break;
            case R.id.tv_change_pwd:
                resetPwd();
                break;
            case R.id.tv_change_paypwd:
                resetPayPwd();
                break;
        }
    }

    private void resetPayPwd() {
        // Reads the flag cached by load() rather than querying again.
        if (hasPayPwd) {
            startActivity(ChangePwdActivity.newIntent(mContext, 2));
        } else {
            startActivity(SetPassActivity.newIntent(mContext, SetPassActivity.TYPE_PAY_PWD));
        }
    }

    private void resetPwd() {
        if (hasPwd) {
            startActivity(ChangePwdActivity.newIntent(mContext, 1));
        } else {
            startActivity(SetPassActivity.newIntent(mContext, SetPassActivity.TYPE_LOGIN_PWD));
        }
    }

    private void resetPhone() {
        //判断是否有无
        if (TextUtils.isEmpty(UserDataManager.getInstance().getMobile())) {
            // 去绑定
            startActivity(VerifyPhoneActivity.newIntent(mContext, UserDataManager.getInstance().getId(),2));
        } else {
            // 去改绑
            ApiUtils.hasLoginPwd(mContext, new ApiUtils.OnPayPwdListener() {
                @Override
                public void PayPwd(boolean hasPwd) {
                    if (hasPwd) {
                        startActivity(VerifyPhoneActivity.newIntent(mContext, "",3));
                    } else {
                        // 跳转到设定password界面
                        startActivity(SetPassActivity.newIntent(mContext, SetPassActivity.TYPE_LOGIN_PWD));
                    }
                }
            });
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_safe;
    }
}
