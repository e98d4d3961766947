/*
 * Binds ExpRecordFragment's two views for ButterKnife. The constructor assigns the refresh layout
 * from srl and the list from collect, both found in the root view. unbind clears both, and a
 * second unbind throws because target has already been set to null.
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

public class ExpRecordFragment_ViewBinding implements Unbinder {
  private ExpRecordFragment target;

  @UiThread
  public ExpRecordFragment_ViewBinding(ExpRecordFragment target, View source) {
    this.target = target;

    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.collect, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mListView = null;
  }
}
