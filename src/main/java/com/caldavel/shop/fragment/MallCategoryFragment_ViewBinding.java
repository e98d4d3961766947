/*
 * Binds MallCategoryFragment's grid field for ButterKnife. The constructor finds rv_recycview in
 * the root view, and unbind clears it.
 */
package com.caldavel.shop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class MallCategoryFragment_ViewBinding implements Unbinder {
  private MallCategoryFragment target;

  @UiThread
  public MallCategoryFragment_ViewBinding(MallCategoryFragment target, View source) {
    this.target = target;

    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCategoryFragment target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvRecycview = null;
  }
}
