/*
 * Binds SysMsgActivity's back icon, title, list and refresh layout to its fields and releases them
 * in unbind. Only the back icon gets a click handler, which calls the no-argument onViewClicked().
 * Each view is required, so binding fails with an exception naming the field if the layout lacks
 * any of these ids.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class SysMsgActivity_ViewBinding implements Unbinder {
  private SysMsgActivity target;

  /**
   * Saved so unbind can detach the listener after the activity's field is cleared.
   */
  private View ivBackView;

  @UiThread
  public SysMsgActivity_ViewBinding(SysMsgActivity target) {
    // Searches from the window's decor view, covering the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysMsgActivity_ViewBinding(final SysMsgActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // Debounced: a second tap before the shared debounce resets is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecycview = Utils.findRequiredViewAsType(source, R.id.recycview, "field 'mRecycview'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMsgActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRecycview = null;
    target.mSrlRefresh = null;

    // Clearing the listener drops the handler's reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
