/*
 * Connects LoginActivity's five login and skip views to its fields and sends their clicks to
 * onViewClicked through debouncing listeners. Each view is found, cast to its declared type and
 * kept in a private field, so that unbind can detach its listener. unbind also clears the
 * activity's fields and throws if it is called a second time.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  private View mLlLoginPhoneView;

  private View mLlLoginWechatView;

  private View mLlLoginQqView;

  private View mLlLoginPwdView;

  private View mTvSkipView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here, with a message naming the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_login_phone, "field 'mLlLoginPhone' and method 'onViewClicked'");
    // castView checks that the found view is a LinearLayout before assigning it to the field.
    target.mLlLoginPhone = Utils.castView(view, R.id.ll_login_phone, "field 'mLlLoginPhone'", LinearLayout.class);
    mLlLoginPhoneView = view;
    // Debounced, so rapid repeated taps are not all forwarded to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_wechat, "field 'mLlLoginWechat' and method 'onViewClicked'");
    target.mLlLoginWechat = Utils.castView(view, R.id.ll_login_wechat, "field 'mLlLoginWechat'", LinearLayout.class);
    mLlLoginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_qq, "field 'mLlLoginQq' and method 'onViewClicked'");
    target.mLlLoginQq = Utils.castView(view, R.id.ll_login_qq, "field 'mLlLoginQq'", LinearLayout.class);
    mLlLoginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_pwd, "field 'mLlLoginPwd' and method 'onViewClicked'");
    target.mLlLoginPwd = Utils.castView(view, R.id.ll_login_pwd, "field 'mLlLoginPwd'", LinearLayout.class);
    mLlLoginPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onViewClicked'");
    // Skip is bound as a TextView, unlike the four LinearLayout login entries.
    target.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    mTvSkipView = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a second unbind hits the check above.
    this.target = null;

    target.mLlLoginPhone = null;
    target.mLlLoginWechat = null;
    target.mLlLoginQq = null;
    target.mLlLoginPwd = null;
    target.mTvSkip = null;

    // Listeners are removed, so the views no longer hold references back to the activity through
    // them.
    mLlLoginPhoneView.setOnClickListener(null);
    mLlLoginPhoneView = null;
    mLlLoginWechatView.setOnClickListener(null);
    mLlLoginWechatView = null;
    mLlLoginQqView.setOnClickListener(null);
    mLlLoginQqView = null;
    mLlLoginPwdView.setOnClickListener(null);
    mLlLoginPwdView = null;
    mTvSkipView.setOnClickListener(null);
    mTvSkipView = null;
  }
}
