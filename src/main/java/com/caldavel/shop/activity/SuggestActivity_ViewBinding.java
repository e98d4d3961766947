/*
 * Wires a SuggestActivity to its layout: the constructor finds each required view by id, stores it
 * in the activity's field and attaches debounced click handlers, and unbind reverses all of it.
 * The back icon and the right-hand text both forward to the same onViewClicked(View), so the
 * activity must tell them apart by the view it receives. Every lookup is required, so the
 * constructor must run after the content view is set; ButterKnife's Utils throws, naming the
 * field, when an id is absent.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class SuggestActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private SuggestActivity target;

  /**
   * Kept apart from target.mIvBack because unbind nulls the activity's field first and still needs
   * this view to detach its listener.
   */
  private View ivBackView;

  private View ivRightTextView;

  @UiThread
  public SuggestActivity_ViewBinding(SuggestActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestActivity_ViewBinding(final SuggestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that arrives before its shared debounce resets, so a
    // fast double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_text, "field 'mIvRightText' and method 'onViewClicked'");
    target.mIvRightText = Utils.castView(view, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
    ivRightTextView = view;
    // Same handler as the back icon; both clicks land in one method, separated only by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no listener; findRequiredViewAsType both finds and casts, failing with a
    // message naming the field if the view is absent or of another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRbBuyProblem = Utils.findRequiredViewAsType(source, R.id.rb_buy_problem, "field 'mRbBuyProblem'", RadioButton.class);
    target.mRbPostProblem = Utils.findRequiredViewAsType(source, R.id.rb_post_problem, "field 'mRbPostProblem'", RadioButton.class);
    target.mRbAfterProblem = Utils.findRequiredViewAsType(source, R.id.rb_after_problem, "field 'mRbAfterProblem'", RadioButton.class);
    target.mRbOtherProblem = Utils.findRequiredViewAsType(source, R.id.rb_other_problem, "field 'mRbOtherProblem'", RadioButton.class);
    target.mRgProblemType = Utils.findRequiredViewAsType(source, R.id.rg_problem_type, "field 'mRgProblemType'", RadioGroup.class);
    target.mEtSuggest = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'mEtSuggest'", EditText.class);
    target.mEtContactWay = Utils.findRequiredViewAsType(source, R.id.et_contact_way, "field 'mEtContactWay'", EditText.class);
    target.mLlUpflie = Utils.findRequiredViewAsType(source, R.id.ll_upflie, "field 'mLlUpflie'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestActivity target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvRightText = null;
    target.mTvTitle = null;
    target.mRbBuyProblem = null;
    target.mRbPostProblem = null;
    target.mRbAfterProblem = null;
    target.mRbOtherProblem = null;
    target.mRgProblemType = null;
    target.mEtSuggest = null;
    target.mEtContactWay = null;
    target.mLlUpflie = null;

    // Removing the listeners drops the anonymous handlers' references to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivRightTextView.setOnClickListener(null);
    ivRightTextView = null;
  }
}
