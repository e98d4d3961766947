/*
 * Binds BaoDetailsFragment's list field to the view with id rv_Recyc and throws if that view is
 * missing; unbind sets the field back to null.
 */
package com.caldavel.shop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class BaoDetailsFragment_ViewBinding implements Unbinder {
  private BaoDetailsFragment target;

  @UiThread
  public BaoDetailsFragment_ViewBinding(BaoDetailsFragment target, View source) {
    this.target = target;

    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_Recyc, "field 'mRvRecycview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaoDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws instead of repeating the cleanup.
    this.target = null;

    target.mRvRecycview = null;
  }
}
