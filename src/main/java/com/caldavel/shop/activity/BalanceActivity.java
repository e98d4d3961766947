/*
 * Shows the user's usable, frozen and total wallet amounts and offers recharge, cash, detail and
 * back actions. Each time the screen resumes, it requests the balance from the API, stores the
 * returned info in mData and refreshes the three amounts and the cash button's enabled state. The
 * click handler reads mData, so cashing out is refused until a response with a positive wallet has
 * arrived. Cashing out also requires a bound mobile number; without one, a dialog offers to start
 * phone verification.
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
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.BalanceBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.FontsOverride;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.UserDataManager;

public class BalanceActivity extends BaseActivity {

    @BindView(R.id.iv_right_text)
    TextView mIvRightText;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_usable_balance)
    TextView mTvUsableBalance;
    @BindView(R.id.tv_total_balance)
    TextView mTvTotalBalance;
    @BindView(R.id.tv_cash_balance)
    TextView mTvCashBalance;
    @BindView(R.id.tv_recharge)
    TextView mTvRecharge;
    @BindView(R.id.tv_cash)
    TextView mTvCash;
    @BindView(R.id.ll_cash)
    LinearLayout mLlCash;
    /**
     * Last balance info received. It is null until the first response that carries info, and a
     * response without info leaves it unchanged.
     */
    private BalanceBean.InfoBean mData;
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, BalanceActivity.class);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_balance);
        mIvRightText.setText(R.string.balance_details);
        FontsOverride.setTypeface(mTvUsableBalance);
        FontsOverride.setTypeface(mTvCashBalance);
        FontsOverride.setTypeface(mTvTotalBalance);
    }

    @Override
    public int getResId() {
        return R.layout.activity_balance;
    }


    @Override
    protected void onResume() {
        // The balance is reloaded on every resume rather than once in initData. This updates the
        // amounts each time the user comes back from another screen.
        loadData();
        super.onResume();
    }

    private void loadData() {
        // The id, timestamp and sign are read from the shared PostIdRequestDataUtils instance and
        // passed unchanged as the request parameters.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().getBalance(instance.id, instance.timestamp, instance.sign), new BaseSubscriber<BalanceBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(BalanceBean data) {
                // A null body or missing info returns early. The previously shown amounts and
                // mData are kept.
                if(data == null || data.getInfo() == null){
                    return;
                }
                mData = data.getInfo();
                // The total adds frozen and usable before dividing by 100. For example, wallet
                // 1250 and wallet_freeze 300 give 15.5 total, 12.5 usable and 3.0 frozen, each
                // passed to getDecimal for display.
                mTvTotalBalance.setText(AndriodUtils.getDecimal((mData.getWallet_freeze() + mData.getWallet()) / 100D));
                mTvUsableBalance.setText(AndriodUtils.getDecimal(mData.getWallet() / 100D));
                mTvCashBalance.setText(AndriodUtils.getDecimal(mData.getWallet_freeze() / 100D));
                // Disables cash when the usable amount is zero or negative. onViewClicked repeats
                // the check because a click can arrive before any data has loaded.
                mTvCash.setEnabled(mData.getWallet() > 0);
            }
        });
    }

    @OnClick({R.id.iv_right_text, R.id.iv_back, R.id.tv_cash, R.id.tv_recharge, R.id.ll_cash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_cash:

                break;
            case R.id.iv_right_text:
                startActivity(BalanceDetailsActivity.newIntent(mContext));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cash:
                // The phone check runs before the balance check, so a user without a bound mobile
                // sees the dialog even when the balance is zero.
                if(TextUtils.isEmpty(UserDataManager.getInstance().getMobile())){
                    showHintDialog();
                    return;
                }
                if(mData == null || mData.getWallet() <= 0){
                    return;
                }
                // Passes the usable wallet amount as received, without the division by 100 used
                // for display.
                startActivity(CashActivity.newIntent(mContext, mData.getWallet()));
                break;
            case R.id.tv_recharge:
                startActivity(RechargeActivity.newIntent(mContext, 1));
                break;
        }
    }

    private void showHintDialog() {
        // Only the confirm action has a listener, which opens phone verification for the current
        // user id. The cancel action passes null.
        AndriodUtils.showSubmitDialog(mContext, getString(R.string.cancel), getString(R.string.go_bind_phone), getString(R.string.hint_bind_phone), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VerifyPhoneActivity.newIntent(mContext, UserDataManager.getInstance().getId(), 2));
            }
        });
    }
}
