/*
 * Connects LettersListActivity's annotated fields to views in its layout and routes clicks on the
 * back and share icons to onViewClicked. The one-argument constructor uses the window's decor view
 * as the search root. unbind clears the fields and click listeners and may run only once.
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

public class LettersListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private LettersListActivity target;

  /**
   * Views kept so that unbind can remove the click listeners set on them.
   */
  private View mIvBackView;

  private View mIvRightIconView;

  @UiThread
  public LettersListActivity_ViewBinding(LettersListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LettersListActivity_ViewBinding(final LettersListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout, naming the field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_icon, "field 'mIvRightIcon' and method 'onViewClicked'");
    target.mIvRightIcon = Utils.castView(view, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
    mIvRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRecycview = Utils.findRequiredViewAsType(source, R.id.recycview, "field 'mRecycview'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LettersListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvRightIcon = null;
    target.mTvTitle = null;
    target.mRecycview = null;
    target.mSrlRefresh = null;

    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mIvRightIconView.setOnClickListener(null);
    mIvRightIconView = null;
  }
}
