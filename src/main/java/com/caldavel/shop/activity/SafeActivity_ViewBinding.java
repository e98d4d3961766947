/*
 * Connects SafeActivity's annotated fields and click handler to the views in its layout, and later
 * detaches them. The constructor looks up each required view by id and casts it into the target's
 * field. It gives the four clickable views debouncing listeners that all call onViewClicked.
 * unbind() clears those fields and listeners and may be called only once.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class SafeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind is detected.
   */
  private SafeActivity target;

  /**
   * Kept so that unbind() can remove the listeners after the target's fields have been cleared.
   */
  private View viewIvBack;
  private View viewTvBindPhone;
  private View viewTvChangePwd;
  private View viewTvChangePaypwd;

  @UiThread
  public SafeActivity_ViewBinding(SafeActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception that findRequiredView throws if the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener passes the clicked view to the same onViewClicked method as the
    // other three rows, and that method tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and the container have no click handler, so they are looked up and cast in one
    // step and no view reference is kept.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "field 'mTvBindPhone' and method 'onViewClicked'");
    target.mTvBindPhone = Utils.castView(view, R.id.tv_bind_phone, "field 'mTvBindPhone'", TextView.class);
    viewTvBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_pwd, "field 'mTvChangePwd' and method 'onViewClicked'");
    target.mTvChangePwd = Utils.castView(view, R.id.tv_change_pwd, "field 'mTvChangePwd'", TextView.class);
    viewTvChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_paypwd, "field 'mTvChangePaypwd' and method 'onViewClicked'");
    target.mTvChangePaypwd = Utils.castView(view, R.id.tv_change_paypwd, "field 'mTvChangePaypwd'", TextView.class);
    viewTvChangePaypwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvBindPhone = null;
    target.mTvChangePwd = null;
    target.mTvChangePaypwd = null;
    target.mLlContainer = null;

    // Removing the listeners stops late clicks from reaching an activity whose fields are now
    // null.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvBindPhone.setOnClickListener(null);
    viewTvBindPhone = null;
    viewTvChangePwd.setOnClickListener(null);
    viewTvChangePwd = null;
    viewTvChangePaypwd.setOnClickListener(null);
    viewTvChangePaypwd = null;
  }
}
