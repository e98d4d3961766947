/*
 * A transparent-styled dialog showing one PinResultBean: a title built from the nickname and the
 * price divided by 100, plus the avatar. setBean must precede the first show, since onCreate reads
 * mBean once. The action button opens LettersActivity for the stored pid when the pid is
 * non-empty, and both buttons dismiss the dialog.
 */
package com.caldavel.shop.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.LettersActivity;
import com.caldavel.shop.bean.databean.PinResultBean;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.utils.AndriodUtils;

public class PricingResultDialog extends Dialog implements View.OnClickListener {

    CircleImageView mIvGoodsPic;
    ImageView mIvClose;
    TextView mIvChajia;
    TextView mTvTitle;
    private Activity mContext;
    private String mPid;
    PinResultBean mBean;

    public PricingResultDialog(Activity context, String pid) {
        super(context, R.style.dialog_transparent);
        mContext = context;
        mPid = pid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_luck_user);
        initView();
    }

    public void setBean(PinResultBean bean){
        this.mBean = bean;
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvChajia = (TextView) findViewById(R.id.iv_chajia);
        mIvGoodsPic = (CircleImageView) findViewById(R.id.iv_goods_pic);
        mIvClose = (ImageView)findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mIvChajia.setOnClickListener(this);
        if (mBean != null){
            // The price is stored in hundredths. For example, 1250 is passed to getDecimal as 12.5
            // before formatting.
            mTvTitle.setText(
                    AndriodUtils.formatText(R.string.pricing_resault_hint, mBean.getNickname(), AndriodUtils.getDecimal(mBean.getPrice() /
                    100.0))
            );
            if (!TextUtils.isEmpty(mBean.getAvatar())) {
                // Only a non-empty avatar URL is loaded, with default_avatar supplied as the
                // fallback drawable.
                AndriodUtils.onLoadHttpImage(mContext, mBean.getAvatar(), mIvGoodsPic, R.drawable.default_avatar);
            }
        }
    }


    @Override
    public void show() {
        super.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_chajia:
                // An empty or null pid skips navigation, but the dialog is still dismissed below.
                if (!TextUtils.isEmpty(mPid)) {
                    mContext.startActivity(LettersActivity.newIntent(mContext, mPid));
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


}
