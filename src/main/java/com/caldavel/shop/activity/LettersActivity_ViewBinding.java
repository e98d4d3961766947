/*
 * Connects LettersActivity's annotated fields to views found by id under a root view, and routes
 * clicks on the share icon, the back icon and the bottom button to onViewClicked. The one-argument
 * constructor uses the window's decor view as that root. Each lookup is required, so a missing id
 * or a view of the wrong class fails while binding. unbind undoes all of this: it clears the
 * fields and removes the three listeners.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class LettersActivity_ViewBinding implements Unbinder {
  private LettersActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View viewRightIcon;

  private View viewBack;

  private View viewBottomBtn;

  @UiThread
  public LettersActivity_ViewBinding(LettersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LettersActivity_ViewBinding(final LettersActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error raised when this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_rightIcon, "field 'mIvRightIcon' and method 'onViewClicked'");
    target.mIvRightIcon = Utils.castView(view, R.id.iv_rightIcon, "field 'mIvRightIcon'", ImageView.class);
    viewRightIcon = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not share or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvTransactionPrice = Utils.findRequiredViewAsType(source, R.id.tv_transaction_price, "field 'mTvTransactionPrice'", TextView.class);
    target.mLlTransPrice = Utils.findRequiredViewAsType(source, R.id.ll_trans_price, "field 'mLlTransPrice'", LinearLayout.class);
    target.mTvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_market_price, "field 'mTvMarketPrice'", TextView.class);
    target.mTvInto = Utils.findRequiredViewAsType(source, R.id.tv_into, "field 'mTvInto'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
    target.mLlContentRoot = Utils.findRequiredViewAsType(source, R.id.ll_content_root, "field 'mLlContentRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom_btn, "field 'mTvBottomBtn' and method 'onViewClicked'");
    target.mTvBottomBtn = Utils.castView(view, R.id.tv_bottom_btn, "field 'mTvBottomBtn'", TextView.class);
    viewBottomBtn = view;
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
    LettersActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields is what makes setData's null check on mTvGoodsName skip responses that
    // arrive later.
    target.mIvRightIcon = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvGoodsName = null;
    target.mTvTransactionPrice = null;
    target.mLlTransPrice = null;
    target.mTvMarketPrice = null;
    target.mTvInto = null;
    target.mIvImg = null;
    target.mRvRecycview = null;
    target.mLlContentRoot = null;
    target.mTvBottomBtn = null;

    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBottomBtn.setOnClickListener(null);
    viewBottomBtn = null;
  }
}
