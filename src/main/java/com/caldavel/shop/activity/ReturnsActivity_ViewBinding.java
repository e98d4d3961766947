/*
 * Binds the after-sale screen's twelve views to the activity's fields by resource ID. Clicks on
 * the submit text and the back icon go to the activity's onViewClicked(View), which tells them
 * apart by ID. The constructor throws if a required view is missing or has a different type, so
 * the layout must already be set. unbind() clears the fields, detaches both click listeners and
 * may run only once.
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

public class ReturnsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the bindings as already released.
   */
  private ReturnsActivity target;

  /**
   * Kept only so unbind() can remove the listeners set on these two views.
   */
  private View ivRightTextClickView;
  private View ivBackClickView;

  @UiThread
  public ReturnsActivity_ViewBinding(ReturnsActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReturnsActivity_ViewBinding(final ReturnsActivity target, View source) {
    this.target = target;

    View view;
    target.mIvRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
    // mIvRightText is cast to TextView despite its prefix; a view of any other type makes the cast
    // throw.
    view = Utils.findRequiredView(source, R.id.iv_right_text, "field 'mIvRightText' and method 'onViewClicked'");
    target.mIvRightText = Utils.castView(view, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
    ivRightTextClickView = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap on
    // submit calls onViewClicked once instead of starting two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRbQuality = Utils.findRequiredViewAsType(source, R.id.rb_quality, "field 'mRbQuality'", RadioButton.class);
    target.mRbOther = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'mRbOther'", RadioButton.class);
    target.mRgProblemType = Utils.findRequiredViewAsType(source, R.id.rg_problem_type, "field 'mRgProblemType'", RadioGroup.class);
    target.mEtProblem = Utils.findRequiredViewAsType(source, R.id.et_problem, "field 'mEtProblem'", EditText.class);
    target.mTvProblemSize = Utils.findRequiredViewAsType(source, R.id.tv_problem_size, "field 'mTvProblemSize'", TextView.class);
    // mLlPics must be a LinearLayout, because the activity adds image tiles to it with
    // LinearLayout parameters.
    target.mLlPics = Utils.findRequiredViewAsType(source, R.id.ll_pics, "field 'mLlPics'", LinearLayout.class);
    target.mEtContactsName = Utils.findRequiredViewAsType(source, R.id.et_contacts_name, "field 'mEtContactsName'", EditText.class);
    target.mEtContactsWay = Utils.findRequiredViewAsType(source, R.id.et_contacts_way, "field 'mEtContactsWay'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnsActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRightIcon = null;
    target.mIvRightText = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mRbQuality = null;
    target.mRbOther = null;
    target.mRgProblemType = null;
    target.mEtProblem = null;
    target.mTvProblemSize = null;
    target.mLlPics = null;
    target.mEtContactsName = null;
    target.mEtContactsWay = null;

    // The anonymous listeners capture the activity, so they are detached to stop the views from
    // keeping it alive.
    ivRightTextClickView.setOnClickListener(null);
    ivRightTextClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
  }
}
