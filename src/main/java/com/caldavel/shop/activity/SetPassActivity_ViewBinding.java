/*
 * Fills SetPassActivity's eight view fields from its layout and sends clicks on the back button
 * and the commit text to its onViewClicked, passing the clicked view so one switch handles both.
 * Only those two views get listeners, so only they are kept here for unbind. unbind clears all the
 * fields and throws if it is called again.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.gridpassword.GridPasswordView;

public class SetPassActivity_ViewBinding implements Unbinder {
  private SetPassActivity target;

  private View viewIvBack;
  private View viewTvCommit;

  @UiThread
  public SetPassActivity_ViewBinding(SetPassActivity target) {
    // Searches from the decor view, which holds the layout only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPassActivity_ViewBinding(final SetPassActivity target, View source) {
    this.target = target;

    View view;
    // If a required id is missing, binding fails here with a message naming the field, instead of
    // leaving a null for initData to hit.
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
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    // The grid is bound as GridPasswordView, so the element with this id must be of that type or
    // the cast fails.
    target.mGpvPwd = Utils.findRequiredViewAsType(source, R.id.gpv_pwd, "field 'mGpvPwd'", GridPasswordView.class);
    target.mLlLoginPwd = Utils.findRequiredViewAsType(source, R.id.ll_login_pwd, "field 'mLlLoginPwd'", LinearLayout.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
    target.mEtRepwd = Utils.findRequiredViewAsType(source, R.id.et_repwd, "field 'mEtRepwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    viewTvCommit = view;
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
    SetPassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvHint = null;
    target.mGpvPwd = null;
    target.mLlLoginPwd = null;
    target.mEtPwd = null;
    target.mEtRepwd = null;
    target.mTvCommit = null;

    // Removing the listeners releases the anonymous classes that hold the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
  }
}
