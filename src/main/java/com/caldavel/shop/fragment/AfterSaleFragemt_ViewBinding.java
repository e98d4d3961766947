/*
 * Assigns AfterSaleFragemt's refresh layout and list view from the inflated layout by id, and
 * unbind clears them again.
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

public class AfterSaleFragemt_ViewBinding implements Unbinder {
  private AfterSaleFragemt target;

  @UiThread
  public AfterSaleFragemt_ViewBinding(AfterSaleFragemt target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, so the layout must
    // contain both views.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.sr_Refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_Recyc, "field 'mRvRecycview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterSaleFragemt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw.
    this.target = null;

    target.mRefresh = null;
    target.mRvRecycview = null;
  }
}
