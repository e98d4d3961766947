/*
 * A wallet screen that shows rebate, balance, gold, package and coupon figures and opens a detail
 * screen for each one. initData sets the title and applies FontsOverride to the six number views.
 * onResume calls loadData every time the screen comes to the front, so the figures refresh after a
 * detail screen closes. loadData sends a signed request built from PostIdRequestDataUtils' id,
 * timestamp and sign, and onNext writes the results into the views.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.WalletBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.FontsOverride;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

public class WalletActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_rebate)
    TextView mTvRebate;
    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_golb)
    TextView mTvGolb;
    @BindView(R.id.tv_package)
    TextView mTvPadou;
    @BindView(R.id.rl_rebate)
    RelativeLayout mRlRebate;
    @BindView(R.id.rl_balance)
    RelativeLayout mRlBalance;

    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, WalletActivity.class);
        return intent;
    }

    @BindView(R.id.rl_golb)
    RelativeLayout mRlGolb;
    @BindView(R.id.rl_package)
    RelativeLayout mRlPadou;
    @BindView(R.id.rl_coupon)
    RelativeLayout mRlCoupon;
    @BindView(R.id.tv_coupon)
    TextView mTvCoupon;
    @BindView(R.id.tv_current_balance)
    TextView mTvCurrentBalance;

    @Override
    public int getResId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_wallet);
        // The typeface is set once here; loadData only changes the text later.
        FontsOverride.setTypeface(mTvCurrentBalance);
        FontsOverride.setTypeface(mTvBalance);
        FontsOverride.setTypeface(mTvGolb);
        FontsOverride.setTypeface(mTvPadou);
        FontsOverride.setTypeface(mTvRebate);
        FontsOverride.setTypeface(mTvCoupon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume fetches fresh values after the user returns from any screen
        // opened below.
        loadData();
    }

    private void loadData() {
        // The no-argument getInstance supplies only id, timestamp and sign, since this request has
        // no payload.
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().getWallet(postIdRequestDataUtils.id, postIdRequestDataUtils
                .timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<WalletBean>() {
            @Override
            public void onNext(WalletBean walletBean) {

                // A null response leaves the previous text in place.
                if (walletBean == null) return;

                // Rebate and balance are divided by 100.0 before formatting; for example a balance
                // of 12345 becomes 123.45 through getDecimal and is then placed into the d_x
                // template.
                mTvRebate.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(walletBean.getRebate
                        () / 100.0)));
                String string = AndriodUtils.formatText(R.string
                        .d_x, AndriodUtils.getDecimal(walletBean.getBalance() / 100.0));
                // The current balance shows the bare scaled number, while mTvBalance shows the
                // same number inside d_x.
                mTvCurrentBalance.setText(AndriodUtils.getDecimal(walletBean.getBalance() / 100.0));
                mTvBalance.setText(string);
                // Gold, package and coupon are shown as raw values with no scaling.
                mTvGolb.setText(walletBean.getGold() + "");
                mTvPadou.setText(walletBean.getPackageX() + "");
                mTvCoupon.setText(walletBean.getCoupon() + "");

            }
        });
    }

    /**
     * Each row opens its own screen; gold opens GlobActivity in TYPE_GOLD mode, and coupon passes
     * true to CouponActivity.
     */
    @OnClick({R.id.iv_back, R.id.rl_rebate, R.id.rl_balance, R.id.rl_golb, R.id.rl_package,R.id.rl_coupon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_rebate:
                // Returning from any of these screens triggers onResume, which reloads the
                // figures.
                startActivity(RebateActivity.newIntent(mContext));
                break;
            case R.id.rl_balance:
                //余额
                startActivity(BalanceActivity.newIntent(mContext));
                break;
            case R.id.rl_golb:
                //金币
                startActivity(GlobActivity.newIntent(mContext, GlobActivity.TYPE_GOLD));
                break;
            case R.id.rl_package:
                startActivity(SnapupPackageActivity.Companion.newIntent(mContext));
                break;
            case R.id.rl_coupon:
                //优惠券
                startActivity(CouponActivity.Companion.newIntent(mContext,true));
                break;
        }
    }
}
