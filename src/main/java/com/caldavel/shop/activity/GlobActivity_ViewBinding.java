/*
 * Connects GlobActivity's five fields to views in its layout, and routes clicks on the back and
 * right-text views to onViewClicked. unbind nulls the fields and detaches both listeners, and a
 * second call throws. Fields must be bound before initData uses them.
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

public class GlobActivity_ViewBinding implements Unbinder {
  private GlobActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131296444;

  private View view2131296542;

  @UiThread
  public GlobActivity_ViewBinding(GlobActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GlobActivity_ViewBinding(final GlobActivity target, View source) {
    this.target = target;

    View view;
    // Lookup throws when the id is missing from the layout, and the description string becomes
    // part of the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // The debouncing listener ignores rapid repeat taps, so the back press or the navigation
    // action fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_text, "field 'mIvRightText' and method 'onViewClicked'");
    target.mIvRightText = Utils.castView(view, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mSrlRefresh set here is the field whose later null, after unbind, the activity's response
    // handlers check for.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecycview = Utils.findRequiredViewAsType(source, R.id.recycview, "field 'mRecycview'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GlobActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvRightText = null;
    target.mTvTitle = null;
    target.mRecycview = null;
    target.mSrlRefresh = null;

    // Removing the listeners breaks the reference from each view back to the activity.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
  }
}
