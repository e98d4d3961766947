/*
 * Binds PublishActivity's annotated fields to the views in its layout and sends taps on both the
 * back button and the right-hand title text to the single onViewClicked(View), which tells them
 * apart by view id. unbind clears every field and both listeners. The one-argument constructor
 * searches the activity's decor view, so the content view must already be set.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class PublishActivity_ViewBinding implements Unbinder {
  private PublishActivity target;

  /**
   * Held, like mIvRightTextView, only so unbind can remove its click listener again.
   */
  private View mIvBackView;

  private View mIvRightTextView;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    // DebouncingOnClickListener ignores taps that come right after one it has already passed on,
    // so a quick double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right_text, "field 'mIvRightText' and method 'onViewClicked'");
    target.mIvRightText = Utils.castView(view, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
    mIvRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // If any of these ids is missing from the layout, the lookup throws with a message naming the
    // field.
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mTvCommentSize = Utils.findRequiredViewAsType(source, R.id.tv_comment_size, "field 'mTvCommentSize'", TextView.class);
    target.mLlPics = Utils.findRequiredViewAsType(source, R.id.ll_pics, "field 'mLlPics'", LinearLayout.class);
    target.mTvConform = Utils.findRequiredViewAsType(source, R.id.tv_conform, "field 'mTvConform'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvRightText = null;
    target.mEtComment = null;
    target.mTvCommentSize = null;
    target.mLlPics = null;
    target.mTvConform = null;

    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mIvRightTextView.setOnClickListener(null);
    mIvRightTextView = null;
  }
}
