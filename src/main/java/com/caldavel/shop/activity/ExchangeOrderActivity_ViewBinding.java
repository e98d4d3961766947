/*
 * Connects ExchangeOrderActivity's annotated view fields to views found in its layout and sends
 * clicks on five of them to its onViewClicked. The one-argument constructor searches from the
 * activity's decor view, the two-argument one does the lookups, and unbind clears the fields and
 * the listeners; calling unbind a second time throws.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

/**
 * Keeps the target and every clickable view so unbind can take off the listeners set here.
 */
public class ExchangeOrderActivity_ViewBinding implements Unbinder {
  private ExchangeOrderActivity target;

  /**
   * Each view field holds one clickable view, assigned below: iv_back, tv_commit, tv_copy_order,
   * tv_order_delete and ll_goods_info.
   */
  private View view2131296444;

  private View view2131297105;

  private View view2131297111;

  private View view2131297281;

  private View view2131296633;

  @UiThread
  public ExchangeOrderActivity_ViewBinding(ExchangeOrderActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeOrderActivity_ViewBinding(final ExchangeOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // DebouncingOnClickListener calls doClick, which forwards the clicked view to onViewClicked,
    // where its id chooses the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvNeedJb = Utils.findRequiredViewAsType(source, R.id.tv_need_jb, "field 'mTvNeedJb'", TextView.class);
    target.mTvOrgPrice = Utils.findRequiredViewAsType(source, R.id.tv_org_price, "field 'mTvOrgPrice'", TextView.class);
    target.mTvTotalJb = Utils.findRequiredViewAsType(source, R.id.tv_total_jb, "field 'mTvTotalJb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    view2131297105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goods_info, "field 'mLlGoodsInfo' and method 'onViewClicked'");
    target.mLlGoodsInfo = Utils.castView(view, R.id.ll_goods_info, "field 'mLlGoodsInfo'", LinearLayout.class);
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'mTvCardNumber'", TextView.class);
    target.mTvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'mTvPwd'", TextView.class);
    target.mTvValidDate = Utils.findRequiredViewAsType(source, R.id.tv_valid_date, "field 'mTvValidDate'", TextView.class);
    target.mLlCardInfo = Utils.findRequiredViewAsType(source, R.id.ll_card_info, "field 'mLlCardInfo'", LinearLayout.class);
    target.mTvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'mTvOrderCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_copy_order, "field 'mTvCopyOrder' and method 'onViewClicked'");
    target.mTvCopyOrder = Utils.castView(view, R.id.tv_copy_order, "field 'mTvCopyOrder'", TextView.class);
    view2131297111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSubmitTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_time, "field 'mTvSubmitTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_order_delete, "field 'mTvOrderDelete' and method 'onViewClicked'");
    target.mTvOrderDelete = Utils.castView(view, R.id.tv_order_delete, "field 'mTvOrderDelete'", TextView.class);
    view2131297281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlOrderInfo = Utils.findRequiredViewAsType(source, R.id.ll_order_info, "field 'mLlOrderInfo'", LinearLayout.class);
    target.mLlBottomPay = Utils.findRequiredViewAsType(source, R.id.ll_bottom_pay, "field 'mLlBottomPay'", LinearLayout.class);
    target.mRlBottomOther = Utils.findRequiredViewAsType(source, R.id.rl_bottom_other, "field 'mRlBottomOther'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeOrderActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvImg = null;
    target.mTvGoodsName = null;
    target.mTvNeedJb = null;
    target.mTvOrgPrice = null;
    target.mTvTotalJb = null;
    target.mTvCommit = null;
    target.mLlGoodsInfo = null;
    target.mTvCardNumber = null;
    target.mTvPwd = null;
    target.mTvValidDate = null;
    target.mLlCardInfo = null;
    target.mTvOrderCode = null;
    target.mTvCopyOrder = null;
    target.mTvSubmitTime = null;
    target.mTvOrderDelete = null;
    target.mLlOrderInfo = null;
    target.mLlBottomPay = null;
    target.mRlBottomOther = null;

    // Listeners are removed so the views no longer reference the target through doClick.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
  }
}
