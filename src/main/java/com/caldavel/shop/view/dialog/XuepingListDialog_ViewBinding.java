package com.caldavel.shop.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

/**
 * Fills XuepingListDialog's close icon and RecyclerView fields from a view hierarchy, failing
 * through Utils.findRequiredViewAsType if either id is missing. The one-argument constructor
 * searches the dialog window's decor view, so the dialog must already have a window. unbind nulls
 * both fields, and calling it twice throws IllegalStateException.
 */
public class XuepingListDialog_ViewBinding implements Unbinder {
  private XuepingListDialog target;

  @UiThread
  public XuepingListDialog_ViewBinding(XuepingListDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XuepingListDialog_ViewBinding(XuepingListDialog target, View source) {
    this.target = target;

    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XuepingListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the already-cleared check.
    this.target = null;

    target.mIvClose = null;
    target.mRvRecycview = null;
  }
}
