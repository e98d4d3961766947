/*
 * Connects QiOrderActivity's view fields to the views in a layout and sends taps on five of them
 * to the activity's single onViewClicked method. The constructor looks up each id under a source
 * view, casts it to the field's type and stores it into the target. For the clickable views it
 * also keeps the view in a private field, so that unbind can later detach the listener. unbind
 * undoes all of this: it clears every field it set on the activity and every listener it attached,
 * and it may be called only once per binding.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class QiOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null in unbind; a null value here is what makes a second
   * unbind call throw.
   */
  private QiOrderActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the four fields below
   * follow the same pattern for the other clickable views.
   */
  private View view2131296444;

  private View view2131296590;

  private View view2131296740;

  private View view2131296741;

  private View view2131297295;

  @UiThread
  public QiOrderActivity_ViewBinding(QiOrderActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set;
    // otherwise the required lookups below find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QiOrderActivity_ViewBinding(final QiOrderActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a typed field and a click listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Stored before the listener is attached so unbind can reach this exact view even after the
    // activity's own field has been cleared.
    view2131296444 = view;
    // The debouncing listener filters rapid repeat taps before forwarding them; all five clickable
    // views share one handler, so onViewClicked must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Plain lookups with a checked cast; these views get no listener and no private reference.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mIvAddressMore = Utils.findRequiredViewAsType(source, R.id.iv_address_more, "field 'mIvAddressMore'", ImageView.class);
    target.mLlAddAddress = Utils.findRequiredViewAsType(source, R.id.ll_add_address, "field 'mLlAddAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'mLlAddress' and method 'onViewClicked'");
    // ll_address is cast to RelativeLayout, so the layout must declare it with that type or the
    // cast fails at bind time.
    target.mLlAddress = Utils.castView(view, R.id.ll_address, "field 'mLlAddress'", RelativeLayout.class);
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mLlPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlPhone'", LinearLayout.class);
    target.mIvShopImg = Utils.findRequiredViewAsType(source, R.id.iv_shop_img, "field 'mIvShopImg'", ImageView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    target.mLlGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'mLlGoods'", LinearLayout.class);
    target.mTvRechargePhoneText = Utils.findRequiredViewAsType(source, R.id.tv_recharge_phone_text, "field 'mTvRechargePhoneText'", TextView.class);
    target.mTvRechargePhone = Utils.findRequiredViewAsType(source, R.id.tv_recharge_phone, "field 'mTvRechargePhone'", TextView.class);
    target.mRlRechargePhone = Utils.findRequiredViewAsType(source, R.id.rl_recharge_phone, "field 'mRlRechargePhone'", RelativeLayout.class);
    target.mTvPostage = Utils.findRequiredViewAsType(source, R.id.tv_postage, "field 'mTvPostage'", TextView.class);
    target.mRlPostageFree = Utils.findRequiredViewAsType(source, R.id.rl_postage_free, "field 'mRlPostageFree'", RelativeLayout.class);
    target.mTvUseBill = Utils.findRequiredViewAsType(source, R.id.tv_use_bill, "field 'mTvUseBill'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_use_bill, "field 'mLlUseBill' and method 'onViewClicked'");
    // ll_use_bill and ll_use_coupon below are both cast to RelativeLayout, so the layout types
    // must match that rather than the prefix of their ids.
    target.mLlUseBill = Utils.castView(view, R.id.ll_use_bill, "field 'mLlUseBill'", RelativeLayout.class);
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvUseCoupon = Utils.findRequiredViewAsType(source, R.id.tv_use_coupon, "field 'mTvUseCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_use_coupon, "field 'mLlUseCoupon' and method 'onViewClicked'");
    target.mLlUseCoupon = Utils.castView(view, R.id.ll_use_coupon, "field 'mLlUseCoupon'", RelativeLayout.class);
    view2131296741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mEtOrderRemark = Utils.findRequiredViewAsType(source, R.id.et_order_remark, "field 'mEtOrderRemark'", EditText.class);
    target.mTvOrderRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_remark, "field 'mTvOrderRemark'", TextView.class);
    target.mLlOrderRemark = Utils.findRequiredViewAsType(source, R.id.ll_order_remark, "field 'mLlOrderRemark'", LinearLayout.class);
    target.mTvPayPre = Utils.findRequiredViewAsType(source, R.id.tv_pay_pre, "field 'mTvPayPre'", TextView.class);
    target.mTvPayTotal = Utils.findRequiredViewAsType(source, R.id.tv_pay_total, "field 'mTvPayTotal'", TextView.class);
    // The pay button is the last clickable view; its taps reach the same onViewClicked as back,
    // address, bill and coupon.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    view2131297295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlShopInfo = Utils.findRequiredViewAsType(source, R.id.ll_shop_info, "field 'mLlShopInfo'", LinearLayout.class);
    target.mLlPayBottom = Utils.findRequiredViewAsType(source, R.id.ll_pay_bottom, "field 'mLlPayBottom'", LinearLayout.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mTvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_desc, "field 'mTvEmptyDesc'", TextView.class);
    target.mLlEmptyRoot = Utils.findRequiredViewAsType(source, R.id.ll_empty_root, "field 'mLlEmptyRoot'", RelativeLayout.class);
    target.mTvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'mTvOrderCode'", TextView.class);
    target.mTvCopyOrder = Utils.findRequiredViewAsType(source, R.id.tv_copy_order, "field 'mTvCopyOrder'", TextView.class);
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local and clears the field first, so a repeated call finds null and
    // throws instead of clearing a second time.
    QiOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity holds no views once unbinding is done.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mIvAddressMore = null;
    target.mLlAddAddress = null;
    target.mLlAddress = null;
    target.mEtPhone = null;
    target.mLlPhone = null;
    target.mIvShopImg = null;
    target.mTvShopName = null;
    target.mLlGoods = null;
    target.mTvRechargePhoneText = null;
    target.mTvRechargePhone = null;
    target.mRlRechargePhone = null;
    target.mTvPostage = null;
    target.mRlPostageFree = null;
    target.mTvUseBill = null;
    target.mLlUseBill = null;
    target.mTvUseCoupon = null;
    target.mLlUseCoupon = null;
    target.mTvGoodsCount = null;
    target.mTvTotal = null;
    target.mEtOrderRemark = null;
    target.mTvOrderRemark = null;
    target.mLlOrderRemark = null;
    target.mTvPayPre = null;
    target.mTvPayTotal = null;
    target.mTvPay = null;
    target.mLlShopInfo = null;
    target.mLlPayBottom = null;
    target.mLlRoot = null;
    target.mTvEmptyDesc = null;
    target.mLlEmptyRoot = null;
    target.mTvOrderCode = null;
    target.mTvCopyOrder = null;
    target.mTvOrderTime = null;

    // Removes each stored listener before dropping the reference; all five fields are non-null
    // here because the constructor either sets every one of them or throws.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131296741.setOnClickListener(null);
    view2131296741 = null;
    view2131297295.setOnClickListener(null);
    view2131297295 = null;
  }
}
