/*
 * A transparent-styled dialog that shows an order bean's content text and goods image, with a
 * close button and an action button. setBean must be called before the first show, because
 * onCreate fills the views from mBean only once. The action button opens OrderDetailsActivity
 * directly when the bean's state is Luck. Otherwise it first sends a signed request carrying the
 * pid and state value, and opens the details only after a successful response.
 */
package com.caldavel.shop.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.OrderDetailsActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.RedWars;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PinActivityUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

public class PricingLuckerDialog extends Dialog implements View.OnClickListener {
    
    @BindView(R.id.iv_goods_pic)
    ImageView mIvGoodsPic;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.iv_chajia)
    TextView mIvChajia;
    TextView mTvTitle;
    private Activity mContext;
    private String mPid;
    private boolean isChecked = false;
    private RedPacketListener mRedPacketListener;
    /**
     * Supplies the title text, the image URL, the pid and the state used by chajia. While it is
     * null, the action button does nothing.
     */
    PinActivityUtils.OrderBean mBean;
    
    public PricingLuckerDialog(Activity context, String mPid) {
        super(context, R.style.dialog_transparent);
        mContext = context;
        this.mPid = mPid;
    }
    
    public void setRedPacketListener(RedPacketListener redPacketListener) {
        mRedPacketListener = redPacketListener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chajia);
        initView();
    }
    
    public void setBean(PinActivityUtils.OrderBean bean) {
        mBean = bean;
    }
    
    private void initView() {
        // Views are looked up here after setContentView, so they exist only once the dialog has
        // been created.
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvGoodsPic = (ImageView) findViewById(R.id.iv_goods_pic);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvChajia = (TextView) findViewById(R.id.iv_chajia);
        mIvChajia.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        if (mBean != null) {
            mTvTitle.setText(mBean.contentText);
            // The image is loaded only for a non-empty URL, so the layout's default image stays
            // otherwise.
            if (!TextUtils.isEmpty(mBean.goodsUrl)) {
                AndriodUtils.onLoadHttpImage(mContext, mBean.goodsUrl, mIvGoodsPic);
            }
        }
    }
    
    private void generOrder(PinActivityUtils.OrderBean bean) {
        // Parameters are built as JSON and passed to PostIdRequestDataUtils. Its AESdata, id,
        // timestamp and sign fields become the four request arguments.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(EncodingUtils
                .initInstance()
                .put("pid", bean.pid)
                .put("type", bean.mState.getValue())
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().goeggorqg(util.AESdata, util
                .id, util.timestamp, util.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                // On failure the dialog stays open and nothing is navigated, so the user can retry
                // or close it.
                super.onError(e);
            }
            
            @Override
            public void onNext(String next) {
                // Navigation and dismissal happen only once the request returns, using the
                // captured bean's pid and two empty extra strings.
                mContext.startActivity(OrderDetailsActivity.newIntent(mContext, bean.pid, "",
                        ""));
                dismiss();
            }
        });
    }
    
    @Override
    public void show() {
        super.show();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chajia:
                chajia();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
    
    private void chajia() {
        // A null bean makes the button a no-op, and the dialog stays shown.
        if (mBean == null) return;
        if (mBean.mState == PinActivityUtils.OrderState.Luck) {
            mContext.startActivity(OrderDetailsActivity.newIntent(mContext, mBean.pid, "", ""));
            dismiss();
        } else {
            generOrder(mBean);
        }
    }
    
    
    public interface RedPacketListener {
        void redPacket(RedWars redWars);
        
        void notRedPacket();
    }
}
