/*
 * Binds InviteListActivaty's annotated fields to views by id and sends back-arrow clicks to
 * onViewClicked. Only the back arrow gets a listener, so it is the one view kept here for
 * unbinding. unbind nulls all the activity's view fields and detaches that listener, and a second
 * call throws.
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

public class InviteListActivaty_ViewBinding implements Unbinder {
  private InviteListActivaty target;

  /**
   * Holds the back-arrow view so unbind can clear its click listener.
   */
  private View view2131296444;

  @UiThread
  public InviteListActivaty_ViewBinding(InviteListActivaty target) {
    // When no root view is given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteListActivaty_ViewBinding(final InviteListActivaty target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout lacks the back-arrow id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity method takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvInviteCount = Utils.findRequiredViewAsType(source, R.id.tv_invite_count, "field 'mTvInviteCount'", TextView.class);
    // The count rows are bound as plain fields, with no click handling on this screen.
    target.mLlInviteCount = Utils.findRequiredViewAsType(source, R.id.ll_invite_count, "field 'mLlInviteCount'", LinearLayout.class);
    target.mTvDouCount = Utils.findRequiredViewAsType(source, R.id.tv_dou_count, "field 'mTvDouCount'", TextView.class);
    target.mLlDouCount = Utils.findRequiredViewAsType(source, R.id.ll_dou_count, "field 'mLlDouCount'", LinearLayout.class);
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteListActivaty target = this.target;
    // Guards against unbinding twice; the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvInviteCount = null;
    target.mLlInviteCount = null;
    target.mTvDouCount = null;
    target.mLlDouCount = null;
    target.mRvRecycview = null;
    target.mRefresh = null;

    // Detaching the listener stops the view from keeping a callback into the released activity.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
