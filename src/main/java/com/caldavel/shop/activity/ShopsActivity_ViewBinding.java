/*
 * Connects ShopsActivity's annotated fields to the views of its layout and routes clicks on five
 * of them to onViewClicked. The constructor looks up each view once from a root view and assigns
 * it to the activity's field. For the clickable ones it also installs a debouncing listener and
 * keeps the view in a field of its own. unbind reverses this, nulling the activity's fields and
 * detaching the listeners, and it may run only once per instance.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.view.HeaderViewPager;

public class ShopsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which also marks the binding as cleared.
   */
  private ShopsActivity target;

  /**
   * This and the next four fields keep the clickable views (back, All, New goods, sales, price, in
   * that order). unbind uses them to detach listeners after the activity's own fields have been
   * cleared.
   */
  private View view2131296444;

  private View view2131297045;

  private View view2131297269;

  private View view2131296706;

  private View view2131296684;

  @UiThread
  public ShopsActivity_ViewBinding(ShopsActivity target) {
    // Binding from the activity alone searches its whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopsActivity_ViewBinding(final ShopsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws on a view
    // of another type. A layout change therefore fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // Each listener forwards the clicked view to onViewClicked, which tells the buttons apart by
    // id. The debouncing base class ignores further clicks until its re-enable step has run on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only looked up and type-checked.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mIvShopImg = Utils.findRequiredViewAsType(source, R.id.iv_shop_img, "field 'mIvShopImg'", ImageView.class);
    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    target.mRlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'mRlBanner'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onViewClicked'");
    target.mTvAll = Utils.castView(view, R.id.tv_all, "field 'mTvAll'", TextView.class);
    view2131297045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_newgoods, "field 'mTvNewgoods' and method 'onViewClicked'");
    target.mTvNewgoods = Utils.castView(view, R.id.tv_newgoods, "field 'mTvNewgoods'", TextView.class);
    view2131297269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSalesVolume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'mTvSalesVolume'", TextView.class);
    target.mIvSalesVolume = Utils.findRequiredViewAsType(source, R.id.iv_sales_volume, "field 'mIvSalesVolume'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sales_volume, "field 'mLlSalesVolume' and method 'onViewClicked'");
    target.mLlSalesVolume = Utils.castView(view, R.id.ll_sales_volume, "field 'mLlSalesVolume'", LinearLayout.class);
    view2131296706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mIvPrice = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'mIvPrice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_price, "field 'mLlPrice' and method 'onViewClicked'");
    target.mLlPrice = Utils.castView(view, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
    view2131296684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mVpPager'", ViewPager.class);
    target.mHvpContainer = Utils.findRequiredViewAsType(source, R.id.view_scrollable_layout, "field 'mHvpContainer'", HeaderViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopsActivity target = this.target;
    // A second unbind fails fast instead of touching an activity whose bindings are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, ShopsActivity's view fields read null. setState's null check on mVpPager turns a
    // late tap into a no-op.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvBg = null;
    target.mIvShopImg = null;
    target.mTvShopName = null;
    target.mRlBanner = null;
    target.mTvAll = null;
    target.mTvNewgoods = null;
    target.mTvSalesVolume = null;
    target.mIvSalesVolume = null;
    target.mLlSalesVolume = null;
    target.mTvPrice = null;
    target.mIvPrice = null;
    target.mLlPrice = null;
    target.mVpPager = null;
    target.mHvpContainer = null;

    // Listeners are removed from the kept views, since each anonymous listener holds a reference
    // to the activity.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297045.setOnClickListener(null);
    view2131297045 = null;
    view2131297269.setOnClickListener(null);
    view2131297269 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
    view2131296684.setOnClickListener(null);
    view2131296684 = null;
  }
}
