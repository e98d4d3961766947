/*
 * Looks up the views of ExchangeOrderListActivity under a root view and stores them in its fields.
 * It also makes the back button call onViewClicked through a DebouncingOnClickListener. unbind
 * clears those fields and the listener, and it can run only once.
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

public class ExchangeOrderListActivity_ViewBinding implements Unbinder {
  private ExchangeOrderListActivity target;

  private View view2131296444;

  @UiThread
  public ExchangeOrderListActivity_ViewBinding(ExchangeOrderListActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeOrderListActivity_ViewBinding(final ExchangeOrderListActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and the method for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // The back view is kept so unbind can detach its click listener.
    view2131296444 = view;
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
    ExchangeOrderListActivity target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRvRecycview = null;
    target.mSrlRefresh = null;

    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
