/*
 * Shows the app's version name from AndriodUtils.getVersionName under a fixed title, and closes
 * when the back icon is tapped.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.utils.AndriodUtils;

public class VersionDescActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_version)
    TextView mTvVersion;
    /**
     * No extras are needed; everything shown is read in initData.
     */
    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, VersionDescActivity.class);
        return intent;
    }


    @Override
    public int getResId() {
        return R.layout.activity_version_desc;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.version_desc);
        // The version text is read from the running app each time the screen opens.
        mTvVersion.setText(AndriodUtils.getVersionName(mContext));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
