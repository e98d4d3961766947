/*
 * Lets the user edit their nickname. initData fills the input with the nickname held by
 * UserDataManager. Tapping the right-hand text calls save, which either returns early or sends
 * setNickname; on success it stores the new name back in UserDataManager and finishes with
 * RESULT_OK. The back icon finishes without setting a result.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

public class ChangeNameActivity extends BaseActivity {
    @BindView(R.id.etit_name)
    EditText mEtitName;
    @BindView(R.id.iv_right_text)
    TextView mIvRightText;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    public static Intent newIntent(Activity mContext) {
        Intent intent = new Intent(mContext, ChangeNameActivity.class);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_change_name;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.setname);
        mIvRightText.setText(R.string.save);
        mEtitName.setText(UserDataManager.getInstance().getNickname());
    }

    private void save() {
        String name = mEtitName.getText().toString().trim();
        // The unchanged check runs before validation. An unchanged name therefore shows the
        // success toast and finishes with RESULT_OK without sending a request, even if it breaks
        // the length rule.
        if (TextUtils.equals(name, UserDataManager.getInstance().getNickname())) {
            ToastManager.showShort(mContext, R.string.toast_set_success);
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // The trimmed name must be 2 to 6 characters long. "ab" passes, while "a" or "abcdefg"
        // shows the rule hint and the screen stays open.
        if (TextUtils.isEmpty(name) || name.length() > 6 || name.length() < 2) {
            ToastManager.showShort(mContext, R.string.hint_nickname_rule);
            return;
        }
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("nickname", name)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().setNickname(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String baseBeen) {
                ToastManager.showShort(mContext, R.string.toast_set_success);
                // The local nickname is updated only in onNext, so a request that never succeeds
                // leaves the stored name unchanged.
                UserDataManager.getInstance().setNickname(name);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @OnClick({R.id.iv_right_text, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right_text:
                save();
                break;
        }
    }
}
