/*
 * ButterKnife binding for PendantView: the constructor finds each @BindView id under the source
 * view and assigns it to the matching field, failing when a view is absent or of the wrong type.
 * unbind nulls all seven fields and refuses to run twice.
 */
package com.caldavel.shop.view.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.im.widget.CircleImageView;

public class PendantView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which marks the bindings as cleared.
   */
  private PendantView target;

  @UiThread
  public PendantView_ViewBinding(PendantView target) {
    // The view looks up its own children, so it is both target and source.
    this(target, target);
  }

  @UiThread
  public PendantView_ViewBinding(PendantView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name in its message when the id is absent or
    // the view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlRank = Utils.findRequiredViewAsType(source, R.id.ll_rank, "field 'mLlRank'", LinearLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mIvSticker = Utils.findRequiredViewAsType(source, R.id.iv_sticker, "field 'mIvSticker'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mLlEntity = Utils.findRequiredViewAsType(source, R.id.ll_entity, "field 'mLlEntity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendantView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so the guard catches any later call.
    this.target = null;

    target.mTvTitle = null;
    target.mLlRank = null;
    target.mIvAvatar = null;
    target.mIvSticker = null;
    target.mTvName = null;
    target.mTvDate = null;
    target.mLlEntity = null;
  }
}
