/*
 * Binds the wallet screen's views from its layout into the fields of a WalletActivity and releases
 * them again. One constructor runs the lookups, and unbind undoes them. Six views (mIvBack and the
 * five mRl… rows) get click listeners that all forward to the single target.onViewClicked(View),
 * so that method must tell clicks apart by view id. Each clickable view is also kept in a field
 * here so that unbind can detach its listener later. The text fields are only looked up and cast.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

/**
 * Holds the activity until unbind runs; a null target means the bindings are already gone.
 */
public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  private View mIvBackView;

  private View mRlBalanceView;

  private View mRlGolbView;

  private View mRlPadouView;

  private View mRlRebateView;

  private View mRlCouponView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups below will throw.
   */
  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup goes through Butter Knife's required-view helpers, which throw with the quoted
   * field description when the id is absent or the view has another type. Any missing id in the
   * layout therefore fails the whole binding at this point.
   */
  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    // The listener captures the final target, which is why unbind must clear it. Butter Knife's
    // debouncing base class drops a click that follows another too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCurrentBalance = Utils.findRequiredViewAsType(source, R.id.tv_current_balance, "field 'mTvCurrentBalance'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_balance, "field 'mRlBalance' and method 'onViewClicked'");
    target.mRlBalance = Utils.castView(view, R.id.rl_balance, "field 'mRlBalance'", RelativeLayout.class);
    mRlBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvGolb = Utils.findRequiredViewAsType(source, R.id.tv_golb, "field 'mTvGolb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_golb, "field 'mRlGolb' and method 'onViewClicked'");
    target.mRlGolb = Utils.castView(view, R.id.rl_golb, "field 'mRlGolb'", RelativeLayout.class);
    mRlGolbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mTvPadou and mRlPadou are bound from the tv_package and rl_package ids, not from ids spelled
    // after the field.
    target.mTvPadou = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'mTvPadou'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_package, "field 'mRlPadou' and method 'onViewClicked'");
    target.mRlPadou = Utils.castView(view, R.id.rl_package, "field 'mRlPadou'", RelativeLayout.class);
    mRlPadouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvRebate = Utils.findRequiredViewAsType(source, R.id.tv_rebate, "field 'mTvRebate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_rebate, "field 'mRlRebate' and method 'onViewClicked'");
    target.mRlRebate = Utils.castView(view, R.id.rl_rebate, "field 'mRlRebate'", RelativeLayout.class);
    mRlRebateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_coupon, "field 'mRlCoupon' and method 'onViewClicked'");
    target.mRlCoupon = Utils.castView(view, R.id.rl_coupon, "field 'mRlCoupon'", RelativeLayout.class);
    mRlCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling unbind twice throws IllegalStateException. Clearing this.target first means a failure
   * later in the method still leaves the binding marked as cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvCurrentBalance = null;
    target.mTvBalance = null;
    target.mRlBalance = null;
    target.mTvGolb = null;
    target.mRlGolb = null;
    target.mTvPadou = null;
    target.mRlPadou = null;
    target.mTvRebate = null;
    target.mRlRebate = null;
    target.mTvCoupon = null;
    target.mRlCoupon = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mRlBalanceView.setOnClickListener(null);
    mRlBalanceView = null;
    mRlGolbView.setOnClickListener(null);
    mRlGolbView = null;
    mRlPadouView.setOnClickListener(null);
    mRlPadouView = null;
    mRlRebateView.setOnClickListener(null);
    mRlRebateView = null;
    mRlCouponView.setOnClickListener(null);
    mRlCouponView = null;
  }
}
