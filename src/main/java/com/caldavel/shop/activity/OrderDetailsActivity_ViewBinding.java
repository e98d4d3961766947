/*
 * Looks up each view of the order-details layout by id under a source view, checks its type and
 * stores it in the matching field of the activity. Six clickable views also get a debouncing click
 * listener that forwards to the activity's single onViewClicked handler. Each of those six views
 * is also kept in a field here so that unbind can still reach it after the activity's fields are
 * cleared. The constructor must run once the layout is in place, and unbind undoes everything it
 * set, in the reverse direction: fields first, then listeners.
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
import com.caldavel.shop.view.view.TimeView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, so a null value here means the bindings are
   * already gone.
   */
  private OrderDetailsActivity target;

  /**
   * This field and the five view fields below each hold one clickable view. unbind needs them to
   * detach the listeners, because by then the activity's own fields are already null.
   */
  private View view2131296444;

  private View view2131296740;

  private View view2131297111;

  private View view2131297295;

  private View view2131296712;

  private View view2131297231;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Uses the window's decor view as the search root. The activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    // Stored before any lookup so that unbind can later check it and clear it.
    this.target = target;

    View view;
    // A clickable view is fetched with findRequiredView and cast in a separate step, because the
    // same untyped view is needed for both the field and the listener. The description string
    // names the field and the method only for the error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before its re-enable
    // step runs on the main thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call this same handler, so the activity has to tell them apart
        // by the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast, and it fails with the description
    // string if the id is absent or the view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvStateIcon = Utils.findRequiredViewAsType(source, R.id.iv_state_icon, "field 'mIvStateIcon'", ImageView.class);
    target.mTvStateText = Utils.findRequiredViewAsType(source, R.id.tv_state_text, "field 'mTvStateText'", TextView.class);
    target.mTvStateText2 = Utils.findRequiredViewAsType(source, R.id.tv_state_text2, "field 'mTvStateText2'", TextView.class);
    // Cast to the project's TimeView, so the tv_state_time element in the layout must be that
    // class or a subclass of it.
    target.mTvStateTime = Utils.findRequiredViewAsType(source, R.id.tv_state_time, "field 'mTvStateTime'", TimeView.class);
    target.mTvStateText3 = Utils.findRequiredViewAsType(source, R.id.tv_state_text3, "field 'mTvStateText3'", TextView.class);
    target.mLlState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'mLlState'", LinearLayout.class);
    target.mTvOkText = Utils.findRequiredViewAsType(source, R.id.tv_ok_text, "field 'mTvOkText'", TextView.class);
    target.mTvOkDate = Utils.findRequiredViewAsType(source, R.id.tv_ok_date, "field 'mTvOkDate'", TextView.class);
    target.mLlOkInfo = Utils.findRequiredViewAsType(source, R.id.ll_ok_info, "field 'mLlOkInfo'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mIvAddressMore = Utils.findRequiredViewAsType(source, R.id.iv_address_more, "field 'mIvAddressMore'", ImageView.class);
    target.mLlAddAddress = Utils.findRequiredViewAsType(source, R.id.ll_add_address, "field 'mLlAddAddress'", LinearLayout.class);
    target.mLlAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'mLlAddress'", RelativeLayout.class);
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
    // Cast to RelativeLayout whatever its id prefix says, so the layout's ll_use_bill element must
    // really be a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.ll_use_bill, "field 'mLlUseBill' and method 'onViewClicked'");
    target.mLlUseBill = Utils.castView(view, R.id.ll_use_bill, "field 'mLlUseBill'", RelativeLayout.class);
    view2131296740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvUseCoupon = Utils.findRequiredViewAsType(source, R.id.tv_use_coupon, "field 'mTvUseCoupon'", TextView.class);
    target.mTvUseCouponArrow = Utils.findRequiredViewAsType(source, R.id.tv_use_coupon_arrow, "field 'mTvUseCouponArrow'", TextView.class);
    target.mLlUseCoupon = Utils.findRequiredViewAsType(source, R.id.ll_use_coupon, "field 'mLlUseCoupon'", RelativeLayout.class);
    target.mTvOrderPayType = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_type, "field 'mTvOrderPayType'", TextView.class);
    target.mRlPayType = Utils.findRequiredViewAsType(source, R.id.rl_pay_type, "field 'mRlPayType'", RelativeLayout.class);
    target.mTvJbPay = Utils.findRequiredViewAsType(source, R.id.tv_jb_pay, "field 'mTvJbPay'", TextView.class);
    target.mRlJbPay = Utils.findRequiredViewAsType(source, R.id.rl_jb_pay, "field 'mRlJbPay'", RelativeLayout.class);
    target.mTvBalancePay = Utils.findRequiredViewAsType(source, R.id.tv_balance_pay, "field 'mTvBalancePay'", TextView.class);
    target.mRlBalancePay = Utils.findRequiredViewAsType(source, R.id.rl_balance_pay, "field 'mRlBalancePay'", RelativeLayout.class);
    target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
    target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    target.mEtOrderRemark = Utils.findRequiredViewAsType(source, R.id.et_order_remark, "field 'mEtOrderRemark'", EditText.class);
    target.mTvOrderRemark = Utils.findRequiredViewAsType(source, R.id.tv_order_remark, "field 'mTvOrderRemark'", TextView.class);
    target.mLlOrderRemark = Utils.findRequiredViewAsType(source, R.id.ll_order_remark, "field 'mLlOrderRemark'", LinearLayout.class);
    target.mTvInvoiceType = Utils.findRequiredViewAsType(source, R.id.tv_invoice_type, "field 'mTvInvoiceType'", TextView.class);
    target.mLlInvoiceBtns = Utils.findRequiredViewAsType(source, R.id.ll_invoice_btns, "field 'mLlInvoiceBtns'", LinearLayout.class);
    target.mTvInvoiceHead = Utils.findRequiredViewAsType(source, R.id.tv_invoice_head, "field 'mTvInvoiceHead'", TextView.class);
    target.mTvInvoiceContent = Utils.findRequiredViewAsType(source, R.id.tv_invoice_content, "field 'mTvInvoiceContent'", TextView.class);
    target.mLlInvoiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_invoice_info, "field 'mLlInvoiceInfo'", LinearLayout.class);
    target.mTvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'mTvOrderCode'", TextView.class);
    // The third clickable view. It follows the same pattern of lookup, cast, store and listener as
    // the back button.
    view = Utils.findRequiredView(source, R.id.tv_copy_order, "field 'mTvCopyOrder' and method 'onViewClicked'");
    target.mTvCopyOrder = Utils.castView(view, R.id.tv_copy_order, "field 'mTvCopyOrder'", TextView.class);
    view2131297111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTvOrderTime'", TextView.class);
    target.mLlOrderInfoRoot = Utils.findRequiredViewAsType(source, R.id.ll_order_info_root, "field 'mLlOrderInfoRoot'", LinearLayout.class);
    target.mTvPayPre = Utils.findRequiredViewAsType(source, R.id.tv_pay_pre, "field 'mTvPayPre'", TextView.class);
    target.mTvPayTotal = Utils.findRequiredViewAsType(source, R.id.tv_pay_total, "field 'mTvPayTotal'", TextView.class);
    // The fourth clickable view. It is stored in its own field for the listener removal that
    // unbind does.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    view2131297295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlPayBottom = Utils.findRequiredViewAsType(source, R.id.ll_pay_bottom, "field 'mLlPayBottom'", LinearLayout.class);
    target.mTvBtn1 = Utils.findRequiredViewAsType(source, R.id.tv_btn1, "field 'mTvBtn1'", TextView.class);
    target.mTvBtn2 = Utils.findRequiredViewAsType(source, R.id.tv_btn2, "field 'mTvBtn2'", TextView.class);
    target.mTvBtn3 = Utils.findRequiredViewAsType(source, R.id.tv_btn3, "field 'mTvBtn3'", TextView.class);
    target.mLlOrderBottom = Utils.findRequiredViewAsType(source, R.id.ll_order_bottom, "field 'mLlOrderBottom'", LinearLayout.class);
    // The fifth clickable view, bound as a LinearLayout. Taps on it go to the shared handler like
    // the others.
    view = Utils.findRequiredView(source, R.id.ll_shop_info, "field 'mLlShopInfo' and method 'onViewClicked'");
    target.mLlShopInfo = Utils.castView(view, R.id.ll_shop_info, "field 'mLlShopInfo'", LinearLayout.class);
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    target.mTvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_desc, "field 'mTvEmptyDesc'", TextView.class);
    target.mLlEmptyRoot = Utils.findRequiredViewAsType(source, R.id.ll_empty_root, "field 'mLlEmptyRoot'", RelativeLayout.class);
    // The sixth and last clickable view. Its field name is kept exactly as the activity declares
    // it.
    view = Utils.findRequiredView(source, R.id.tv_kaifapiao, "field 'mTvKaiFaPiao' and method 'onViewClicked'");
    target.mTvKaiFaPiao = Utils.castView(view, R.id.tv_kaifapiao, "field 'mTvKaiFaPiao'", TextView.class);
    view2131297231 = view;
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
    // The activity is copied to a local variable before the field is cleared, so the method can
    // keep using it. The null check makes a second unbind throw instead of failing on null views.
    OrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views. After this, any code in
    // the activity that reads these fields gets null.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvStateIcon = null;
    target.mTvStateText = null;
    target.mTvStateText2 = null;
    target.mTvStateTime = null;
    target.mTvStateText3 = null;
    target.mLlState = null;
    target.mTvOkText = null;
    target.mTvOkDate = null;
    target.mLlOkInfo = null;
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
    target.mTvUseCouponArrow = null;
    target.mLlUseCoupon = null;
    target.mTvOrderPayType = null;
    target.mRlPayType = null;
    target.mTvJbPay = null;
    target.mRlJbPay = null;
    target.mTvBalancePay = null;
    target.mRlBalancePay = null;
    target.mTvGoodsCount = null;
    target.mTvTotal = null;
    target.mEtOrderRemark = null;
    target.mTvOrderRemark = null;
    target.mLlOrderRemark = null;
    target.mTvInvoiceType = null;
    target.mLlInvoiceBtns = null;
    target.mTvInvoiceHead = null;
    target.mTvInvoiceContent = null;
    target.mLlInvoiceInfo = null;
    target.mTvOrderCode = null;
    target.mTvCopyOrder = null;
    target.mTvOrderTime = null;
    target.mLlOrderInfoRoot = null;
    target.mTvPayPre = null;
    target.mTvPayTotal = null;
    target.mTvPay = null;
    target.mLlPayBottom = null;
    target.mTvBtn1 = null;
    target.mTvBtn2 = null;
    target.mTvBtn3 = null;
    target.mLlOrderBottom = null;
    target.mLlShopInfo = null;
    target.mLlRoot = null;
    target.mTvEmptyDesc = null;
    target.mLlEmptyRoot = null;
    target.mTvKaiFaPiao = null;

    // Each listener captured the activity, so removing the listeners cuts the link from the views
    // back to it, and clicks after unbind no longer reach onViewClicked. Each view field is nulled
    // right after its own listener is removed.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
    view2131297295.setOnClickListener(null);
    view2131297295 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
    view2131297231.setOnClickListener(null);
    view2131297231 = null;
  }
}
