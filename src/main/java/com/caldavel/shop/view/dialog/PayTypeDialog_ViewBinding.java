/*
 * A ButterKnife binding class that ButterKnife.bind(this, v) in PayTypeDialog finds by name. It
 * looks up each of the dialog's fourteen annotated view fields in the inflated layout and assigns
 * them. Calling unbind once clears them all, and a second call is rejected.
 */
package com.caldavel.shop.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class PayTypeDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog only while bound. unbind sets it to null, which also marks the bindings as
   * released.
   */
  private PayTypeDialog target;

  @UiThread
  public PayTypeDialog_ViewBinding(PayTypeDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class. A layout missing any of these ids therefore fails at bind time rather than
    // later with a null field.
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'mTvPayMoney'", TextView.class);
    target.mCbUseBalance = Utils.findRequiredViewAsType(source, R.id.cb_use_balance, "field 'mCbUseBalance'", CheckBox.class);
    target.mCbUseJb = Utils.findRequiredViewAsType(source, R.id.cb_use_jb, "field 'mCbUseJb'", CheckBox.class);
    target.mTvNeedCount = Utils.findRequiredViewAsType(source, R.id.tv_need_count, "field 'mTvNeedCount'", TextView.class);
    target.mIvWechatState = Utils.findRequiredViewAsType(source, R.id.iv_wechat_state, "field 'mIvWechatState'", ImageView.class);
    target.mIvWechatIcon = Utils.findRequiredViewAsType(source, R.id.iv_wechat_icon, "field 'mIvWechatIcon'", ImageView.class);
    target.mTvWechatTitle = Utils.findRequiredViewAsType(source, R.id.tv_wechat_title, "field 'mTvWechatTitle'", TextView.class);
    target.mRlWechatPay = Utils.findRequiredViewAsType(source, R.id.rl_wechat_pay, "field 'mRlWechatPay'", RelativeLayout.class);
    target.mIvAliState = Utils.findRequiredViewAsType(source, R.id.iv_ali_state, "field 'mIvAliState'", ImageView.class);
    target.mIvAliIcon = Utils.findRequiredViewAsType(source, R.id.iv_ali_icon, "field 'mIvAliIcon'", ImageView.class);
    target.mTvAliTitle = Utils.findRequiredViewAsType(source, R.id.tv_ali_title, "field 'mTvAliTitle'", TextView.class);
    target.mRlAlipay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'mRlAlipay'", RelativeLayout.class);
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'mTvPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayTypeDialog target = this.target;
    // A repeated unbind throws instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the fragment from holding references to the destroyed view
    // hierarchy.
    target.mIvClose = null;
    target.mTvPayMoney = null;
    target.mCbUseBalance = null;
    target.mCbUseJb = null;
    target.mTvNeedCount = null;
    target.mIvWechatState = null;
    target.mIvWechatIcon = null;
    target.mTvWechatTitle = null;
    target.mRlWechatPay = null;
    target.mIvAliState = null;
    target.mIvAliIcon = null;
    target.mTvAliTitle = null;
    target.mRlAlipay = null;
    target.mTvPay = null;
  }
}
