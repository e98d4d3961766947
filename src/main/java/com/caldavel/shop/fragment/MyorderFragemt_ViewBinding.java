/*
 * Binds MyorderFragemt's refresh layout and recycler view from the inflated view in the
 * constructor, and sets both fields to null in unbind. A second unbind throws
 * IllegalStateException, because the first one clears the stored target.
 */
package com.caldavel.shop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class MyorderFragemt_ViewBinding implements Unbinder {
  private MyorderFragemt target;

  @UiThread
  public MyorderFragemt_ViewBinding(MyorderFragemt target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when no view with this id exists or the view has another type.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyorderFragemt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's checks for a null mRefresh detect this cleared state.
    target.mRefresh = null;
    target.mRvRecycview = null;
  }
}
