/*
 * Binds the dialog's view fields to the views in its inflated layout and sends clicks on the
 * close, minus, plus and pay views to onViewClicked. The constructor does all the lookups and
 * listener setup. unbind later clears the fields and listeners, and it may run only once per
 * binding.
 */
package com.caldavel.shop.view.dialog;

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

public class ChooseGoodsInfoDialog_ViewBinding implements Unbinder {
  private ChooseGoodsInfoDialog target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View view7f090105;

  private View view7f090131;

  private View view7f090107;

  private View view7f09010d;

  @UiThread
  public ChooseGoodsInfoDialog_ViewBinding(final ChooseGoodsInfoDialog target, View source) {
    this.target = target;

    View view;
    // Fails with the given description when the layout lacks this id; castView then checks the
    // view's type.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    view7f090105 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound without a click handler use the combined find-and-cast lookup.
    target.mLlAttrs = Utils.findRequiredViewAsType(source, R.id.ll_attrs, "field 'mLlAttrs'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sub, "field 'mIvSub' and method 'onViewClicked'");
    target.mIvSub = Utils.castView(view, R.id.iv_sub, "field 'mIvSub'", ImageView.class);
    view7f090131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_plus, "field 'mIvPlus' and method 'onViewClicked'");
    target.mIvPlus = Utils.castView(view, R.id.iv_plus, "field 'mIvPlus'", ImageView.class);
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    view7f09010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvGoodsPrice = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'mTvGoodsPrice'", TextView.class);
    target.mTvCheckedText = Utils.findRequiredViewAsType(source, R.id.tv_checked_text, "field 'mTvCheckedText'", TextView.class);
    target.mTvKucun = Utils.findRequiredViewAsType(source, R.id.tv_kucun, "field 'mTvKucun'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGoodsInfoDialog target = this.target;
    // Clearing target first makes a second unbind fail instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mLlAttrs = null;
    target.mIvSub = null;
    target.mTvCount = null;
    target.mIvPlus = null;
    target.mTvPay = null;
    target.mLlContent = null;
    target.mIvImg = null;
    target.mTvGoodsPrice = null;
    target.mTvCheckedText = null;
    target.mTvKucun = null;

    // Listeners are removed so the views stop referring to the dialog after its view is destroyed.
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f09010d.setOnClickListener(null);
    view7f09010d = null;
  }
}
