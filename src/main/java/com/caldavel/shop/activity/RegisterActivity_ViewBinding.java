/*
 * Binds the register screen's views to the activity's fields by resource ID. It also sends clicks
 * on six of them (back, send code, auto code, agree row, protocol text, register button) to the
 * activity's single onViewClicked(View) handler, which tells them apart by view ID. The
 * constructor does every lookup at once and throws if a required view is absent or has the wrong
 * type, so the activity's layout must already be set. unbind() reverses this: it clears the
 * activity's view fields, removes each click listener, drops the stored views, and may be called
 * only once.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind() sets it to null, which is how a second unbind()
   * call is detected.
   */
  private RegisterActivity target;

  /**
   * Views that received a click listener, kept only so unbind() can detach those listeners again.
   */
  private View ivBackClickView;
  private View rlSendCodeClickView;
  private View rlAutoCodeClickView;
  private View llAgreeClickView;
  private View tvProtocolClickView;
  private View ivRegisterClickView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so every ID is looked up across all the
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each click target is found once, cast for its field, stored for unbind() and given a
    // listener; the quoted text only appears in the exception message if the lookup fails.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackClickView = view;
    // The debouncing listener ignores a click that arrives right after an earlier one, so a fast
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'mEtPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_send_code, "field 'mRlSendCode' and method 'onViewClicked'");
    target.mRlSendCode = Utils.castView(view, R.id.rl_send_code, "field 'mRlSendCode'", RelativeLayout.class);
    rlSendCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtParsword = Utils.findRequiredViewAsType(source, R.id.et_parsword, "field 'mEtParsword'", EditText.class);
    target.mEtCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'mEtCheckCode'", EditText.class);
    // mTvAutoCode is bound as an ImageView despite its prefix, so the layout view must be an
    // ImageView or the cast throws.
    target.mTvAutoCode = Utils.findRequiredViewAsType(source, R.id.tv_auto_code, "field 'mTvAutoCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_auto_code, "field 'mRlAutoCode' and method 'onViewClicked'");
    target.mRlAutoCode = Utils.castView(view, R.id.rl_auto_code, "field 'mRlAutoCode'", RelativeLayout.class);
    rlAutoCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'mIvAgree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_agree, "field 'mLlAgree' and method 'onViewClicked'");
    target.mLlAgree = Utils.castView(view, R.id.ll_agree, "field 'mLlAgree'", LinearLayout.class);
    llAgreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'mTvProtocol' and method 'onViewClicked'");
    target.mTvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    tvProtocolClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCountTime = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'mTvCountTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_register, "field 'mIvRegister' and method 'onViewClicked'");
    target.mIvRegister = Utils.castView(view, R.id.iv_register, "field 'mIvRegister'", ImageView.class);
    ivRegisterClickView = view;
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
    RegisterActivity target = this.target;
    // Throws on a second call, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mEtPhone = null;
    target.mEtPhoneCode = null;
    target.mRlSendCode = null;
    target.mEtParsword = null;
    target.mEtCheckCode = null;
    target.mTvAutoCode = null;
    target.mRlAutoCode = null;
    target.mIvAgree = null;
    target.mLlAgree = null;
    target.mTvProtocol = null;
    target.mTvCountTime = null;
    target.mIvRegister = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it alive.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    rlSendCodeClickView.setOnClickListener(null);
    rlSendCodeClickView = null;
    rlAutoCodeClickView.setOnClickListener(null);
    rlAutoCodeClickView = null;
    llAgreeClickView.setOnClickListener(null);
    llAgreeClickView = null;
    tvProtocolClickView.setOnClickListener(null);
    tvProtocolClickView = null;
    ivRegisterClickView.setOnClickListener(null);
    ivRegisterClickView = null;
  }
}
