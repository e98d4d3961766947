/*
 * Connects PricingRecordActivity's annotated fields to the views in its layout, routes taps on the
 * back button to onViewClicked, and undoes all of this on unbind. The one-argument constructor
 * searches the activity's decor view, so it must run after the content view is set.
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

public class PricingRecordActivity_ViewBinding implements Unbinder {
  private PricingRecordActivity target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View mIvBackView;

  @UiThread
  public PricingRecordActivity_ViewBinding(PricingRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PricingRecordActivity_ViewBinding(final PricingRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method if this id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricingRecordActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRvRecycview = null;
    target.mSrlRefresh = null;

    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
  }
}
