/*
 * A payment sheet that slides up from the bottom of the screen, shows an amount held in integer
 * hundredths, and reports the user's choices through OnPayListener. The setters must run before
 * the dialog is created, because onCreateDialog binds the views and initData reads mNeedPay,
 * mBalance, mJb and mUsableJb only once. The two checkboxes turn on deductions from the stored
 * balance and from a capped Jb amount, and priceChange recomputes the remainder from those flags.
 * Tapping a channel row sets payType. Tapping pay runs check, and if it passes, sends the flags
 * and payType to the listener and dismisses.
 */
package com.caldavel.shop.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ToastManager;

public class PayTypeDialog extends DialogFragment implements View.OnClickListener {
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_pay_money)
    TextView mTvPayMoney;
    @BindView(R.id.cb_use_balance)
    CheckBox mCbUseBalance;
    @BindView(R.id.cb_use_jb)
    CheckBox mCbUseJb;
    @BindView(R.id.tv_need_count)
    TextView mTvNeedCount;
    @BindView(R.id.iv_wechat_state)
    ImageView mIvWechatState;
    @BindView(R.id.tv_wechat_title)
    TextView mTvWechatTitle;
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout mRlWechatPay;
    @BindView(R.id.iv_ali_state)
    ImageView mIvAliState;
    @BindView(R.id.tv_ali_title)
    TextView mTvAliTitle;
    @BindView(R.id.rl_alipay)
    RelativeLayout mRlAlipay;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.iv_wechat_icon)
    ImageView mIvWechatIcon;
    @BindView(R.id.iv_ali_icon)
    ImageView mIvAliIcon;
    private OnPayListener mClickListener;
    /**
     * The per-order cap on Jb. The deduction applied is the smaller of this value and mJb.
     */
    private int mUsableJb;
    private int mNeedPay;
    private int mBalance;
    private int mJb;
    private boolean useBalance;//使用余额支付
    private boolean useJb;
    private int payType = 0;//1 ali; 2 wx;
    Unbinder unbinder;

    public PayTypeDialog() {
    }

    public static PayTypeDialog newIntance() {
        return new PayTypeDialog();
    }

    public void setUsableJb(int mUsableJb) {
        this.mUsableJb = mUsableJb;
    }

    public void setNeedPay(int mNeedPay) {
        this.mNeedPay = mNeedPay;
        // Clamps negative amounts to zero, so every displayed total and every remainder starts
        // from a non-negative value.
        if (this.mNeedPay < 0) {
            this.mNeedPay = 0;
        }
    }

    public void setBalance(int mBalance) {
        this.mBalance = mBalance;
    }

    public void setJb(int mJb) {
        this.mJb = mJb;
    }

    /**
     * 点击监听
     *
     * @param clickListener OnPayListener
     */
    public void setClickListener(OnPayListener clickListener) {
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with a null parent because AlertDialog supplies the container
        // through setView.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.HintAlertDialog1);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_paytype, null);
        // Binding must come before initData, since initData sets listeners and text on the bound
        // fields. The returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        builder.setView(v);
        initData();
        AlertDialog alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimation);
        return alertDialog;
    }

    private void initData() {
        mIvClose.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mRlAlipay.setOnClickListener(this);
        mRlWechatPay.setOnClickListener(this);
        mCbUseBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each toggle stores its flag and then refreshes the remaining-amount label. The
                // label therefore always reflects both checkboxes together, not just the one that
                // changed.
                useBalance = b;
                int changeCount = priceChange();
                mTvNeedCount.setText(AndriodUtils.formatText(R.string.need_pay_count1, AndriodUtils.getDecimal(changeCount / 100.0)));
            }
        });
        mCbUseJb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                useJb = b;
                int changeCount = priceChange();
                mTvNeedCount.setText(AndriodUtils.formatText(R.string.need_pay_count1, AndriodUtils.getDecimal(changeCount / 100.0)));
            }
        });
        if (mNeedPay >= 0) {
            mTvPayMoney.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(mNeedPay / 100.0)));
            mTvNeedCount.setText(AndriodUtils.formatText(R.string.need_pay_count1, AndriodUtils.getDecimal(mNeedPay / 100.0)));
        }

        // The balance checkbox is hidden when there is no positive balance, so useBalance can then
        // only stay false.
        if (mBalance <= 0) {
            mCbUseBalance.setVisibility(View.GONE);
        } else {
            mCbUseBalance.setVisibility(View.VISIBLE);
            mCbUseBalance.setText(AndriodUtils.formatText(R.string.x_current_balance1, AndriodUtils.getDecimal(mBalance / 100.0)));
        }
        // Only the lesser of the cap and the holding can be used. For example, mUsableJb 500 with
        // mJb 300 gives 300, which is shown both as a raw count and as 3.0 after dividing by 100.
        int usableJb = Math.min(mUsableJb, mJb);
        if (usableJb <= 0) {
            mCbUseJb.setVisibility(View.GONE);

        } else {
            mCbUseJb.setVisibility(View.VISIBLE);
            mCbUseJb.setText(AndriodUtils.formatText(R.string.usable_jb, usableJb, AndriodUtils.getDecimal(usableJb / 100.0)));
        }
    }

    /**
     * 重新计算价格
     */
    private int priceChange() {
        // The remainder is mNeedPay minus each enabled deduction, floored at zero. For example,
        // with 1500 due, a Jb cap of 200 under 300 held and a balance of 1000, both flags give
        // 1500 − 200 − 1000 = 300. A balance of 2000 would give −700, which is returned as 0.
        int changeCount = mNeedPay;
        if (useJb) {
            changeCount -= Math.min(mJb, mUsableJb);
        }
        if (useBalance) {
            changeCount -= mBalance;
        }
        return changeCount < 0 ? 0 : changeCount;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, widening the window to the full screen width and re-anchoring it
        // at the bottom.
        int width = getResources().getDimensionPixelSize(R.dimen.charge_height);  // 此处单位是px(像素)
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_wechat_pay:
                switchPayType(2);
                break;
            case R.id.rl_alipay:
                switchPayType(1);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_pay:
                if (check()) {
                    if (mClickListener != null) {
                        // The listener receives the undeducted mNeedPay together with the flags.
                        // The receiver must apply the same deductions itself if it needs the
                        // remainder.
                        mClickListener.onPay(mNeedPay, useJb, useBalance, payType);
                    }
                    dismiss();
                }
                break;
        }
    }

    /**
     * 支付状态检查
     */
    private boolean check() {
        // Payment is allowed with no channel only when the deductions cover the whole amount
        // (remainder 0). When balance is in use but falls short, a more specific toast is shown
        // first. Otherwise the generic pick-a-way toast is shown.
        int priceChang = priceChange();
        if (useBalance && priceChang > 0 && payType == 0) {
            ToastManager.showShort(getContext(), R.string.toast_choose_other_pay_way);
            return false;
        }
        if (priceChang > 0 && payType == 0) {
            ToastManager.showShort(getContext(), R.string.toast_pay_way);
            return false;
        }
        return true;
    }

    /**
     * 切换支付方式
     */
    private void switchPayType(int payType) {
        // Stores the code read by check and onPay, then sets the two state icons. Codes other than
        // 1 and 2, including 4, leave both unselected.
        this.payType = payType;
        switch (payType){
            case 1:
                mIvAliState.setImageResource(R.drawable.icon_select);
                mIvWechatState.setImageResource(R.drawable.icon_unselect);
                break;
            case 2:
                mIvAliState.setImageResource(R.drawable.icon_unselect);
                mIvWechatState.setImageResource(R.drawable.icon_select);
                break;
            case 4:
                mIvAliState.setImageResource(R.drawable.icon_unselect);
                mIvWechatState.setImageResource(R.drawable.icon_unselect);
                break;
            default:
                mIvAliState.setImageResource(R.drawable.icon_unselect);
                mIvWechatState.setImageResource(R.drawable.icon_unselect);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. This relies on onCreateDialog having already set unbinder.
        unbinder.unbind();
    }


    public interface OnPayListener {
        void onPay(int needPay, boolean useJb, boolean userBalance, int pyTyp);

    }
}
