/*
 * Looks up thirteen views of ConfirmOrderActivity under a root view and stores them in its fields.
 * Three of them, the address block, the commit button and the back arrow, also get debounced
 * listeners that all call onViewClicked(View), and the activity tells them apart by the id of the
 * view passed in. unbind nulls every field, then detaches the three listeners; it works once and
 * throws on a second call.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

/**
 * Binds the confirm-order screen's views and sends address, commit and back clicks to onViewClicked.
 */
public class ConfirmOrderActivity_ViewBinding implements Unbinder {
  private ConfirmOrderActivity target;

  /**
   * One reference per clickable view, kept so that unbind can remove its listener.
   */
  private View viewLlAddress;
  private View viewTvCommit;
  private View viewIvBack;

  @UiThread
  public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
    // Without a source view, the activity's decor view is the root that is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'mLlAddress' and method 'onViewClicked'");
    // Cast to RelativeLayout despite the ll_ prefix, so the layout must declare ll_address as a
    // RelativeLayout; otherwise the cast fails with an error naming mLlAddress.
    target.mLlAddress = Utils.castView(view, R.id.ll_address, "field 'mLlAddress'", RelativeLayout.class);
    viewLlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, and the same call serves all three clickable views.
        target.onViewClicked(p0);
      }
    });
    // Fields without listeners use findRequiredViewAsType, which checks existence and type in one
    // step.
    target.mLlGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'mLlGoods'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    viewTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTotalJb = Utils.findRequiredViewAsType(source, R.id.tv_total_jb, "field 'mTvTotalJb'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mIvAddressMore = Utils.findRequiredViewAsType(source, R.id.iv_address_more, "field 'mIvAddressMore'", ImageView.class);
    // mLlAddAddress gets only a field, with no listener; the clickable area here is the ll_address
    // block.
    target.mLlAddAddress = Utils.findRequiredViewAsType(source, R.id.ll_add_address, "field 'mLlAddAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSvView = Utils.findRequiredViewAsType(source, R.id.sv_view, "field 'mSvView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw.
    this.target = null;

    target.mLlAddress = null;
    target.mLlGoods = null;
    target.mTvCommit = null;
    target.mIvIcon = null;
    target.mTvTotalJb = null;
    target.mTvName = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mIvAddressMore = null;
    target.mLlAddAddress = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mSvView = null;

    // Listeners are removed after the fields are cleared, which the saved view references make
    // possible even though the fields are already null.
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
