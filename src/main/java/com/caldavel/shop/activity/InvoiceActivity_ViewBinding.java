/*
 * Connects InvoiceActivity's annotated view fields to the views in a layout and routes clicks on
 * three of them to onViewClicked. Each field is looked up by id under a source view and cast to
 * its declared type, failing with an exception if the view is missing or of another type. The
 * three clickable views are kept in fields of this binding so that unbind can remove their
 * listeners. unbind sets every bound field to null and can run only once.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; its null value marks the bindings as cleared.
   */
  private InvoiceActivity target;

  /**
   * Kept, like the two fields below, only so unbind can detach the click listener.
   */
  private View ivBackView;

  private View llTitleView;

  private View tvConformView;

  @UiThread
  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent under source; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    // Throws if the found view is not an ImageView.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Combines the lookup and the cast, with the same failures as the two-step form above.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRightText = Utils.findRequiredViewAsType(source, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
    target.mRbPersonageInvoice = Utils.findRequiredViewAsType(source, R.id.rb_personage_invoice, "field 'mRbPersonageInvoice'", RadioButton.class);
    target.mRbCompanyInvoice = Utils.findRequiredViewAsType(source, R.id.rb_company_invoice, "field 'mRbCompanyInvoice'", RadioButton.class);
    target.mRbNoInvoice = Utils.findRequiredViewAsType(source, R.id.rb_no_invoice, "field 'mRbNoInvoice'", RadioButton.class);
    target.mRgProblemType = Utils.findRequiredViewAsType(source, R.id.rg_problem_type, "field 'mRgProblemType'", RadioGroup.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'mLlTitle' and method 'onViewClicked'");
    target.mLlTitle = Utils.castView(view, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    llTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'mEtNumber'", EditText.class);
    target.mLlNumber = Utils.findRequiredViewAsType(source, R.id.ll_number, "field 'mLlNumber'", RelativeLayout.class);
    target.mSpSpinner = Utils.findRequiredViewAsType(source, R.id.sp_spinner, "field 'mSpSpinner'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mEtContactWay = Utils.findRequiredViewAsType(source, R.id.et_contact_way, "field 'mEtContactWay'", EditText.class);
    target.mLlContactWay = Utils.findRequiredViewAsType(source, R.id.ll_contact_way, "field 'mLlContactWay'", LinearLayout.class);
    target.mEtBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'mEtBankAccount'", EditText.class);
    target.mLlBankAccount = Utils.findRequiredViewAsType(source, R.id.ll_bank_account, "field 'mLlBankAccount'", LinearLayout.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEtEmail'", EditText.class);
    target.mLlEmail = Utils.findRequiredViewAsType(source, R.id.ll_email, "field 'mLlEmail'", LinearLayout.class);
    target.mLlInvoiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_invoice_info, "field 'mLlInvoiceInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_conform, "field 'mTvConform' and method 'onViewClicked'");
    target.mTvConform = Utils.castView(view, R.id.tv_conform, "field 'mTvConform'", TextView.class);
    tvConformView = view;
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
    InvoiceActivity target = this.target;
    // A second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the state counts as unbound before the fields are reset.
    this.target = null;

    // Nulling the fields lets the activity's code detect cleared views, as its null checks on
    // mSpSpinner do.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvRightText = null;
    target.mRbPersonageInvoice = null;
    target.mRbCompanyInvoice = null;
    target.mRbNoInvoice = null;
    target.mRgProblemType = null;
    target.mEtTitle = null;
    target.mLlTitle = null;
    target.mEtNumber = null;
    target.mLlNumber = null;
    target.mSpSpinner = null;
    target.mLlContent = null;
    target.mEtContactWay = null;
    target.mLlContactWay = null;
    target.mEtBankAccount = null;
    target.mLlBankAccount = null;
    target.mEtEmail = null;
    target.mLlEmail = null;
    target.mLlInvoiceInfo = null;
    target.mTvConform = null;

    // Removing the listeners drops the anonymous objects that hold a reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llTitleView.setOnClickListener(null);
    llTitleView = null;
    tvConformView.setOnClickListener(null);
    tvConformView = null;
  }
}
