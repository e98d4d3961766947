/*
 * Binds the password-change screen's views to the ChangePwdActivity fields and sends their clicks
 * to the activity. The constructor looks up each view by id under a source view and casts it to
 * the field's type. For the back icon and the commit text, it also installs a click listener that
 * passes the clicked view to the single onViewClicked handler. unbind must run once, after
 * binding, to drop the view references and listeners.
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

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still detach this view's listener
   * after the field is cleared.
   */
  private View mIvBackView;

  private View mTvCommitView;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the description string names the field and the method in the
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    // Debounced listener: a repeat click that arrives in the same frame is dropped, so
    // onViewClicked runs only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtOlderPwd = Utils.findRequiredViewAsType(source, R.id.et_older_pwd, "field 'mEtOlderPwd'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mEtRepwd = Utils.findRequiredViewAsType(source, R.id.et_repwd, "field 'mEtRepwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    mTvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second unbind fails here instead of working on fields that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mEtOlderPwd = null;
    target.mEtPwd = null;
    target.mEtRepwd = null;
    target.mTvCommit = null;
    target.mTvTitle = null;

    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mTvCommitView.setOnClickListener(null);
    mTvCommitView = null;
  }
}
