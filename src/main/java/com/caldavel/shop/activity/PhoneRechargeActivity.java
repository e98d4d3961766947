/*
 * Shows a mobile top-up screen: at start it requests the list of charge options, lays them out as
 * a grid of radio buttons three per row, and tracks the chosen index in curPos. "Buy now" checks
 * login, selection and phone number, fetches the wallet balance and opens a pay-type dialog. The
 * dialog's choice drives recharge(), which may ask for a payment password before pay() sends the
 * encrypted order. A success reported by the pay request's callback, or by the WeChat result event
 * on RxBus, opens the success screen using charge, getPayType() and balance. "Direct charge" skips
 * the phone check and opens the deposit screen for the chosen option instead.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ChargeBean;
import com.caldavel.shop.bean.databean.InviteListBean;
import com.caldavel.shop.bean.databean.WalletBean;
import com.caldavel.shop.network.ApiException;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.DialogUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PayUtlis;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.dialog.PayTypeDialog;
import com.caldavel.shop.view.view.DeepRadioGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//手机充值界面
public class PhoneRechargeActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.rg_recharge_number)
    DeepRadioGroup mRgRechargeNumber;
    @BindView(R.id.tv_buy)
    TextView mTvBuy;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;

    /**
     * Set from the pay-type dialog. isUseGb only affects whether recharge() asks for a password,
     * while isUseRemain is also sent as useYue and feeds getPayType().
     */
    boolean isUseGb;
    boolean isUseRemain;

    /**
     * Options in display order; button index i in the grid maps to mData.get(i), and curPos
     * indexes into this list.
     */
    private List<ChargeBean> mData;
    private int curPos;

    /**
     * Wallet balance from the last getRemain call; getPayType() compares it with the sell price,
     * and recharge() uses it to decide whether a password is needed.
     */
    private int balance;
    private int payType;
    /**
     * The option being paid for, set when the pay dialog opens, so pay() and the success screen
     * use that option even if curPos changes afterwards.
     */
    private ChargeBean charge;
    /**
     * Price to preselect, passed in by the two-argument newIntent. It defaults to 0, so nothing is
     * preselected unless an option's price is 0.
     */
    private int chargeNumber=0;

    {
        // -1 means no option is selected; chech() rejects any negative value.
        curPos=-1;
    }

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, PhoneRechargeActivity.class);
    }

    /**
     * chargeNumber must be in the same units as ChargeBean.getPrice(), because initCharges
     * compares the two directly.
     */
    public static Intent newIntent(Activity activity, int chargeNumber) {
        Intent intent = new Intent(activity, PhoneRechargeActivity.class);
        intent.putExtra("chargeNumber", chargeNumber);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_phone_recharge;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        chargeNumber = getIntent().getIntExtra("chargeNumber", 0);
        // Registered here and unregistered in onDestroy; wechatPayResault receives events only
        // while registered.
        RxBus.get().register(this);
        mTvTitle.setText("充值中心");
        mRgRechargeNumber.setOnCheckedChangeListener(new DeepRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DeepRadioGroup group, @IdRes int checkedId) {
                Log.w(TAG, "选中id=" + checkedId);
                // Buttons get ids of 100 plus their list index in initCharges, so subtracting 100
                // recovers the index; for example, id 104 gives curPos 4.
                curPos = checkedId - 100;
            }
        });
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so payment events stop reaching this
        // screen.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * 微信支付结果
     */
    @Subscribe(
            tags = @Tag("bus_tag_wechat_pay"),
            thread = EventThread.MAIN_THREAD
    )
    public void wechatPayResault(String result) {
        // Result codes are compared as strings. "0" opens the success screen with product type 13,
        // and "-1" and "-2" show fail and cancel toasts. Any other value is ignored, and a success
        // with a null charge does nothing.
        if ("0".equals(result)) {
            if (charge != null) {
                startActivity(PaySucceedActivity.newIntent(mContext, charge.getSell_price(), getPayType(), 13));
                finish();
            }
        } else if ("-1".equals(result)) {
            ToastManager.showShort(mContext, R.string.pay_fail);
        } else if ("-2".equals(result)) {
            ToastManager.showShort(mContext, R.string.pay_cancel);
        }
    }

    private void loadData() {
        // Only onError is overridden. The option list is read from an ApiException's message,
        // which ctrlData parses as JSON; other errors are only printed.
        ApiUtils.request(ApiUtils.getApiInterface().rechargeList(), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                if (e instanceof ApiException) {
                    ctrlData(((ApiException)e).getMessage());
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Accepts only code 1 with a non-empty data object. Each value under data is parsed to a
     * ChargeBean in key iteration order, and the list is reversed before display. Malformed JSON
     * is printed and leaves the grid unchanged.
     */
    private void ctrlData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getInt("code") == 1) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                if (jsonObject1.length() > 0) {
                    Iterator<String> iterator = jsonObject1.keys();
                    List<ChargeBean> list = new ArrayList<ChargeBean>();
                    while (iterator.hasNext()) {
                        String next = iterator.next();
                        list.add(ParseJson.parse(jsonObject1.getString(next), ChargeBean.class));
                    }
                    Collections.reverse(list);
                    initCharges(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the grid. Every row holds exactly three equal-weight buttons, and slots past the
     * end are added as INVISIBLE so the last row keeps its column widths. For 7 options, rows
     * start at i = 0, 3 and 6, and the last row has one visible button (id 106) and two invisible
     * ones (ids 107, 108).
     */
    private void initCharges(List<ChargeBean> data) {
        mData = data;
        mRgRechargeNumber.removeAllViews();
        int margin_agent = AndriodUtils.dip2px(mContext, 10);
        int margin_agent2 = AndriodUtils.dip2px(mContext, 5);
        DeepRadioGroup.LayoutParams layoutParams = new DeepRadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                AndriodUtils.dip2px(mContext, 45));
        layoutParams.leftMargin = margin_agent;
        layoutParams.topMargin = margin_agent2;
        // Zero width with weight 1 splits each row into three equal columns.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams1.rightMargin = margin_agent;
        for (int i = 0; i < data.size(); i += 3) {
            LinearLayout rowLayout = new LinearLayout(mContext);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 3; j++) {
                RadioButton button = (RadioButton) View.inflate(mContext, R.layout.item_charge, null);
                // The id encodes the list index (100 + index); the group listener relies on this
                // to compute curPos.
                button.setId(100 + j + i);
                if (j + i >= data.size()) {
                    button.setVisibility(View.INVISIBLE);
                } else {
                    button.setVisibility(View.VISIBLE);
                    ChargeBean bean = data.get(j + i);
                    // Prices are divided by 100.0 before formatting, so a price of 3000 becomes
                    // 30.0 for the x_yuan text.
                    String text = AndriodUtils.formatText(R.string.x_yuan, AndriodUtils.getDecimal(bean.getPrice() / 100.0));
                    String text1 = AndriodUtils.formatText(R.string.sale_x, AndriodUtils.getDecimal(bean.getSell_price() / 100.0));
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(text).append("\n").append(text1);
                    // The range starts one past the first line's length to skip the newline, so
                    // size 12 is applied from the sale-price line to the end.
                    AndriodUtils.onChangTextSize(mContext, ssb, text.length() + 1, ssb.length(), 12);
                    button.setText(ssb);
                    // Preselects the option whose price matches the intent value and sets curPos
                    // directly. If several options match, curPos ends on the last one.
                    if (bean.getPrice() == chargeNumber) {
                        button.setChecked(true);
                        curPos = j + i;
                    }
                }
                rowLayout.addView(button, layoutParams1);
            }
            mRgRechargeNumber.addView(rowLayout, layoutParams);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_buy, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_buy://马上购买
                // Buy now also requires a valid phone number; the balance fetch and pay dialog
                // follow only if every check passes.
                if (chech(true))
                    showPayDialog();
                break;
            case R.id.tv_commit://直接充值
                // Direct charge skips the phone check and hands the option's gid and price to the
                // deposit screen.
                if (chech(false)) {
                    ChargeBean bean = mData.get(curPos);
                    startActivity(DepositActivity.newIntent(mContext, bean.getGid(), bean.getPrice()));
                }
                break;
        }
    }

    /**
     * 校验输入数据
     */
    private boolean chech(boolean isVerif) {
        // Checks run in order and stop at the first failure. First login (opening the login flow
        // if needed), then a selection, then the phone number only when isVerif is true.
        if (!UserDataManager.getInstance().isLogin()) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN));
            return false;
        } else if (curPos < 0 || mData == null) {
            ToastManager.showShort(mContext, R.string.toast_choose_recharge_count);
            return false;
        } else if (isVerif && !Pattern.matches("^1[3-9]\\d{9}$", mEtPhone.getText().toString().trim())) {
            if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
                ToastManager.showShort(GlobalContext.getContext(), R.string.hint_input_phone);
            } else {
                ToastManager.showShort(GlobalContext.getContext(), R.string.hint_input_valid_phone);
            }
            return false;
        }
        return true;
    }

    private void showPayDialog() {
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance();
        // Fetches the current wallet balance before building the dialog, so the dialog shows the
        // balance returned by this call.
        ApiUtils.request(ApiUtils.getApiInterface().getRemain(postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<WalletBean>() {
            @Override
            public void onNext(WalletBean walletBean) {
                // The selection is checked again because this runs after the request returns. An
                // out-of-range curPos or a null wallet stops here without showing the dialog.
                if (mData == null || curPos < 0 || curPos >= mData.size()) {
                    return;
                }
                if (walletBean == null) return;
                balance = walletBean.getWallet();
                PayTypeDialog payTypeDialog = PayTypeDialog.newIntance();
                charge = mData.get(curPos);
                payTypeDialog.setNeedPay(charge.getSell_price());
                payTypeDialog.setBalance(balance);
                payTypeDialog.setClickListener(new PayTypeDialog.OnPayListener() {
                    @Override
                    public void onPay(int type, boolean isUseYue, boolean isUseRemain, int payType) {
                        isUseGb = isUseYue;
                        PhoneRechargeActivity.this.isUseRemain = isUseRemain;
                        PhoneRechargeActivity.this.payType = payType;
                        recharge();
                    }
                });
                payTypeDialog.show(getSupportFragmentManager(), "PayTypeDialog");
            }
        });
    }

    /**
     * 4 marks use of the balance and is ORed with the chosen payType; if the balance covers the
     * whole sell price, 4 is returned alone. For example, price 5000 with balance 6000 gives 4.
     * Balance 2000 with payType 2 gives 4 | 2 = 6, and without the balance the result is just
     * payType. charge must be non-null when isUseRemain is true.
     */
    public int getPayType() {
        int flag = 0;
        if (isUseRemain) {
            if (charge.getSell_price() - balance <= 0) {
                return 4;
            }
            flag = 4;
        }
        return flag | payType;
    }

    private void recharge() {
        // A password is needed only when some balance exists and one of the balance options was
        // picked; otherwise pay(null) sends no password.
        if (balance > 0 && (isUseRemain || isUseGb)) {
            ApiUtils.hasPayPwd(mContext, new ApiUtils.OnPayPwdListener() {
                @Override
                public void PayPwd(boolean hasPwd) {
                    // With a password set, the entered code is passed to pay(). Without one, the
                    // user is offered a way to set it and no payment is sent.
                    if (hasPwd) {
                        DialogUtils.showSecurityCodeInputDialog(mContext, new DialogUtils.DialogOnClickListener() {
                            @Override
                            public void onClick(String value) {
                                DialogUtils.dialogDismiss();
                                pay(value);
                            }
                        });
                    } else {
                        showHintDialog();
                    }
                }
            });
        } else {
            pay(null);
        }
    }

    private void pay(String payPwd) {
        if (charge == null) return;
        // useYue is 1 or 0 from isUseRemain, payType 2 is sent as 3 while other values pass
        // unchanged, and device is fixed at 2. The phone text is sent untrimmed.
        EncodingUtils encodingUtils = EncodingUtils.initInstance().put("gid", charge.getGid())
                .put("useYue", isUseRemain ? 1 : 0)
                .put("mobile", mEtPhone.getText().toString())
                .put("payType", payType == 2 ? 3 : payType)
                .put("device", 2);
        // payPwd is added only when non-empty, so the pay(null) path omits it.
        if (!TextUtils.isEmpty(payPwd)) {
            encodingUtils.put("payPwd", payPwd);
        }
        // The parameters become JSON and are wrapped with id, timestamp and sign for the
        // rechargePay call.
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().rechargePay(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id,
                postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<InviteListBean>() {
            // As in loadData, the outcome arrives through onError, and PayUtlis.ctrlInfo decides
            // the state. SUCCESS opens the success screen; any other state shows its message if
            // one is given.
            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String s, PayUtlis.PayState state) {
                        if (state == PayUtlis.PayState.SUCCESS) {
                            if (charge != null) {
                                startActivity(PaySucceedActivity.newIntent(mContext, charge.getSell_price(), getPayType(), 13));
                                finish();
                            }
                        } else if (!TextUtils.isEmpty(s)) {
                            ToastManager.showShort(mContext, s);
                        }
                    }
                });
            }
        });
    }

    private void showHintDialog() {
        // Shows cancel and go-to-settings buttons. Only the settings button has an action, which
        // opens the pay-password setup screen.
        AndriodUtils.showSubmitDialog(mContext, getString(R.string.cancel), getString(R.string.go_setting),
                getString(R.string.hint_not_paypwd), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(SetPassActivity.newIntent(mContext, SetPassActivity.TYPE_PAY_PWD));
                    }
                });
    }
}
