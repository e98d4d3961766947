/*
 * Shows one exchange item, identified by the id passed under the extra key gid, and lets the user
 * go on to order it. initData reads the id and calls loadData, which shows a progress dialog and
 * fetches goldDetail. Logged-out users send a Base64 payload, and logged-in users send the
 * AESdata, id, timestamp and sign fields of PostIdRequestDataUtils. onNext fills in the image,
 * title, coin price, struck-through original price, exchange count and rules text. Tapping commit
 * opens ExchangeOrderActivity with the same id and closes this screen.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.DhDetailsBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

public class ExchangeDetailsActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_dh_count)
    TextView mTvDhCount;
    @BindView(R.id.tv_need_jb)
    TextView mTvNeedJb;
    @BindView(R.id.tv_org_price)
    TextView mTvOrgPrice;
    @BindView(R.id.tv_rule)
    TextView mTvRule;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    /**
     * The extra key is shared by newIntent and initData, so the writer and the reader always use
     * the same name.
     */
    private static final String ID = "gid";
    private String mId;
    /**
     * Set in onNext to the latest response, even when that response is null.
     */
    private DhDetailsBean mData;

    public static Intent newIntent(Activity context,String id) {
        Intent intent = new Intent(context, ExchangeDetailsActivity.class);
        intent.putExtra(ID,id);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_exchange_details;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.goods_details);
        mId = getIntent().getStringExtra(ID);
        // Strike-through is added to the paint's existing flags.
        mTvOrgPrice.getPaint().setFlags(mTvOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        loadData();
    }

    private void loadData(){
        // With no id, the screen shows a toast and makes no request, which leaves the views empty.
        if (TextUtils.isEmpty(mId)){
            ToastManager.showShort(mContext,R.string.toast_need_info);
            return;
        }
        BaseSubscriber<DhDetailsBean> subscriber = new BaseSubscriber<DhDetailsBean>() {
            @Override
            public void onError(Throwable e) {
                // On error the progress dialog is hidden, the default error handling runs and
                // ordering is disabled.
                hideProgress();
                mTvCommit.setEnabled(false);
                super.onError(e);
            }

            @Override
            public void onNext(DhDetailsBean dhDetailsBean) {
                hideProgress();
                mData = dhDetailsBean;
                // A null response, or one without info, leaves the views unchanged, although mData
                // has already been overwritten with it.
                if (dhDetailsBean == null || dhDetailsBean.getInfo() == null){
                    return;
                }
                DhDetailsBean.InfoBean info = dhDetailsBean.getInfo();
                AndriodUtils.onLoadHttpImage(mContext,info.getPictures(),mIvImg);
                mTvGoodsName.setText(info.getTitle());
                mTvNeedJb.setText(AndriodUtils.formatText(R.string.x_jb,info.getSell_guobi()));
                // Dividing by 100.0 keeps the fraction even if getPrice returns an integer type.
                // For example, 1999 becomes 19.99 before getDecimal formats it.
                mTvOrgPrice.setText(AndriodUtils.formatText(R.string.x_yuan,AndriodUtils.getDecimal(info.getPrice() / 100.0)));
                mTvDhCount.setText(AndriodUtils.formatText(R.string.has_dh_count,info.getExchangeNum()));
                if (!TextUtils.isEmpty(info.getDescription())){
                    // This strips every ampersand from the description. replaceAll takes a regex,
                    // but & has no special meaning in one.
                    mTvRule.setText(info.getDescription().replaceAll("&",""));
                }
            }
        };
        // The dialog is shown before the request starts and is hidden by both onNext and onError.
        showProgress("",getString(R.string.toast_wait));
        // Both branches send the same gid. The logged-out branch sends it as Base64, and the
        // logged-in branch sends it as JSON wrapped by PostIdRequestDataUtils with its id,
        // timestamp and sign.
        if (!UserDataManager.getInstance().isLogin()) {
            String data = EncodingUtils.initInstance().put("gid", mId).getBase64();
            ApiUtils.request(ApiUtils.getApiInterface().goldDetail(data), subscriber);
        } else {
            PostIdRequestDataUtils postData = PostIdRequestDataUtils.getInstance(
                    EncodingUtils.initInstance().put("gid", mId).params2Json());
            ApiUtils.request(ApiUtils.getApiInterface().goldDetail(postData.AESdata,
                    postData.id, postData.timestamp, postData.sign), subscriber);
        }
    }

    /**
     * One handler serves both views, because the binding passes in the tapped view and the switch
     * chooses by its id.
     */
    @OnClick({R.id.iv_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                // finish runs after the order screen is started, so pressing Back on the order
                // screen does not return here.
                startActivity(ExchangeOrderActivity.newIntent(mContext,mId,true));
                finish();
                break;
        }
    }
}
