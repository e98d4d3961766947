/*
 * Connects MallFragment's views to its fields and routes their clicks to its onViewClicked method.
 * The constructor looks up each view in the inflated source, and a required view that is missing
 * or of the wrong type makes the lookup fail. Six clickable views also get a debouncing click
 * listener and are kept in fields so that unbind can detach them. unbind nulls every bound field
 * on the fragment, removes those listeners and may be called only once.
 */
package com.caldavel.shop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.RecyclerViewBanner;
import com.caldavel.shop.view.sliding.PagerSlidingTabStrip;
import com.caldavel.shop.view.view.HeaderViewPager;

public class MallFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind clears it, which is how a second unbind is detected.
   */
  private MallFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131296668;

  private View view2131296746;

  private View view2131296717;

  private View view2131296713;

  private View view2131296620;

  private View view2131296452;

  /**
   * Runs on the UI thread once the layout has been inflated into source; every lookup is required,
   * so a layout lacking any of these ids throws here.
   */
  @UiThread
  public MallFragment_ViewBinding(final MallFragment target, View source) {
    this.target = target;

    View view;
    target.mRvbBanner = Utils.findRequiredViewAsType(source, R.id.rvb_banner, "field 'mRvbBanner'", RecyclerViewBanner.class);
    target.mRlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'mRlBanner'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_newgoods, "field 'mLlNewgoods' and method 'onViewClicked'");
    target.mLlNewgoods = Utils.castView(view, R.id.ll_newgoods, "field 'mLlNewgoods'", LinearLayout.class);
    view2131296668 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself, so
    // a burst of taps starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xstg, "field 'mLlXstg' and method 'onViewClicked'");
    target.mLlXstg = Utils.castView(view, R.id.ll_xstg, "field 'mLlXstg'", LinearLayout.class);
    view2131296746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ssjh, "field 'mLlSsjh' and method 'onViewClicked'");
    target.mLlSsjh = Utils.castView(view, R.id.ll_ssjh, "field 'mLlSsjh'", LinearLayout.class);
    view2131296717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sjcz, "field 'mLlSjcz' and method 'onViewClicked'");
    target.mLlSjcz = Utils.castView(view, R.id.ll_sjcz, "field 'mLlSjcz'", LinearLayout.class);
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dhsc, "field 'mLlDhsc' and method 'onViewClicked'");
    target.mLlDhsc = Utils.castView(view, R.id.ll_dhsc, "field 'mLlDhsc'", LinearLayout.class);
    view2131296620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTlTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'mTlTabs'", PagerSlidingTabStrip.class);
    target.mVpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'mVpPager'", ViewPager.class);
    target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mLlHead'", LinearLayout.class);
    target.mHvpContainer = Utils.findRequiredViewAsType(source, R.id.hvp_container, "field 'mHvpContainer'", HeaderViewPager.class);
    target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_buy_car, "field 'mIvBuyCar' and method 'onViewClicked'");
    target.mIvBuyCar = Utils.castView(view, R.id.iv_buy_car, "field 'mIvBuyCar'", ImageView.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A plain View lookup with no cast, since the badge only has its visibility changed.
    target.mVHasAdd = Utils.findRequiredView(source, R.id.v_has_add, "field 'mVHasAdd'");
  }

  /**
   * Clears the fragment's view fields first, then detaches the click listeners; a second call
   * throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvbBanner = null;
    target.mRlBanner = null;
    target.mLlNewgoods = null;
    target.mLlXstg = null;
    target.mLlSsjh = null;
    target.mLlSjcz = null;
    target.mLlDhsc = null;
    target.mTlTabs = null;
    target.mVpPager = null;
    target.mLlHead = null;
    target.mHvpContainer = null;
    target.mSrlRefresh = null;
    target.mIvBuyCar = null;
    target.mVHasAdd = null;

    // Removing each listener drops its reference to the fragment before the stored view is
    // released.
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
    view2131296717.setOnClickListener(null);
    view2131296717 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
  }
}
