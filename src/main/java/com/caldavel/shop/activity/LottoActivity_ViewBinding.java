/*
 * Connects LottoActivity's annotated fields to the views with matching ids under a root view, and
 * sends clicks on the back, rule and record icons to its onViewClicked through debouncing
 * listeners. The clickable views are also kept here so unbind can remove their listeners. unbind
 * clears every bound field and listener and drops the target, so a second call throws
 * IllegalStateException.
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
import com.caldavel.shop.view.view.LuckyMonkeyPanelView;

public class LottoActivity_ViewBinding implements Unbinder {
  private LottoActivity target;

  /**
   * Clickable views kept only so unbind can detach their listeners; mIvReviewRuleView holds the
   * iv_lotto_rule view.
   */
  private View mIvBackView;

  private View mIvReviewRuleView;

  private View mIvReviewCordView;

  @UiThread
  public LottoActivity_ViewBinding(LottoActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LottoActivity_ViewBinding(final LottoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the layout,
    // so the layout must contain every bound view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    // DebouncingOnClickListener passes the clicked view, which onViewClicked switches on by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLmpvLucky = Utils.findRequiredViewAsType(source, R.id.lmpv_lucky, "field 'mLmpvLucky'", LuckyMonkeyPanelView.class);
    view = Utils.findRequiredView(source, R.id.iv_lotto_rule, "field 'mIvLottoRule' and method 'onViewClicked'");
    target.mIvLottoRule = Utils.castView(view, R.id.iv_lotto_rule, "field 'mIvLottoRule'", ImageView.class);
    mIvReviewRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    target.mTvRemainCount = Utils.findRequiredViewAsType(source, R.id.tv_remain_count, "field 'mTvRemainCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_review_cord, "field 'mIvReviewCord' and method 'onViewClicked'");
    target.mIvReviewCord = Utils.castView(view, R.id.iv_review_cord, "field 'mIvReviewCord'", ImageView.class);
    mIvReviewCordView = view;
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
    LottoActivity target = this.target;
    // The target being null marks bindings that were already cleared; it is set to null before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mLmpvLucky = null;
    target.mIvLottoRule = null;
    target.mTvGold = null;
    target.mTvRemainCount = null;
    target.mIvReviewCord = null;

    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mIvReviewRuleView.setOnClickListener(null);
    mIvReviewRuleView = null;
    mIvReviewCordView.setOnClickListener(null);
    mIvReviewCordView = null;
  }
}
