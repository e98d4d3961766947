/*
 * Connects AddCartDialog's view fields to views in the inflated layout and routes four clickable
 * views to its onViewClicked method. The constructor looks up each required id in the source view,
 * casts it to the field type, and keeps the clickable views so their listeners can be removed
 * later. unbind nulls every field and listener and may run only once.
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
import com.caldavel.shop.view.view.MultiRadioGroup;

public class AddCartDialog_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. A null target shows that the bindings were already released.
   */
  private AddCartDialog target;

  /**
   * Kept only so unbind can detach the click listeners from these views.
   */
  private View ivCloseView;
  private View ivSubView;
  private View ivPlusView;
  private View tvPayView;

  @UiThread
  public AddCartDialog_ViewBinding(final AddCartDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and appears in the error raised if the id
    // is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    // Debouncing drops a click that arrives right after another, so a quick double tap does not
    // run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mMrgColor = Utils.findRequiredViewAsType(source, R.id.mrg_color, "field 'mMrgColor'", MultiRadioGroup.class);
    view = Utils.findRequiredView(source, R.id.iv_sub, "field 'mIvSub' and method 'onViewClicked'");
    target.mIvSub = Utils.castView(view, R.id.iv_sub, "field 'mIvSub'", ImageView.class);
    ivSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_plus, "field 'mIvPlus' and method 'onViewClicked'");
    target.mIvPlus = Utils.castView(view, R.id.iv_plus, "field 'mIvPlus'", ImageView.class);
    ivPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    tvPayView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCartDialog target = this.target;
    // A second call fails here instead of silently dereferencing cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mMrgColor = null;
    target.mIvSub = null;
    target.mTvCount = null;
    target.mIvPlus = null;
    target.mTvPay = null;
    target.mLlContent = null;
    target.mIvImg = null;
    target.mTvGoodsPrice = null;
    target.mTvCheckedText = null;

    // Clearing the listeners releases the anonymous classes that still reference the dialog.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivSubView.setOnClickListener(null);
    ivSubView = null;
    ivPlusView.setOnClickListener(null);
    ivPlusView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
