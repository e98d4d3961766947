/*
 * Binds the CommentActivity back icon, title, comment field, counter, picture row and submit
 * button to its fields. Lookups run under a source view, the window's decor view by default, and
 * fail if an id is missing or has the wrong type. The back icon and the submit button both pass
 * the clicked view to onViewClicked, which tells them apart by id. unbind sets every field to
 * null, detaches both listeners and throws if called again.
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

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View mIvBackView;

  /**
   * Kept so that unbind can detach the submit button's listener.
   */
  private View mTvConformView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler, so the error for a missing view
    // says what needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    target.mTvCommentSize = Utils.findRequiredViewAsType(source, R.id.tv_comment_size, "field 'mTvCommentSize'", TextView.class);
    target.mLlPics = Utils.findRequiredViewAsType(source, R.id.ll_pics, "field 'mLlPics'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_conform, "field 'mTvConform' and method 'onViewClicked'");
    target.mTvConform = Utils.castView(view, R.id.tv_conform, "field 'mTvConform'", Button.class);
    mTvConformView = view;
    // Like the back icon, this passes on the clicked view; debouncing drops a repeat click that
    // arrives in the same frame.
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
    CommentActivity target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mEtComment = null;
    target.mTvCommentSize = null;
    target.mLlPics = null;
    target.mTvConform = null;

    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mTvConformView.setOnClickListener(null);
    mTvConformView = null;
  }
}
