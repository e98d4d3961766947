/*
 * Shows a payment-success screen built from three int extras: an amount, a bit mask of payment
 * methods and a source code. initData turns the amount into a money string (divided by 100), turns
 * the mask into a list of method names and uses the source code to pick the follow-up button's
 * label. On a click, the same source code picks where the button goes. Callers should build the
 * intent with newIntent, which writes the same three keys that initData reads.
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

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.AppManager;

public class PaySucceedActivity extends BaseActivity {

    /**
     * Source codes 11, 12 and 13 all show the review_order label. Code 11 opens BalanceActivity,
     * while 12 and 13 open MyorderAcrivity.
     */
    public static final int SOURCE_RECHARGE = 11;
    public static final int SOURCE_PIN_ORDER = 12;
    public static final int SOURCE_LIJI_ORDER = 13;
    public static final int SOURCE_RECHARGE_PADOU = 14;//趴兜充值界面跳过来的
    public static final int SOURCE_DEPOSIT = 10;//保证金缴纳界面跳过来的

    /**
     * These keys are shared by newIntent and initData. A key that is absent or misspelt just
     * yields the default 0.
     */
    private static String PAY_MONEY = "PAY_MONEY";
    private static String PAY_TYPE = "PAY_TYPE";
    private static String PAY_SOURCE = "PAY_SOURCE";


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_pay_type)
    TextView mTvPayType;
    @BindView(R.id.tv_pay_money)
    TextView mTvPayMoney;
    @BindView(R.id.tv_order)
    TextView mTvOrder;
    @BindView(R.id.tv_gohome)
    TextView mTvGohome;
    private int payType;
    private int payMoney;
    private int source;

    @Override
    public int getResId() {
        return R.layout.pay_succeed_activity;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.pay_success);
        Intent intent = getIntent();
        // A missing extra reads as 0. A source of 0 matches no case, which gives an empty button
        // label and no navigation on click.
        payMoney = intent.getIntExtra(PAY_MONEY, 0);
        payType = intent.getIntExtra(PAY_TYPE, 0);
        source = intent.getIntExtra(PAY_SOURCE, 0);
        // Example: a payMoney of 1250 passes getDecimal(12.5) to formatText. A value of 0 or below
        // passes the plain integer 0 and skips the division.
        mTvPayMoney.setText(AndriodUtils.formatText(R.string.d_x, payMoney > 0 ? AndriodUtils.getDecimal(payMoney / 100d) : 0));
        mTvPayType.setText(getPayTypeText(payType));
        mTvOrder.setText(getSourceBtnText(source));
    }

    // payType is a bit mask: 8 = jb, 4 = balance, 1 = alipay, 2 = wechat
    private String getPayTypeText(int payType) {
        // Names are appended in a fixed order of bits 8, 4, 1, 2, each followed by a comma.
        // Example: a mask of 12 gives the jb text, a comma and the balance text, and then the pay
        // text. A mask of 0 gives an empty string.
        StringBuilder sb = new StringBuilder();
        if ((payType & 8) != 0) {
            sb.append(getString(R.string.jb)).append(",");
        }
        if ((payType & 4) != 0) {
            sb.append(getString(R.string.balance)).append(",");
        }
        if ((payType & 1) != 0) {
            sb.append(getString(R.string.alipay)).append(",");
        }
        if ((payType & 2) != 0) {
            sb.append(getString(R.string.wechat)).append(",");
        }
        // The guard keeps deleteCharAt from running on an empty builder. Only the trailing comma
        // is dropped before the pay text is added.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1).append(getString(R.string.pay));
        }
        return sb.toString();
    }

    private String getSourceBtnText(int source) {
        // Starts empty, so an unknown source leaves the button without text.
        String text = "";
        switch (source) {
            case SOURCE_RECHARGE:
                text = getString(R.string.review_order);
                break;
            case SOURCE_PIN_ORDER:
                text = getString(R.string.review_order);
                break;
            case SOURCE_LIJI_ORDER:
                text = getString(R.string.review_order);
                break;
            case SOURCE_RECHARGE_PADOU:
                text = getString(R.string.review_padou);
                break;
            case SOURCE_DEPOSIT:
                text = getString(R.string.review_details);
                break;
            default:
        }

        return text;
    }

    @OnClick({R.id.iv_back, R.id.tv_gohome, R.id.tv_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_order:
                // spik runs before finish, so the next activity is started from this one before it
                // closes. For SOURCE_DEPOSIT no activity starts, and the screen just posts a bus
                // event and closes.
                spik(source);
                finish();
                break;
            case R.id.tv_gohome:
                AppManager.getAppManager().goHome();

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void spik(int source) {
        switch (source) {
            case SOURCE_RECHARGE:
                startActivity(BalanceActivity.newIntent(mContext));
                break;
            case SOURCE_PIN_ORDER:
            case SOURCE_LIJI_ORDER:
                startActivity(MyorderAcrivity.newIntent(mContext, 0));
                break;
            case SOURCE_RECHARGE_PADOU:
                startActivity(GlobActivity.newIntent(mContext,2));
                break;
            case SOURCE_DEPOSIT:
                // Posts an empty string under the BUS_TO_PRICING tag. Only subscribers registered
                // for that tag receive it.
                RxBus.get().post("BUS_TO_PRICING", "");
                break;
            default:
        }
    }

    /**
     * Pairs with initData: the extras use the same keys, so payMoney is read back as an int and
     * then divided by 100 for display.
     */
    public static Intent newIntent(Activity activity, int payMoney, int payType, int source) {
        Intent intent = new Intent(activity, PaySucceedActivity.class);
        intent.putExtra(PAY_MONEY, payMoney);
        intent.putExtra(PAY_TYPE, payType);
        intent.putExtra(PAY_SOURCE, source);
        return intent;
    }

}
