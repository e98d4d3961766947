/*
 * Binds the sign-in screen's views into SigninActivity's fields and routes two of them to click
 * handling, then undoes both on unbind. The constructor looks up each required id under a root
 * view, so the activity's fields are usable only after construction and are null again after
 * unbind. unbind may run once; a second call throws.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.view.TaskProgressView;

public class SigninActivity_ViewBinding implements Unbinder {
  private SigninActivity target;

  private View mIvBackView;

  private View mTvSigninView;

  @UiThread
  public SigninActivity_ViewBinding(SigninActivity target) {
    // With no root given, the window's decor view is the root, so ids are looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninActivity_ViewBinding(final SigninActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field and method, when the layout lacks this id, so a
    // missing view fails here rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    // The back arrow and the sign-in text both call the same onViewClicked(View), so the activity
    // must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvGlobCount = Utils.findRequiredViewAsType(source, R.id.tv_glob_count, "field 'mTvGlobCount'", TextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
    target.mTpvProgress = Utils.findRequiredViewAsType(source, R.id.tpv_progress, "field 'mTpvProgress'", TaskProgressView.class);
    target.mIvCurrent = Utils.findRequiredViewAsType(source, R.id.iv_current, "field 'mIvCurrent'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_signin, "field 'mTvSignin' and method 'onViewClicked'");
    target.mTvSignin = Utils.castView(view, R.id.tv_signin, "field 'mTvSignin'", TextView.class);
    mTvSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSignInHint = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_hint, "field 'mTvSignInHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running the cleanup twice.
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvAvatar = null;
    target.mTvGlobCount = null;
    target.mTvNickname = null;
    target.mRlHead = null;
    target.mTpvProgress = null;
    target.mIvCurrent = null;
    target.mTvSignin = null;
    target.mTvSignInHint = null;

    // Detaching the listeners drops the anonymous classes that hold the activity.
    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mTvSigninView.setOnClickListener(null);
    mTvSigninView = null;
  }
}
