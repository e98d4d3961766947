/*
 * Looks up RebateActivity's bound views in a root view, assigns them to its fields, and sends
 * clicks on the back and share views to onViewClicked through debouncing listeners. unbind undoes
 * this by nulling the fields and detaching the listeners, and it may run only once.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class RebateActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as already cleared.
   */
  private RebateActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View ivBackView;
  private View tvRebateShareView;

  @UiThread
  public RebateActivity_ViewBinding(RebateActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebateActivity_ViewBinding(final RebateActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent from the layout; the description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.iv_center, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_center, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title_blacktext, "field 'mTvTitle'", TextView.class);
    target.mTvRebateTotal1 = Utils.findRequiredViewAsType(source, R.id.tv_rebate_total1, "field 'mTvRebateTotal1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rebate_share, "field 'mTvRebateShare' and method 'onViewClicked'");
    target.mTvRebateShare = Utils.castView(view, R.id.tv_rebate_share, "field 'mTvRebateShare'", TextView.class);
    tvRebateShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mLlHead'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.irl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws instead of running again.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvRebateTotal1 = null;
    target.mTvRebateShare = null;
    target.mLlHead = null;
    target.mLlContent = null;
    target.mRvRecycview = null;
    target.mSrlRefresh = null;

    // Removing the listeners stops these views from holding the activity through their click
    // handlers.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRebateShareView.setOnClickListener(null);
    tvRebateShareView = null;
  }
}
