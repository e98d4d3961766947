/*
 * Connects NewdiziActivity's annotated fields to views in its layout and sends clicks on the back
 * button, the region text and the save text to its onViewClicked. The clicked view is passed along
 * so the switch there can branch on its id. The three clickable views are also kept here so that
 * unbind can detach their listeners. unbind then clears every field, and calling it a second time
 * throws.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class NewdiziActivity_ViewBinding implements Unbinder {
  private NewdiziActivity target;

  private View viewIvBack;
  private View viewTvRegion;
  private View viewTvSave;

  @UiThread
  public NewdiziActivity_ViewBinding(NewdiziActivity target) {
    // Uses the window's decor view as the search root, so it can find the views only after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewdiziActivity_ViewBinding(final NewdiziActivity target, View source) {
    this.target = target;

    View view;
    // If the layout lacks the id, findRequiredView fails with a message naming the field and
    // method instead of leaving the field null.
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
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_region, "field 'mTvRegion' and method 'onViewClicked'");
    target.mTvRegion = Utils.castView(view, R.id.tv_region, "field 'mTvRegion'", TextView.class);
    viewTvRegion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    viewTvSave = view;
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
    NewdiziActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail at the check above.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvRegion = null;
    target.mEtAddress = null;
    target.mTvSave = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRegion.setOnClickListener(null);
    viewTvRegion = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
