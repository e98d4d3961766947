/*
 * Displays a titled page of text whose title and string resource id arrive as intent extras built
 * by newIntent; the back icon closes it.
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

public class UserAgreementActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    /**
     * Extra keys shared by newIntent and initData; both sides must use these same constants.
     */
    private static final String PARAMS_RESID = "PARAMS_RESID";
    private static final String PARAMS_TITLE = "PARAMS_TITLE";

    public static Intent newIntent(Activity mActivity, String title, int resId) {
        Intent intent = new Intent(mActivity, UserAgreementActivity.class);
        intent.putExtra(PARAMS_RESID, resId);
        intent.putExtra(PARAMS_TITLE, title);
        return intent;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(PARAMS_TITLE);
        // -1 stands for no resource id given, so a missing extra leaves the content text as the
        // layout defines it.
        int resId = getIntent().getIntExtra(PARAMS_RESID, -1);

        mTvTitle.setText(title);
        if (resId != -1) {
            // setText(int) resolves the id as a string resource; an id that is not one throws
            // Resources.NotFoundException.
            mTvContent.setText(resId);
        }
    }


    @Override
    public int getResId() {
        return R.layout.activity_user_agreement;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
