/*
 * Binds the views of a DrawRecordActivaty to its fields and sends taps on the back image to its
 * onViewClicked method. The two-argument constructor looks up each view by id in the source view
 * and fails if a view is missing or has the wrong type. The one-argument form uses the activity
 * window's decor view as the source. unbind reverses this work by clearing the fields and the
 * click listener, and it may run only once.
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

public class DrawRecordActivaty_ViewBinding implements Unbinder {
  private DrawRecordActivaty target;

  /**
   * Keeps the back view so that unbind can still detach its click listener after the activity's
   * field is cleared.
   */
  private View view2131296444;

  @UiThread
  public DrawRecordActivaty_ViewBinding(DrawRecordActivaty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawRecordActivaty_ViewBinding(final DrawRecordActivaty target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks before it calls doClick;
    // onViewClicked here takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mInviteSucceed = Utils.findRequiredViewAsType(source, R.id.invite_succeed, "field 'mInviteSucceed'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawRecordActivaty target = this.target;
    // The first call sets target to null, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRvRecycview = null;
    target.mRefresh = null;
    target.mInviteSucceed = null;

    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
