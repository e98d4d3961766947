/*
 * Connects BindOrCheckActivity to its layout by looking up four views by id and storing them in
 * the activity's fields. Clicks on the two account options are routed into the activity's
 * onViewClicked. unbind reverses this, clearing the fields and the listeners, and may run only
 * once per binding.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class BindOrCheckActivity_ViewBinding implements Unbinder {
  private BindOrCheckActivity target;

  private View view2131297267;

  private View view2131297277;

  @UiThread
  public BindOrCheckActivity_ViewBinding(BindOrCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindOrCheckActivity_ViewBinding(final BindOrCheckActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type, and the
    // message names the field.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_new_account, "field 'mTvNewAccount' and method 'onViewClicked'");
    target.mTvNewAccount = Utils.castView(view, R.id.tv_new_account, "field 'mTvNewAccount'", TextView.class);
    // Kept so unbind can detach this listener later.
    view2131297267 = view;
    // The debouncing listener drops a click that comes right after another one, so one tap starts
    // one verification.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_old_account, "field 'mTvOldAccount' and method 'onViewClicked'");
    target.mTvOldAccount = Utils.castView(view, R.id.tv_old_account, "field 'mTvOldAccount'", TextView.class);
    view2131297277 = view;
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
    BindOrCheckActivity target = this.target;
    // A second unbind lands here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvNewAccount = null;
    target.mTvOldAccount = null;

    view2131297267.setOnClickListener(null);
    view2131297267 = null;
    view2131297277.setOnClickListener(null);
    view2131297277 = null;
  }
}
