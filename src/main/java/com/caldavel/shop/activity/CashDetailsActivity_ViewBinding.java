/*
 * Connects the annotated view fields of CashDetailsActivity to the views in its layout and wires
 * its two click targets. The constructor finds each view by id under a root view and throws if a
 * view is missing or has the wrong type. It keeps the two clickable views so that unbind can
 * detach their listeners. unbind nulls the target's view fields and clears those listeners;
 * calling it a second time throws.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class CashDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled at the start of unbind; a null value means the bindings are
   * already cleared.
   */
  private CashDetailsActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the back icon.
   */
  private View view2131296444;

  /**
   * Kept only so that unbind can remove the click listener from the back text.
   */
  private View view2131297052;

  @UiThread
  public CashDetailsActivity_ViewBinding(CashDetailsActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashDetailsActivity_ViewBinding(final CashDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and castView then checks that the view is an
    // ImageView. The quoted strings appear only in the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked, so a
    // quick double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    view2131297052 = view;
    // The back text is routed to the same onViewClicked, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvOrderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'mTvOrderid'", TextView.class);
    target.mTvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'mTvServiceCharge'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    target.mTvProgDate2 = Utils.findRequiredViewAsType(source, R.id.tv_prog_date2, "field 'mTvProgDate2'", TextView.class);
    target.mTvProgDate1 = Utils.findRequiredViewAsType(source, R.id.tv_prog_date1, "field 'mTvProgDate1'", TextView.class);
    target.mLlCashType = Utils.findRequiredViewAsType(source, R.id.ll_cash_type, "field 'mLlCashType'", LinearLayout.class);
    target.mIvProg2 = Utils.findRequiredViewAsType(source, R.id.iv_prog2, "field 'mIvProg2'", ImageView.class);
    target.mIvProg3 = Utils.findRequiredViewAsType(source, R.id.iv_prog3, "field 'mIvProg3'", ImageView.class);
    target.mTvProgName2 = Utils.findRequiredViewAsType(source, R.id.tv_prog_name2, "field 'mTvProgName2'", TextView.class);
    target.mTvProgName3 = Utils.findRequiredViewAsType(source, R.id.tv_prog_name3, "field 'mTvProgName3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashDetailsActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvAccount = null;
    target.mTvMoney = null;
    target.mTvDate = null;
    target.mTvBack = null;
    target.mTvType = null;
    target.mTvOrderid = null;
    target.mTvServiceCharge = null;
    target.mTvRemark = null;
    target.mTvProgDate2 = null;
    target.mTvProgDate1 = null;
    target.mLlCashType = null;
    target.mIvProg2 = null;
    target.mIvProg3 = null;
    target.mTvProgName2 = null;
    target.mTvProgName3 = null;

    // The listeners are removed through the stored views, because the target's own fields have
    // already been nulled above.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297052.setOnClickListener(null);
    view2131297052 = null;
  }
}
