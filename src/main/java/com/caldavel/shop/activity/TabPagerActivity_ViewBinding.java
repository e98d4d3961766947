/*
 * Binds TabPagerActivity's back icon, title, tab bar and pager to its fields and sends back-icon
 * taps to onViewClicked; unbind undoes both. The one-argument constructor searches the window's
 * decor view, so the content view must be set first, and every lookup is required and throws if
 * its id is missing.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class TabPagerActivity_ViewBinding implements Unbinder {
  private TabPagerActivity target;

  /**
   * Kept so unbind can still detach the listener after the target's field has been cleared.
   */
  private View viewIvBack;

  @UiThread
  public TabPagerActivity_ViewBinding(TabPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabPagerActivity_ViewBinding(final TabPagerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_FindFragment_titlea, "field 'mTablayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpagera, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPagerActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTablayout = null;
    target.mViewpager = null;

    // Dropping the listener releases the anonymous class's hold on target.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
