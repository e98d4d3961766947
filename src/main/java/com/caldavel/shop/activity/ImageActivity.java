/*
 * Fixed screen with a title from resources and a back icon that closes it. The binding fills both
 * views before initData calls init, which sets the title and the click handler.
 */
package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;

public class ImageActivity extends BaseActivity{


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTitle;

    public ImageActivity() {

    }

    /**
     * No extras are added, so every caller gets the same screen.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ImageActivity.class);

        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_image;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        init();
        initData();
    }

    /**
     * Needs the bound mTitle and mIvBack, so it must run after view binding.
     */
    private void init() {

        getIntent();

        mTitle.setText(R.string.jb_introduce);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }
}
