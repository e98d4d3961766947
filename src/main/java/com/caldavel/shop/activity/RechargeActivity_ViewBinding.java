/*
 * Binds the views of RechargeActivity's layout to its fields and sends clicks on five of them to
 * target.onViewClicked, then undoes both in unbind. The constructor looks up each view by id under
 * the given root and assigns it to the matching field on the activity. The five clickable views
 * are also kept in private fields so that unbind can detach their listeners later. A missing id or
 * a view of the wrong type makes the Butterknife Utils lookup throw, so the layout and the fields
 * must agree. unbind may run only once per instance.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.view.DeepRadioGroup;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, so a null value means the bindings are
   * already cleared.
   */
  private RechargeActivity target;

  /**
   * Holds the iv_back view so unbind can remove its click listener; the next four fields do the
   * same for rl_balance_pay, rl_wechat_pay, rl_alipay and tv_conform.
   */
  private View view2131296444;

  private View view2131296844;

  private View view2131296918;

  private View view2131296841;

  private View view2131297108;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content. The activity's layout must already be set when this runs, or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view. Those views are found and cast in two steps because the same
    // View object is stored in a field and also given a listener.
    View view;
    // The description string only feeds the exception message when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // The debouncing listener filters rapid repeat clicks, so one double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked, so the activity must tell them apart by
        // the id of p0.
        target.onViewClicked(p0);
      }
    });
    // Views that need no listener are found and cast in a single findRequiredViewAsType call.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCurrText = Utils.findRequiredViewAsType(source, R.id.tv_curr_text, "field 'mTvCurrText'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mRb00 = Utils.findRequiredViewAsType(source, R.id.rb_00, "field 'mRb00'", RadioButton.class);
    target.mTv00Price = Utils.findRequiredViewAsType(source, R.id.tv_00_price, "field 'mTv00Price'", TextView.class);
    target.mTv00Count = Utils.findRequiredViewAsType(source, R.id.tv_00_count, "field 'mTv00Count'", TextView.class);
    target.mRb01 = Utils.findRequiredViewAsType(source, R.id.rb_01, "field 'mRb01'", RadioButton.class);
    target.mTv01Price = Utils.findRequiredViewAsType(source, R.id.tv_01_price, "field 'mTv01Price'", TextView.class);
    target.mTv01Count = Utils.findRequiredViewAsType(source, R.id.tv_01_count, "field 'mTv01Count'", TextView.class);
    target.mLlRow0 = Utils.findRequiredViewAsType(source, R.id.ll_row0, "field 'mLlRow0'", LinearLayout.class);
    target.mRb10 = Utils.findRequiredViewAsType(source, R.id.rb_10, "field 'mRb10'", RadioButton.class);
    target.mTv10Price = Utils.findRequiredViewAsType(source, R.id.tv_10_price, "field 'mTv10Price'", TextView.class);
    target.mTv10Count = Utils.findRequiredViewAsType(source, R.id.tv_10_count, "field 'mTv10Count'", TextView.class);
    target.mRb11 = Utils.findRequiredViewAsType(source, R.id.rb_11, "field 'mRb11'", RadioButton.class);
    target.mTv11Price = Utils.findRequiredViewAsType(source, R.id.tv_11_price, "field 'mTv11Price'", TextView.class);
    target.mTv11Count = Utils.findRequiredViewAsType(source, R.id.tv_11_count, "field 'mTv11Count'", TextView.class);
    target.mLlRow1 = Utils.findRequiredViewAsType(source, R.id.ll_row1, "field 'mLlRow1'", LinearLayout.class);
    target.mRb20 = Utils.findRequiredViewAsType(source, R.id.rb_20, "field 'mRb20'", RadioButton.class);
    target.mTv20Price = Utils.findRequiredViewAsType(source, R.id.tv_20_price, "field 'mTv20Price'", TextView.class);
    target.mTv20Count = Utils.findRequiredViewAsType(source, R.id.tv_20_count, "field 'mTv20Count'", TextView.class);
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
    target.mTvCountHint = Utils.findRequiredViewAsType(source, R.id.tv_count_hint, "field 'mTvCountHint'", TextView.class);
    target.mLlEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'mLlEdit'", LinearLayout.class);
    target.mLlRow2 = Utils.findRequiredViewAsType(source, R.id.ll_row2, "field 'mLlRow2'", LinearLayout.class);
    target.mTvRechargeHint = Utils.findRequiredViewAsType(source, R.id.tv_recharge_hint, "field 'mTvRechargeHint'", TextView.class);
    // The cast requires the view declared under rg_recharge_number to be a DeepRadioGroup or a
    // subclass of it.
    target.mRgRechargeNumber = Utils.findRequiredViewAsType(source, R.id.rg_recharge_number, "field 'mRgRechargeNumber'", DeepRadioGroup.class);
    target.mTvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'mTvPayTitle'", TextView.class);
    target.mIvBalanceState = Utils.findRequiredViewAsType(source, R.id.iv_balance_state, "field 'mIvBalanceState'", ImageView.class);
    target.mIvBalanceIcon = Utils.findRequiredViewAsType(source, R.id.iv_balance_icon, "field 'mIvBalanceIcon'", ImageView.class);
    target.mTvBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_balance_title, "field 'mTvBalanceTitle'", TextView.class);
    target.mTvRemain = Utils.findRequiredViewAsType(source, R.id.tv_remain, "field 'mTvRemain'", TextView.class);
    // Same find, cast, store and listen sequence as the back button, here for the balance payment
    // row.
    view = Utils.findRequiredView(source, R.id.rl_balance_pay, "field 'mRlBalancePay' and method 'onViewClicked'");
    target.mRlBalancePay = Utils.castView(view, R.id.rl_balance_pay, "field 'mRlBalancePay'", RelativeLayout.class);
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvWechatState = Utils.findRequiredViewAsType(source, R.id.iv_wechat_state, "field 'mIvWechatState'", ImageView.class);
    target.mIvWechatIcon = Utils.findRequiredViewAsType(source, R.id.iv_wechat_icon, "field 'mIvWechatIcon'", ImageView.class);
    target.mTvWechatTitle = Utils.findRequiredViewAsType(source, R.id.tv_wechat_title, "field 'mTvWechatTitle'", TextView.class);
    target.mTvWechatTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_wechat_title1, "field 'mTvWechatTitle1'", TextView.class);
    // Same sequence for the rl_wechat_pay row.
    view = Utils.findRequiredView(source, R.id.rl_wechat_pay, "field 'mRlWechatPay' and method 'onViewClicked'");
    target.mRlWechatPay = Utils.castView(view, R.id.rl_wechat_pay, "field 'mRlWechatPay'", RelativeLayout.class);
    view2131296918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvAliState = Utils.findRequiredViewAsType(source, R.id.iv_ali_state, "field 'mIvAliState'", ImageView.class);
    target.mIvAliIcon = Utils.findRequiredViewAsType(source, R.id.iv_ali_icon, "field 'mIvAliIcon'", ImageView.class);
    target.mTvAliTitle = Utils.findRequiredViewAsType(source, R.id.tv_ali_title, "field 'mTvAliTitle'", TextView.class);
    target.mTvAliTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_ali_title1, "field 'mTvAliTitle1'", TextView.class);
    // Same sequence for the rl_alipay row.
    view = Utils.findRequiredView(source, R.id.rl_alipay, "field 'mRlAlipay' and method 'onViewClicked'");
    target.mRlAlipay = Utils.castView(view, R.id.rl_alipay, "field 'mRlAlipay'", RelativeLayout.class);
    view2131296841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRemain1Text = Utils.findRequiredViewAsType(source, R.id.tv_remain1_text, "field 'mTvRemain1Text'", TextView.class);
    target.mTvRemain1 = Utils.findRequiredViewAsType(source, R.id.tv_remain1, "field 'mTvRemain1'", TextView.class);
    target.mRlRemain1 = Utils.findRequiredViewAsType(source, R.id.rl_remain1, "field 'mRlRemain1'", RelativeLayout.class);
    target.mLlPayType = Utils.findRequiredViewAsType(source, R.id.ll_pay_type, "field 'mLlPayType'", LinearLayout.class);
    // Same sequence for the confirm view, the last of the five clickable views.
    view = Utils.findRequiredView(source, R.id.tv_conform, "field 'mTvConform' and method 'onViewClicked'");
    target.mTvConform = Utils.castView(view, R.id.tv_conform, "field 'mTvConform'", TextView.class);
    view2131297108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second call fails here with a clear message instead of a NullPointerException on the
    // already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call stops at the guard above.
    this.target = null;

    // Clearing every field stops the activity from holding its views after unbinding.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvCurrText = null;
    target.mTvBalance = null;
    target.mRb00 = null;
    target.mTv00Price = null;
    target.mTv00Count = null;
    target.mRb01 = null;
    target.mTv01Price = null;
    target.mTv01Count = null;
    target.mLlRow0 = null;
    target.mRb10 = null;
    target.mTv10Price = null;
    target.mTv10Count = null;
    target.mRb11 = null;
    target.mTv11Price = null;
    target.mTv11Count = null;
    target.mLlRow1 = null;
    target.mRb20 = null;
    target.mTv20Price = null;
    target.mTv20Count = null;
    target.mEtNumber = null;
    target.mTvCountHint = null;
    target.mLlEdit = null;
    target.mLlRow2 = null;
    target.mTvRechargeHint = null;
    target.mRgRechargeNumber = null;
    target.mTvPayTitle = null;
    target.mIvBalanceState = null;
    target.mIvBalanceIcon = null;
    target.mTvBalanceTitle = null;
    target.mTvRemain = null;
    target.mRlBalancePay = null;
    target.mIvWechatState = null;
    target.mIvWechatIcon = null;
    target.mTvWechatTitle = null;
    target.mTvWechatTitle1 = null;
    target.mRlWechatPay = null;
    target.mIvAliState = null;
    target.mIvAliIcon = null;
    target.mTvAliTitle = null;
    target.mTvAliTitle1 = null;
    target.mRlAlipay = null;
    target.mTvRemain1Text = null;
    target.mTvRemain1 = null;
    target.mRlRemain1 = null;
    target.mLlPayType = null;
    target.mTvConform = null;

    // The anonymous listeners hold the activity, so each one is removed from its view. Without
    // this, the views would keep the activity reachable through their listeners.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
    view2131296918.setOnClickListener(null);
    view2131296918 = null;
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
  }
}
