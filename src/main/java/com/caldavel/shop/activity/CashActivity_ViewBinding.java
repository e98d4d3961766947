/*
 * Connects CashActivity to its layout by looking up twelve views by id and storing them in the
 * activity's fields. The back, send-code and confirm views also get click listeners that call the
 * activity's onViewClicked. unbind clears every field and detaches those three listeners, and it
 * can run only once.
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

public class CashActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the already-unbound flag.
   */
  private CashActivity target;

  /**
   * The three clickable views are held so unbind can remove their listeners.
   */
  private View view2131296444;

  private View view2131297406;

  private View view2131297108;

  @UiThread
  public CashActivity_ViewBinding(CashActivity target) {
    // Searches from the window's decor view, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashActivity_ViewBinding(final CashActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped first and then cast, so one lookup serves both the field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // Debounced so a rapid second tap is dropped, which keeps the confirm button from submitting
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each required lookup throws if the id is absent from the layout or the view is not of the
    // given class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    target.mTvCashHint = Utils.findRequiredViewAsType(source, R.id.tv_cash_hine, "field 'mTvCashHint'", TextView.class);
    target.mLLAcount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'mLLAcount'", LinearLayout.class);
    target.mLLAcountName = Utils.findRequiredViewAsType(source, R.id.ll_account_name, "field 'mLLAcountName'", LinearLayout.class);
    target.mEtAliName = Utils.findRequiredViewAsType(source, R.id.et_ali_name, "field 'mEtAliName'", EditText.class);
    target.mEtAliAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_acount, "field 'mEtAliAccount'", EditText.class);
    // et_phone is bound as a TextView, matching the field's declared type.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_sms, "field 'mTvSendSms' and method 'onViewClicked'");
    target.mTvSendSms = Utils.castView(view, R.id.tv_send_sms, "field 'mTvSendSms'", TextView.class);
    view2131297406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'mEtPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_conform, "field 'mTvConform' and method 'onViewClicked'");
    target.mTvConform = Utils.castView(view, R.id.tv_conform, "field 'mTvConform'", TextView.class);
    view2131297108 = view;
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
    CashActivity target = this.target;
    // Calling unbind twice fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvBalance = null;
    target.mTvCashHint = null;
    target.mLLAcount = null;
    target.mLLAcountName = null;
    target.mEtAliName = null;
    target.mEtAliAccount = null;
    target.mEtPhone = null;
    target.mTvSendSms = null;
    target.mEtPhoneCode = null;
    target.mTvConform = null;

    // Listeners are removed so the views stop calling into the released activity.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131297406.setOnClickListener(null);
    view2131297406 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
  }
}
