/*
 * Fills SettingActivity's six view fields from its layout and gives five of them, all but the
 * title, a listener that passes the clicked view to onViewClicked, where a switch on the id picks
 * the action. Those five views are kept in their own fields so unbind can remove the listeners
 * after clearing the activity's fields. A second unbind throws.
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

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewIvBack;
  private View viewTvClearCache;
  private View viewTvVersion;
  private View viewTvAgreement;
  private View viewTvLogout;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the decor view, so it works only once the activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once and then cast, so the same view fills the field and
    // takes the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener collapses taps that arrive in quick succession into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title only displays text, so it is found and cast in one step with no listener.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "field 'mTvClearCache' and method 'onViewClicked'");
    target.mTvClearCache = Utils.castView(view, R.id.tv_clear_cache, "field 'mTvClearCache'", TextView.class);
    viewTvClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'mTvVersion' and method 'onViewClicked'");
    target.mTvVersion = Utils.castView(view, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    viewTvVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewClicked'");
    target.mTvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    viewTvAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'onViewClicked'");
    target.mTvLogout = Utils.castView(view, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
    viewTvLogout = view;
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
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvClearCache = null;
    target.mTvVersion = null;
    target.mTvAgreement = null;
    target.mTvLogout = null;

    // Removing each listener releases the anonymous class that holds the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvClearCache.setOnClickListener(null);
    viewTvClearCache = null;
    viewTvVersion.setOnClickListener(null);
    viewTvVersion = null;
    viewTvAgreement.setOnClickListener(null);
    viewTvAgreement = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
  }
}
