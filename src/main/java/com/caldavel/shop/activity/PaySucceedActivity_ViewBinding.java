/*
 * Binds the six views of the payment-success layout into the activity's fields, checking each
 * one's type. It also wires the back, order and go-home views to the activity's onViewClicked
 * through debouncing listeners. unbind clears the fields and detaches those three listeners, and a
 * second call throws.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class PaySucceedActivity_ViewBinding implements Unbinder {
  private PaySucceedActivity target;

  /**
   * Holds one of the three clickable views (back, order, go-home), so unbind can detach its
   * listener after the activity's fields are cleared.
   */
  private View view2131296444;

  private View view2131297279;

  private View view2131297171;

  @UiThread
  public PaySucceedActivity_ViewBinding(PaySucceedActivity target) {
    // Searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySucceedActivity_ViewBinding(final PaySucceedActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'mTvPayType'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'mTvPayMoney'", TextView.class);
    // The order button is looked up once and used both for the typed field and for the listener.
    // Its clicks go to the handler, which then acts on the source code.
    view = Utils.findRequiredView(source, R.id.tv_order, "field 'mTvOrder' and method 'onViewClicked'");
    target.mTvOrder = Utils.castView(view, R.id.tv_order, "field 'mTvOrder'", TextView.class);
    view2131297279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gohome, "field 'mTvGohome' and method 'onViewClicked'");
    target.mTvGohome = Utils.castView(view, R.id.tv_gohome, "field 'mTvGohome'", TextView.class);
    view2131297171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySucceedActivity target = this.target;
    // Nulling target right after the check makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvPayType = null;
    target.mTvPayMoney = null;
    target.mTvOrder = null;
    target.mTvGohome = null;

    // Removing the listeners stops late clicks from calling onViewClicked on a finished activity
    // and releases the activity the listeners captured.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297279.setOnClickListener(null);
    view2131297279 = null;
    view2131297171.setOnClickListener(null);
    view2131297171 = null;
  }
}
