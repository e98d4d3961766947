/*
 * Wires an ExchangeDetailsActivity to its layout by looking up nine view fields by id and casting
 * each to its declared type, failing if any is missing. The back image and the commit text each
 * get a debouncing click listener that calls onViewClicked with the tapped view. The activity's
 * switch on that view's id then decides what happens. The two views that carry listeners are also
 * stored in view2131296444 and view2131297105, so unbind can remove their listeners after clearing
 * the activity's fields. unbind throws if it is called twice.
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

public class ExchangeDetailsActivity_ViewBinding implements Unbinder {
  private ExchangeDetailsActivity target;

  /**
   * Keeps the back view for unbind, because the activity's mIvBack is nulled before the listeners
   * are removed.
   */
  private View view2131296444;

  /**
   * Keeps the commit view for the same reason.
   */
  private View view2131297105;

  @UiThread
  public ExchangeDetailsActivity_ViewBinding(ExchangeDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeDetailsActivity_ViewBinding(final ExchangeDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View, so the same reference can be cast into the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked, and onViewClicked reads its id.
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvDhCount = Utils.findRequiredViewAsType(source, R.id.tv_dh_count, "field 'mTvDhCount'", TextView.class);
    target.mTvNeedJb = Utils.findRequiredViewAsType(source, R.id.tv_need_jb, "field 'mTvNeedJb'", TextView.class);
    target.mTvOrgPrice = Utils.findRequiredViewAsType(source, R.id.tv_org_price, "field 'mTvOrgPrice'", TextView.class);
    target.mTvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'mTvRule'", TextView.class);
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    view2131297105 = view;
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
    ExchangeDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvImg = null;
    target.mTvGoodsName = null;
    target.mTvDhCount = null;
    target.mTvNeedJb = null;
    target.mTvOrgPrice = null;
    target.mTvRule = null;
    target.mTvCommit = null;

    // Removing the listeners means the views no longer reach the activity through the target
    // captured by each listener.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
  }
}
