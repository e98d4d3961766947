/*
 * Binds InviteFriendActivity's annotated fields to views in its layout and routes four clicks to
 * onViewClicked. The constructor looks up each view by id and stores it on the activity. Clickable
 * views are also kept in this object so that unbind can detach their listeners. unbind nulls every
 * field on the activity and removes those listeners, and it may run only once.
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

public class InviteFriendActivity_ViewBinding implements Unbinder {
  private InviteFriendActivity target;

  /**
   * Each of these four fields holds one clickable view, so that unbind can clear its listener.
   */
  private View view2131296444;

  private View view2131297212;

  private View view2131296623;

  private View view2131296643;

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    // Without an explicit root view, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the layout has no view with this id or the view has
    // the wrong type.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    // Clickable views are looked up first and cast afterwards, so the same View object can also
    // receive a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // DebouncingOnClickListener ignores a rapid repeat click before passing the click on; every
    // click handler here forwards to the same activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDou = Utils.findRequiredViewAsType(source, R.id.tv_dou, "field 'mTvDou'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'mTvInvite' and method 'onViewClicked'");
    target.mTvInvite = Utils.castView(view, R.id.tv_invite, "field 'mTvInvite'", TextView.class);
    view2131297212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvInviteCount = Utils.findRequiredViewAsType(source, R.id.tv_invite_count, "field 'mTvInviteCount'", TextView.class);
    target.mTvDouCount = Utils.findRequiredViewAsType(source, R.id.tv_dou_count, "field 'mTvDouCount'", TextView.class);
    // Bound but never used by the activity's own code shown here.
    target.mInviteSucceed = Utils.findRequiredViewAsType(source, R.id.invite_succeed, "field 'mInviteSucceed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_invite_count, "field 'mLlInviteCount' and method 'onViewClicked'");
    target.mLlInviteCount = Utils.castView(view, R.id.ll_invite_count, "field 'mLlInviteCount'", LinearLayout.class);
    view2131296643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dou_count, "field 'mLlDouCount' and method 'onViewClicked'");
    target.mLlDouCount = Utils.castView(view, R.id.ll_dou_count, "field 'mLlDouCount'", LinearLayout.class);
    view2131296623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendActivity target = this.target;
    // A second unbind fails here, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first makes any later call hit the check above.
    this.target = null;

    target.mRefresh = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvDou = null;
    target.mTvInvite = null;
    target.mTvInviteCount = null;
    target.mTvDouCount = null;
    target.mInviteSucceed = null;
    target.mLlInviteCount = null;
    target.mLlDouCount = null;
    target.mRvRecycview = null;

    // Listeners are removed so the views no longer hold callbacks into the activity after
    // unbinding.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297212.setOnClickListener(null);
    view2131297212 = null;
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296643.setOnClickListener(null);
    view2131296643 = null;
  }
}
