/*
 * Assigns BalanceListFragemt's refresh layout and list view from the inflated layout by id, and
 * unbind sets them back to null.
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

public class BalanceListFragemt_ViewBinding implements Unbinder {
  private BalanceListFragemt target;

  @UiThread
  public BalanceListFragemt_ViewBinding(BalanceListFragemt target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain both views.
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.sr_Refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_Recyc, "field 'mRvRecycview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BalanceListFragemt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before the fields are cleared makes a repeated unbind throw instead of doing
    // nothing.
    this.target = null;

    target.mSrlRefresh = null;
    target.mRvRecycview = null;
  }
}
