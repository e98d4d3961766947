/*
 * Binds PingChatFragment's list view and root layout from the inflated view, failing if either
 * required view is missing or has another type. unbind clears both fields, and a second unbind
 * throws IllegalStateException because the first one clears the stored target.
 */
package com.caldavel.shop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class PingChatFragment_ViewBinding implements Unbinder {
  private PingChatFragment target;

  @UiThread
  public PingChatFragment_ViewBinding(PingChatFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", ListView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's checks for a null mList depend on this field being cleared.
    target.mList = null;
    target.mRoot = null;
  }
}
