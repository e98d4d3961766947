/*
 * Connects LoginFlowActivity's annotated fields and click handler to the views of its layout, and
 * undoes that link on unbind. The constructor looks up each id in the given root view and stores
 * the result in the activity field. For the seven clickable views it also keeps the view here and
 * sets a DebouncingOnClickListener that forwards to onViewClicked. unbind() clears the activity
 * fields and detaches each stored listener, and it throws if called a second time.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.PinEntryEditText;

public class LoginFlowActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private LoginFlowActivity target;

  /**
   * The seven view fields keep the clickable views so that unbind can remove their listeners
   * without looking them up again.
   */
  private View view2131296662;

  private View view2131296661;

  private View view2131296660;

  private View view2131296444;

  private View view2131297270;

  private View view2131297333;

  private View view2131297105;

  @UiThread
  public LoginFlowActivity_ViewBinding(LoginFlowActivity target) {
    // Without an explicit root the window's decor view is searched, so every bound id must exist
    // in the activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginFlowActivity_ViewBinding(final LoginFlowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one call; the quoted text names the field in
    // the failure message if the view is missing or of another type.
    target.mLlLoginPhone = Utils.findRequiredViewAsType(source, R.id.ll_login_phone, "field 'mLlLoginPhone'", LinearLayout.class);
    // Clickable views are found and cast in two steps so the same view object can be kept here and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.ll_login_wechat, "field 'mLlLoginWechat' and method 'onViewClicked'");
    target.mLlLoginWechat = Utils.castView(view, R.id.ll_login_wechat, "field 'mLlLoginWechat'", LinearLayout.class);
    view2131296662 = view;
    // Every listener forwards to the same onViewClicked, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_qq, "field 'mLlLoginQq' and method 'onViewClicked'");
    target.mLlLoginQq = Utils.castView(view, R.id.ll_login_qq, "field 'mLlLoginQq'", LinearLayout.class);
    view2131296661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_pwd, "field 'mLlLoginPwd' and method 'onViewClicked'");
    target.mLlLoginPwd = Utils.castView(view, R.id.ll_login_pwd, "field 'mLlLoginPwd'", LinearLayout.class);
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling only fill the activity field.
    target.mTvHintTitle = Utils.findRequiredViewAsType(source, R.id.tv_hint_title, "field 'mTvHintTitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvHintSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_hint_subtitle, "field 'mTvHintSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    view2131297270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlStep1 = Utils.findRequiredViewAsType(source, R.id.rl_step1, "field 'mRlStep1'", RelativeLayout.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mTvCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'mTvProtocol' and method 'onViewClicked'");
    target.mTvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    view2131297333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlProtocol = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'mLlProtocol'", LinearLayout.class);
    // The pet_input view is bound to the field mGpvCode as a PinEntryEditText.
    target.mGpvCode = Utils.findRequiredViewAsType(source, R.id.pet_input, "field 'mGpvCode'", PinEntryEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    view2131297105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlStep2 = Utils.findRequiredViewAsType(source, R.id.ll_step2, "field 'mLlStep2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFlowActivity target = this.target;
    // A second call fails fast instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the guard above trips on any later call.
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.mLlLoginPhone = null;
    target.mLlLoginWechat = null;
    target.mLlLoginQq = null;
    target.mLlLoginPwd = null;
    target.mIvBack = null;
    target.mTvHintTitle = null;
    target.mEtPhone = null;
    target.mTvHintSubtitle = null;
    target.mTvNext = null;
    target.mRlStep1 = null;
    target.mTvPhone = null;
    target.mTvCountdown = null;
    target.mTvProtocol = null;
    target.mLlProtocol = null;
    target.mGpvCode = null;
    target.mTvCommit = null;
    target.mLlStep2 = null;

    // Listeners are removed so the views no longer reach the activity through the forwarding
    // listener, then each stored view is released.
    view2131296662.setOnClickListener(null);
    view2131296662 = null;
    view2131296661.setOnClickListener(null);
    view2131296661 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297270.setOnClickListener(null);
    view2131297270 = null;
    view2131297333.setOnClickListener(null);
    view2131297333 = null;
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
  }
}
