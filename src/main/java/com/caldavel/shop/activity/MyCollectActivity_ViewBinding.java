/*
 * Finds tv_back under the given root, wires a debounced listener that calls the activity's
 * no-argument onViewClicked, and detaches it again on unbind.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

/**
 * Routes MyCollectActivity's text back button to onViewClicked; the activity binds no fields.
 */
public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  private View mTvBackView;

  @UiThread
  public MyCollectActivity_ViewBinding(MyCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectActivity_ViewBinding(final MyCollectActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method, since no field receives this view, and it appears in
    // the error when tv_back is missing.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    mTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the listener is removed, so a second unbind throws.
    target = null;

    mTvBackView.setOnClickListener(null);
    mTvBackView = null;
  }
}
