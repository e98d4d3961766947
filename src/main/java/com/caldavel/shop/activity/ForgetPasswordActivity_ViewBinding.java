/*
 * Connects ForgetPasswordActivity's fields to views in its layout, and routes clicks on the back
 * image, the send-code area and the confirm text to onViewClicked. The constructor fills every
 * field. unbind nulls them and detaches the three listeners it attached. unbind may run only once
 * per binding, because a second call throws.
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

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is detected.
   */
  private ForgetPasswordActivity target;

  /**
   * References to the three clickable views, kept so unbind can detach their listeners.
   */
  private View view2131296444;

  private View view2131297108;

  private View view2131296945;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id isn't in the layout, using the description text in its
    // message; castView then checks the type.
    view = Utils.findRequiredView(source, 2131296444, "field 'mReturnHome' and method 'onViewClicked'");
    target.mReturnHome = Utils.castView(view, 2131296444, "field 'mReturnHome'", ImageView.class);
    view2131296444 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // can't fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no click handler are found and cast in one step.
    target.mPhoneYans = Utils.findRequiredViewAsType(source, R.id.phone_yans, "field 'mPhoneYans'", EditText.class);
    target.mMsmYanss = Utils.findRequiredViewAsType(source, R.id.msm_yanss, "field 'mMsmYanss'", EditText.class);
    target.mSenMsmAuthMa = Utils.findRequiredViewAsType(source, R.id.sen_msm_auth_ma, "field 'mSenMsmAuthMa'", ImageView.class);
    target.mSenMsmAuth = Utils.findRequiredViewAsType(source, R.id.sen_msm_auth, "field 'mSenMsmAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sen_yanzheng, "field 'mSenYanzheng' and method 'onViewClicked'");
    target.mSenYanzheng = Utils.castView(view, R.id.sen_yanzheng, "field 'mSenYanzheng'", RelativeLayout.class);
    view2131296945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNewPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'mNewPassword'", EditText.class);
    target.mXinpassword = Utils.findRequiredViewAsType(source, R.id.xinpassword, "field 'mXinpassword'", EditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_conform, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_conform, "field 'mTvConfirm'", TextView.class);
    view2131297108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'mLlPhone'", LinearLayout.class);
    target.mLlSmsCode = Utils.findRequiredViewAsType(source, R.id.ll_sms_code, "field 'mLlSmsCode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind call fails here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReturnHome = null;
    target.mPhoneYans = null;
    target.mMsmYanss = null;
    target.mSenMsmAuthMa = null;
    target.mSenMsmAuth = null;
    target.mSenYanzheng = null;
    target.mNewPassword = null;
    target.mXinpassword = null;
    target.mTvTitle = null;
    target.mTvConfirm = null;
    target.mLlPhone = null;
    target.mLlSmsCode = null;

    // Detaching the listeners stops each view from holding the activity through the anonymous
    // listener after unbinding.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296945.setOnClickListener(null);
    view2131296945 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
  }
}
