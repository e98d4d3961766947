package com.caldavel.shop.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

/**
 * Sets BindPhoneDialog's commit text view from a source view and clears it again on unbind. The
 * one-argument constructor uses the dialog window's decor view as the source, so the content view
 * must be set first. A second unbind throws.
 */
public class BindPhoneDialog_ViewBinding implements Unbinder {
  private BindPhoneDialog target;

  @UiThread
  public BindPhoneDialog_ViewBinding(BindPhoneDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneDialog_ViewBinding(BindPhoneDialog target, View source) {
    this.target = target;

    target.mTvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCommit = null;
  }
}
