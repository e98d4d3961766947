/*
 * Connects a MillTimeView to the ten TextViews of its inflated layout and later disconnects them.
 * The constructors look up each id under the source view and assign the typed result to the
 * matching package-visible field of the target. unbind clears those fields and its own target
 * reference, so a second call throws IllegalStateException.
 */
package com.caldavel.shop.view.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class MillTimeView_ViewBinding implements Unbinder {
  private MillTimeView target;

  @UiThread
  public MillTimeView_ViewBinding(MillTimeView target) {
    // Uses the view itself as the search root, since MillTimeView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public MillTimeView_ViewBinding(MillTimeView target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the quoted field if the id is absent or is not a
    // TextView.
    target.mTvHour1 = Utils.findRequiredViewAsType(source, R.id.tv_hour1, "field 'mTvHour1'", TextView.class);
    target.mTvHour2 = Utils.findRequiredViewAsType(source, R.id.tv_hour2, "field 'mTvHour2'", TextView.class);
    target.mTvHourText = Utils.findRequiredViewAsType(source, R.id.tv_hour_text, "field 'mTvHourText'", TextView.class);
    target.mTvMinute1 = Utils.findRequiredViewAsType(source, R.id.tv_minute1, "field 'mTvMinute1'", TextView.class);
    target.mTvMinute2 = Utils.findRequiredViewAsType(source, R.id.tv_minute2, "field 'mTvMinute2'", TextView.class);
    target.mTvMinuteText = Utils.findRequiredViewAsType(source, R.id.tv_minute_text, "field 'mTvMinuteText'", TextView.class);
    target.mTvSecond1 = Utils.findRequiredViewAsType(source, R.id.tv_second1, "field 'mTvSecond1'", TextView.class);
    target.mTvSecond2 = Utils.findRequiredViewAsType(source, R.id.tv_second2, "field 'mTvSecond2'", TextView.class);
    target.mTvSecondText = Utils.findRequiredViewAsType(source, R.id.tv_second_text, "field 'mTvSecondText'", TextView.class);
    target.mTvMill = Utils.findRequiredViewAsType(source, R.id.tv_mill, "field 'mTvMill'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MillTimeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the null check above catches any repeated call.
    this.target = null;

    // Once these are null, MillTimeView.setText skips its updates, because it checks mTvHour1.
    target.mTvHour1 = null;
    target.mTvHour2 = null;
    target.mTvHourText = null;
    target.mTvMinute1 = null;
    target.mTvMinute2 = null;
    target.mTvMinuteText = null;
    target.mTvSecond1 = null;
    target.mTvSecond2 = null;
    target.mTvSecondText = null;
    target.mTvMill = null;
  }
}
