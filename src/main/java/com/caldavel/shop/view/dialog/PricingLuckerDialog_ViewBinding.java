/*
 * Binds the three annotated views of PricingLuckerDialog either from a given view or from the
 * dialog window's decor view, and clears them on unbind. The decor-view constructor assumes the
 * content view is already set, because each lookup throws if its id is missing.
 */
package com.caldavel.shop.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class PricingLuckerDialog_ViewBinding implements Unbinder {
  private PricingLuckerDialog target;

  @UiThread
  public PricingLuckerDialog_ViewBinding(PricingLuckerDialog target) {
    // Uses the window's root view as the lookup source, so the window and its layout must already
    // exist.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PricingLuckerDialog_ViewBinding(PricingLuckerDialog target, View source) {
    this.target = target;

    target.mIvGoodsPic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'mIvGoodsPic'", ImageView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mIvChajia = Utils.findRequiredViewAsType(source, R.id.iv_chajia, "field 'mIvChajia'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricingLuckerDialog target = this.target;
    // A second unbind throws, and the target is nulled first so the check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvGoodsPic = null;
    target.mIvClose = null;
    target.mIvChajia = null;
  }
}
