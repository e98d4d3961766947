/*
 * Lets a user who arrives with an avatar URL, a display name and an id choose between a new and an
 * existing account before phone verification. newIntent packs the three values into extras under
 * private keys, and initData reads them back to fill the name and avatar views. onViewClicked then
 * forwards the id to VerifyPhoneActivity with a mode number and closes this screen.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.utils.AndriodUtils;

public class BindOrCheckActivity extends BaseActivity {

    private static final String PARAMS_USER_ICON = "params_user_icon";
    private static final String PARAMS_USER_NAME = "params_user_name";
    private static final String PARAMS_USER_ID = "params_user_id";

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_new_account)
    TextView mTvNewAccount;
    @BindView(R.id.tv_old_account)
    TextView mTvOldAccount;
    private String mUserIcon;
    private String mUserName;
    private String mUid;

    /**
     * Callers should start this screen through here so the extra keys match the ones initData
     * reads.
     */
    public static Intent newIntent(Activity activity, String icon, String name, String uid) {
        Intent intent = new Intent(activity, BindOrCheckActivity.class);
        intent.putExtra(PARAMS_USER_ICON, icon);
        intent.putExtra(PARAMS_USER_NAME, name);
        intent.putExtra(PARAMS_USER_ID, uid);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_bind_check;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Absent extras come back as null; mUid is kept so either option can pass it on.
        mUserIcon = getIntent().getStringExtra(PARAMS_USER_ICON);
        mUserName = getIntent().getStringExtra(PARAMS_USER_NAME);
        mUid = getIntent().getStringExtra(PARAMS_USER_ID);
        mTvName.setText(mUserName);
        AndriodUtils.onLoadHttpImage(mContext, mUserIcon, mIvAvatar);
    }

    @OnClick({R.id.tv_new_account, R.id.tv_old_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_new_account://新账户
                startActivity(VerifyPhoneActivity.newIntent(mContext, mUid, 2));
                finish();
                break;
            case R.id.tv_old_account://老账户
                startActivity(VerifyPhoneActivity.newIntent(mContext, mUid, 1));
                finish();
                break;
        }
    }
}
