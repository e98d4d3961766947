/*
 * Binds VersionDescActivity's back icon, title and version text to views from its layout, and
 * sends back-icon clicks to the activity's no-argument onViewClicked through a debouncing
 * listener. The back view is kept so unbind can remove that listener after nulling the three
 * fields. A second unbind call throws IllegalStateException.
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

public class VersionDescActivity_ViewBinding implements Unbinder {
  private VersionDescActivity target;

  private View view2131296444;

  @UiThread
  public VersionDescActivity_ViewBinding(VersionDescActivity target) {
    // Without a separate root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionDescActivity_ViewBinding(final VersionDescActivity target, View source) {
    this.target = target;

    View view;
    // The back icon's lookup also wires its click, which is why it uses findRequiredView and
    // castView instead of a single typed lookup.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's click method takes no arguments, so the clicked view is dropped here.
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvVersion = null;

    // The listener is removed before the reference is cleared, so the view no longer calls into
    // the activity.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
