/*
 * Binds the swipe layout and list of PricingFragment from its inflated view and clears them again
 * on unbind.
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

public class PricingFragment_ViewBinding implements Unbinder {
  private PricingFragment target;

  @UiThread
  public PricingFragment_ViewBinding(PricingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that message.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.swiperlayout, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.collect, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricingFragment target = this.target;
    // A second unbind throws; nulling target on the first call is what makes this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mRecyclerView = null;
  }
}
