/*
 * Lets the user recharge either a money balance or padou, by picking one of five preset amounts or
 * typing one, then choosing a pay type and confirming. initData reads the intent extras and sets
 * up the views for the recharge type. It also wires the preset group, the edit box focus handling
 * and a live padou hint, and then calls loadData to fetch the wallet. On confirm, recharge()
 * checks the input and settles inputRechargeNumber, then calls balanceRecharge or padouRecharge,
 * in padou mode with balance pay only after a pay-password dialog. The outcome arrives either
 * through PayUtlis in a subscriber's onError or as an RxBus event. The activity is registered on
 * RxBus from initData until onDestroy.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.WalletBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.DialogUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PayUtlis;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.view.DeepRadioGroup;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {


    /**
     * Intent extra key for the recharge mode; initData reads it and falls back to TYPE_BALANCE
     * when it is absent.
     */
    public static final String TYPE = "type";//充值类型:1-充值余额 2-充值趴豆
    /**
     * Intent extra key; when true, a successful payment sets RESULT_OK and finishes instead of
     * opening PaySucceedActivity.
     */
    public static final String IS_FOR_RESULT = "isForResult";
    public static final int TYPE_BALANCE = 1;
    public static final int TYPE_PADOU = 2;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rg_recharge_number)
    DeepRadioGroup mRgRechargeNumber;
    @BindView(R.id.rb_00)
    RadioButton mRb00;
    @BindView(R.id.rb_01)
    RadioButton mRb01;
    @BindView(R.id.rb_10)
    RadioButton mRb10;
    @BindView(R.id.rb_11)
    RadioButton mRb11;
    @BindView(R.id.rb_20)
    RadioButton mRb20;
    @BindView(R.id.ll_edit)
    LinearLayout mLlEdit;
    @BindView(R.id.ll_pay_type)
    LinearLayout mLlPayType;
    @BindView(R.id.iv_ali_icon)
    ImageView mIvAliIcon;
    @BindView(R.id.tv_ali_title)
    TextView mTvAliTitle;
    @BindView(R.id.tv_ali_title1)
    TextView mTvAliTitle1;
    @BindView(R.id.iv_ali_state)
    ImageView mIvAliState;
    @BindView(R.id.rl_alipay)
    RelativeLayout mRlAlipay;
    @BindView(R.id.iv_wechat_icon)
    ImageView mIvWechatIcon;
    @BindView(R.id.tv_wechat_title)
    TextView mTvWechatTitle;
    @BindView(R.id.tv_wechat_title1)
    TextView mTvWechatTitle1;
    @BindView(R.id.iv_wechat_state)
    ImageView mIvWechatState;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout mRlWechatPay;
    @BindView(R.id.iv_balance_icon)
    ImageView mIvBalanceIcon;
    @BindView(R.id.tv_balance_title)
    TextView mTvBalanceTitle;
    @BindView(R.id.iv_balance_state)
    ImageView mIvBalanceState;
    @BindView(R.id.rl_balance_pay)
    RelativeLayout mRlBalancePay;
    @BindView(R.id.tv_pay_title)
    TextView mTvPayTitle;
    @BindView(R.id.tv_conform)
    TextView mTvConform;

    @BindView(R.id.et_number)
    EditText mEtNumber;
    @BindView(R.id.tv_remain1)
    TextView mTvRemain1;
    @BindView(R.id.rl_remain1)
    RelativeLayout mRlRemain1;
    @BindView(R.id.tv_remain1_text)
    TextView mTvRemain1Text;
    private boolean isForResult;
    /**
     * remain holds getWallet() in hundredths, since it is displayed as /100.0. payType is 0 until
     * switchPayType sets 1, 2 or 4. rechargeNumber is the chosen preset, or 0 when the edit box is
     * used. inputRechargeNumber is the amount settled in recharge() and reused for the requests
     * and the success screen.
     */
    private int remain, payType = 0, rechargeNumber = 0, inputRechargeNumber = 0;//rechargeNumber：选中的充值额
    private int type = TYPE_BALANCE;//1-充值余额 2-充值趴豆

    /**
     * Leaves IS_FOR_RESULT unset, so isForResult reads as false.
     */
    public static Intent newIntent(Activity mContext, int type) {
        Intent intent = new Intent(mContext, RechargeActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }

    public static Intent newIntent(Activity mContext, int type, boolean isForResult) {
        Intent intent = new Intent(mContext, RechargeActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(IS_FOR_RESULT, isForResult);
        return intent;
    }

    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    /**
     * Preset amounts for rb_00, rb_01, rb_10, rb_11 and rb_20 in that order; the first three match
     * the tier sizes in calcuPadou.
     */
    final int recharge_368 = 368;
    final int recharge_158 = 158;
    final int recharge_68 = 68;
    final int recharge_18 = 18;
    final int recharge_6 = 6;
    @BindView(R.id.tv_00_price)
    TextView mTv00Price;
    @BindView(R.id.tv_00_count)
    TextView mTv00Count;
    @BindView(R.id.tv_01_price)
    TextView mTv01Price;
    @BindView(R.id.tv_01_count)
    TextView mTv01Count;
    @BindView(R.id.tv_10_price)
    TextView mTv10Price;
    @BindView(R.id.tv_10_count)
    TextView mTv10Count;
    @BindView(R.id.tv_11_price)
    TextView mTv11Price;
    @BindView(R.id.tv_11_count)
    TextView mTv11Count;
    @BindView(R.id.tv_20_price)
    TextView mTv20Price;
    @BindView(R.id.tv_20_count)
    TextView mTv20Count;
    @BindView(R.id.tv_count_hint)
    TextView mTvCountHint;
    @BindView(R.id.ll_row0)
    LinearLayout mLlRow0;
    @BindView(R.id.ll_row1)
    LinearLayout mLlRow1;
    @BindView(R.id.ll_row2)
    LinearLayout mLlRow2;
    @BindView(R.id.tv_remain)
    TextView mTvRemain;
    @BindView(R.id.tv_recharge_hint)
    TextView mTvRechargeHint;
    @BindView(R.id.tv_curr_text)
    TextView mTvCurrText;

    @Override
    public int getResId() {
        return R.layout.activity_recharge;
    }

    /**
     * Cap on a typed amount, clamped by the text watcher and rejected in recharge(); 10000000 *
     * 100 = 1000000000 still fits in an int when sent in hundredths.
     */
    final int MAX_AMOUNT = 10000000;


    /**
     * Receives results posted on tag bus_tag_wechat_pay, on the main thread. "0" follows the same
     * finish path as the PayUtlis SUCCESS branch, "-1" and "-2" show a fail or cancel toast, and
     * any other code is ignored.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = @Tag("bus_tag_wechat_pay")
    )
    public void wechatPayResault(String  code) {
        if ("0".equals(code)) {
            if (isForResult) {
                setResult(RESULT_OK);
            } else {
                // The success screen gets the amount in hundredths, the pay type, and 11 for
                // balance or 14 for padou.
                startActivity(PaySucceedActivity.newIntent(mContext, inputRechargeNumber * 100, payType, type == TYPE_BALANCE ? 11 : 14));
            }
            finish();
        } else if ("-1".equals(code)) {
            ToastManager.showShort(mContext, R.string.pay_fail);
        } else if ("-2".equals(code)) {
            ToastManager.showShort(mContext, R.string.pay_cancel);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so bus events stop reaching this activity once it is being
        // destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Registers first so wechatPayResault can receive events for as long as the screen lives.
        RxBus.get().register(this);
        mTvTitle.setText(R.string.recharge);
        isForResult = getIntent().getBooleanExtra(IS_FOR_RESULT, false);
        type = getIntent().getIntExtra(TYPE, TYPE_BALANCE);
        // Balance mode hides the per-preset padou counts, both hints and the rl_balance_pay row,
        // so pay type 4 can only be picked in padou mode.
        if (type == TYPE_BALANCE) {
            mTv00Count.setVisibility(View.GONE);
            mTv01Count.setVisibility(View.GONE);
            mTv10Count.setVisibility(View.GONE);
            mTv11Count.setVisibility(View.GONE);
            mTv20Count.setVisibility(View.GONE);
            mRlBalancePay.setVisibility(View.GONE);
            mTvCountHint.setVisibility(View.GONE);
            mTvRechargeHint.setVisibility(View.GONE);
            mTvCurrText.setText(R.string.current_balance_);
        } else {
            mTvCurrText.setText(R.string.current_padou_);
            mRlBalancePay.setVisibility(View.VISIBLE);
            mTv00Count.setVisibility(View.VISIBLE);
            mTv01Count.setVisibility(View.VISIBLE);
            mTv10Count.setVisibility(View.VISIBLE);
            mTv11Count.setVisibility(View.VISIBLE);
            mTv20Count.setVisibility(View.VISIBLE);
            mTvCountHint.setVisibility(View.VISIBLE);
            mTvRechargeHint.setVisibility(View.VISIBLE);
            // Each count label shows the padou for its preset amount, and the hint starts at the
            // value for 0.
            mTv00Count.setText(getRechargeText(recharge_368));
            mTv01Count.setText(getRechargeText(recharge_158));
            mTv10Count.setText(getRechargeText(recharge_68));
            mTv11Count.setText(getRechargeText(recharge_18));
            mTv20Count.setText(getRechargeText(recharge_6));
            mTvCountHint.setText(getRechargeText(0));
        }
        mRgRechargeNumber.setOnCheckedChangeListener(new DeepRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(DeepRadioGroup group, @IdRes int checkedId) {
                // -1 is handled as no selection: the preset is dropped and focus moves to the edit
                // box.
                if (checkedId != -1) {
                    switch (checkedId) {
                        // Picking a preset takes focus from the edit box so its background
                        // reverts; any typed text stays, but recharge() ignores it while
                        // rechargeNumber is nonzero.
                        case R.id.rb_00:
                            mEtNumber.clearFocus();
                            rechargeNumber = recharge_368;
                            break;
                        case R.id.rb_01:
                            mEtNumber.clearFocus();
                            rechargeNumber = recharge_158;
                            break;
                        case R.id.rb_10:
                            mEtNumber.clearFocus();
                            rechargeNumber = recharge_68;
                            break;
                        case R.id.rb_11:
                            mEtNumber.clearFocus();
                            rechargeNumber = recharge_18;
                            break;
                        case R.id.rb_20:
                            mEtNumber.clearFocus();
                            rechargeNumber = recharge_6;
                            break;
                    }
                } else {
                    rechargeNumber = 0;
                    mEtNumber.requestFocus();//获取焦点
                    mEtNumber.setFocusable(true);
                }
            }
        });
        mLlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtNumber.requestFocus();//获取焦点
                mEtNumber.setFocusable(true);
            }
        });
        mEtNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the edit box unchecks any preset and zeroes rechargeNumber, so
                // recharge() will read the typed text instead.
                if (hasFocus) {
                    if (rechargeNumber != 0) {
                        mRgRechargeNumber.clearCheck();//设置所有选项都没选中
                        rechargeNumber = 0;
                    }
                    // The background swap marks the edit box as the active choice.
                    mLlEdit.setBackgroundResource(R.drawable.btn_solid_fae227);
                } else {
                    mLlEdit.setBackgroundResource(R.drawable.bg_solid3_border_333333);
                }
            }
        });
        mEtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The catch covers parseInt failing on text too long for an int, which leaves the
                // hint unchanged.
                try {
                    int curCount = 0;
                    if (TextUtils.isEmpty(s)) {
                        curCount = 0;
                    } else {
                        curCount = Integer.parseInt(s.toString());
                        // setText re-enters onTextChanged with "10000000", which is not above the
                        // cap, so the clamp runs once. For example, typing 20000000 becomes
                        // 10000000 and shows a toast.
                        if (curCount > MAX_AMOUNT) {
                            ToastManager.showShort(mContext, R.string.toast_amount_too_big);
                            mEtNumber.setText(String.valueOf(MAX_AMOUNT));
                            curCount = MAX_AMOUNT;
                        }
                    }
                    // Only padou mode has a live hint; in balance mode the parsed value is
                    // discarded.
                    if (type == TYPE_PADOU) {
                        mTvCountHint.setText(getRechargeText(curCount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadData();
    }

    /**
     * 获取充值文本
     *
     * @param rechargeCount
     * @return
     */
    private String getRechargeText(int rechargeCount) {
        // Formats calcuPadou's result into the padou_recharge string, for the preset labels and
        // the live hint.
        return AndriodUtils.formatText(R.string.padou_recharge, calcuPadou(rechargeCount));
    }

    /**
     * @param amount
     * @return 计算获取趴豆
     */
    private int calcuPadou(int amount) {
        int padou;
        int a = 368;
        int b = 158;
        int c = 68;
        int m;//368余数
        int q;//158余数
        int n = 10;//每充1元，可获赠n趴币

        // The amount is split greedily into 368, then 158, then 68 blocks, and each block adds a
        // fixed bonus on top of 10 padou per unit.
        int count368 = amount / a;
        m = amount % a;
        int count158 = m / b;
        q = m % b;
        int count68 = q / c;//0 1 2

        // Example: 600 gives one 368 block with 232 left, one 158 block with 74 left, and one 68
        // block. That is 275 + 79 + 20 + 6000 = 6374; at the cap of 10000000 the total stays well
        // inside int range.
        padou = 275 * count368 + 79 * count158 + 20 * count68 + amount * n;
        return padou;
    }

    /**
     * Fetches the wallet with the shared id, timestamp and sign; a null bean leaves all labels as
     * they were.
     */
    private void loadData() {
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().getRemain(util.id, util.timestamp, util.sign), new BaseSubscriber<WalletBean>() {
            @Override
            public void onNext(WalletBean walletBean) {
                if (walletBean == null) return;
                remain = walletBean.getWallet();
                String price = "";
                if (type == TYPE_BALANCE) {
                    // Balance mode shows the wallet in hundredths / 100.0. Padou mode shows
                    // getPabi() / 10 with integer division (for example 1234 becomes 123) and also
                    // puts the money balance in mTvRemain.
                    price = AndriodUtils.formatText(R.string.x_yuan, AndriodUtils.getDecimal(walletBean.getWallet() / 100.0));
                } else {
                    price = AndriodUtils.formatText(R.string.x_ge, walletBean.getPabi() / 10);
                    mTvRemain.setText(AndriodUtils.formatText(R.string.x_current_balance, AndriodUtils.getDecimal(walletBean.getWallet() / 100.0)));
                }
                mTvRemain1.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(walletBean.getWallet() / 100.0)));
                SpannableString spannableString = new SpannableString(price);
                // Colours only the final character of the price text black.
                AndriodUtils.onChangTextColor(spannableString, price.length() - 1, price.length(), Color.BLACK);
                mTvBalance.setText(spannableString);
            }
        });
    }

    /**
     * Maps the pay rows to codes 1, 2 and 4, which switchPayType stores in payType.
     */
    @OnClick({R.id.iv_back, R.id.rl_alipay, R.id.rl_wechat_pay, R.id.rl_balance_pay, R.id.tv_conform})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_alipay:
                switchPayType(1);
                break;
            case R.id.rl_wechat_pay:
                switchPayType(2);
                break;
            case R.id.rl_balance_pay:
                switchPayType(4);
                break;
            case R.id.tv_conform:
                recharge();
                break;
        }
    }

    private void recharge() {
        // Checks run in a fixed order: empty input first, then parsing and the range and balance
        // checks for typed amounts, and the payType check last. So with no pay type chosen, the
        // balance comparison is skipped and the pay-way toast comes afterwards.
        if (rechargeNumber == 0 && TextUtils.isEmpty(mEtNumber.getText().toString())) {//没有选中并且edittext没有输入值
            ToastManager.showShort(mContext, R.string.toast_recharge_count);
            return;
        }
        // A preset amount bypasses the numeric checks, including the remain comparison.
        if (rechargeNumber == 0) {
            try {
                inputRechargeNumber = Integer.parseInt(mEtNumber.getText().toString());
                if (inputRechargeNumber <= 0) {
                    ToastManager.showShort(mContext, R.string.toast_correct_count);
                    return;
                } else if (inputRechargeNumber > MAX_AMOUNT) {
                    ToastManager.showShort(mContext, R.string.toast_amount_too_big);
                    return;
                } else if (inputRechargeNumber * 100 > remain && payType == 4) {//余额充值 充值额大于当前余额
                    ToastManager.showShort(mContext, R.string.toast_balance_insufficient);
                    return;
                }
            } catch (NumberFormatException e) {
                ToastManager.showShort(mContext, R.string.toast_correct_count);
                return;
            }
        } else {
            inputRechargeNumber = rechargeNumber;
        }
        if (payType == 0) {
            ToastManager.showShort(mContext, R.string.toast_pay_way);
            return;
        }
        // In padou mode, paying from the balance needs a pay password. hasPayPwd reports whether
        // one exists; if so, the dialog's entered code is sent as pwd, otherwise the user is
        // prompted to set one. Every other combination is sent at once, with an empty pwd for
        // padou.
        if (payType == 4 && type == TYPE_PADOU) {
            ApiUtils.hasPayPwd(mContext, new ApiUtils.OnPayPwdListener() {
                @Override
                public void PayPwd(boolean ishas) {
                    if (ishas) {
                        //如果有二级密码
                        DialogUtils.showSecurityCodeInputDialog(mContext, new DialogUtils.DialogOnClickListener() {
                            @Override
                            public void onClick(String result) {
                                DialogUtils.dialogDismiss();
                                padouRecharge(result);
                            }
                        });
                    } else {
                        showHintDialog();
                    }
                }
            });
        } else {
            if (type == TYPE_BALANCE) {
                balanceRecharge();
            } else if (type == TYPE_PADOU) {
                padouRecharge("");
            }
        }
    }

    private void showHintDialog() {
        // Cancel has no listener; the go-setting button opens SetPassActivity for the pay
        // password.
        AndriodUtils.showSubmitDialog(mContext, getString(R.string.cancel), getString(R.string.go_setting), getString(R.string.hint_not_paypwd), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SetPassActivity.newIntent(mContext, SetPassActivity.TYPE_PAY_PWD));
            }
        });
    }

    /**
     * 趴豆充值
     *
     * @param result
     */
    private void padouRecharge(String result) {
        // The body carries the amount in hundredths, the pay type with 2 sent as 3, and the
        // password.
        EncodingUtils utils = EncodingUtils.initInstance().put("amount", inputRechargeNumber * 100).put("payType", payType == 2 ? 3 : payType).put("pwd", result)
                ;
        // device 2 is added only when the payment is not from the balance.
        if (payType != 4) {
            utils.put("device", 2);
        }
        // The params JSON goes into getInstance, which yields the AESdata plus id, timestamp and
        // sign used by the API call.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(
                utils.params2Json()
        );
        ApiUtils.request(ApiUtils.getApiInterface().padouRecharge(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            // The outcome is handled only here: PayUtlis.ctrlInfo turns the throwable into a
            // PayState and a message, and SUCCESS finishes the same way as wechatPayResault's "0"
            // branch.
            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String msg, PayUtlis.PayState state) {
                        if (state == PayUtlis.PayState.SUCCESS) {
                            if (isForResult) {
                                setResult(RESULT_OK);
                            } else {
                                startActivity(PaySucceedActivity.newIntent(mContext, inputRechargeNumber * 100, payType, type == TYPE_BALANCE ? 11 : 14));
                            }
                            finish();
                        } else {
                            // A failure with an empty message shows nothing.
                            if (!TextUtils.isEmpty(msg))
                                ToastManager.showShort(mContext, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same flow as padouRecharge but on the recharge endpoint, with no pwd and device 2 always
     * set.
     */
    private void balanceRecharge() {
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(
                EncodingUtils.initInstance()
                        .put("amount", inputRechargeNumber * 100)
                        .put("payType", payType == 2 ? 3 : payType)
                        .put("device", 2)
                        .params2Json()
        );
        ApiUtils.request(ApiUtils.getApiInterface().recharge(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {

            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String msg, PayUtlis.PayState state) {
                        if (state == PayUtlis.PayState.SUCCESS) {
                            if (isForResult) {
                                setResult(RESULT_OK);
                            } else {
                                startActivity(PaySucceedActivity.newIntent(mContext, inputRechargeNumber * 100, payType, type == TYPE_BALANCE ? 11 : 14));
                            }
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(msg))
                                ToastManager.showShort(mContext, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * The parameter shadows the type field, so this switch reads the pay code, not the recharge
     * mode. It stores the code and marks the matching state icon. The default branch leaves the
     * balance icon as it was.
     */
    private void switchPayType(int type) {
        payType = type;
        switch (type) {
            case 1:
                mIvAliState.setImageResource(R.drawable.icon_select);
                mIvWechatState.setImageResource(R.drawable.icon_unselect);
                mIvBalanceState.setImageResource(R.drawable.icon_unselect);
                break;
            case 2:
                mIvAliState.setImageResource(R.drawable.icon_unselect);
                mIvBalanceState.setImageResource(R.drawable.icon_unselect);
                mIvWechatState.setImageResource(R.drawable.icon_select);
                break;
            case 4:
                mIvAliState.setImageResource(R.drawable.icon_unselect);
                mIvBalanceState.setImageResource(R.drawable.icon_select);
                mIvWechatState.setImageResource(R.drawable.icon_unselect);
                break;
            default:
                mIvAliState.setImageResource(R.drawable.icon_unselect);
                mIvWechatState.setImageResource(R.drawable.icon_unselect);
                break;
        }
    }
}
