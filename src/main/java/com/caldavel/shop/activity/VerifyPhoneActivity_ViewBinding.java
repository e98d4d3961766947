/*
 * Connects VerifyPhoneActivity's fields to views in its layout and sends their clicks to it. The
 * two-argument constructor finds each required id under source, casts it to the field's type and
 * assigns it. The back, send-SMS and commit views get debouncing listeners that forward the
 * clicked view to onViewClicked, and those views are also kept here so their listeners can be
 * removed later. The one-argument constructor binds against the window's decor view. unbind clears
 * the target's fields and the listeners.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class VerifyPhoneActivity_ViewBinding implements Unbinder {
  private VerifyPhoneActivity target;

  /**
   * These three fields hold the clickable views so unbind can detach their listeners.
   */
  private View view2131296444;

  private View view2131297406;

  private View view2131297105;

  @UiThread
  public VerifyPhoneActivity_ViewBinding(VerifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyPhoneActivity_ViewBinding(final VerifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Every id looked up here must exist in the layout, because the findRequired lookups throw
    // when a view is missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views forward to the same onViewClicked(View), which switches on the
        // view id.
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mEtSmsCode'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_parsword, "field 'mEtPassword'", EditText.class);
    target.mLlPwd = Utils.findRequiredViewAsType(source, R.id.ll_pwd, "field 'mLlPwd'", LinearLayout.class);
    target.mLlSmsCode = Utils.findRequiredViewAsType(source, R.id.ll_sms_code, "field 'mLlSmsCode'", LinearLayout.class);
    target.mLlHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'mLlHint'", LinearLayout.class);
    // mVSmsSpace is a plain View, so it needs no cast.
    target.mVSmsSpace = Utils.findRequiredView(source, R.id.v_sms_space, "field 'mVSmsSpace'");
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mTvSendSms' and method 'onViewClicked'");
    target.mTvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'mTvSendSms'", TextView.class);
    view2131297406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAutoCode = Utils.findRequiredViewAsType(source, R.id.tv_auto_code, "field 'mTvAutoCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    view2131297105 = view;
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
    VerifyPhoneActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEtPhone = null;
    target.mEtSmsCode = null;
    target.mEtPassword = null;
    target.mLlPwd = null;
    target.mLlSmsCode = null;
    target.mLlHint = null;
    target.mVSmsSpace = null;
    target.mTvSendSms = null;
    target.mTvAutoCode = null;
    target.mTvCommit = null;

    // Removing the listeners stops clicks from reaching the activity after its fields are cleared.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297406.setOnClickListener(null);
    view2131297406 = null;
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
  }
}
