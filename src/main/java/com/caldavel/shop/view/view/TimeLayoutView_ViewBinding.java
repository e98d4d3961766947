/*
 * Fills the nine digit and unit TextView fields of a TimeLayoutView by looking up their ids, and
 * nulls them again on unbind.
 */
package com.caldavel.shop.view.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class TimeLayoutView_ViewBinding implements Unbinder {
  private TimeLayoutView target;

  @UiThread
  public TimeLayoutView_ViewBinding(TimeLayoutView target) {
    // Searches the target itself, which works because TimeLayoutView inflates its layout into
    // itself before binding.
    this(target, target);
  }

  @UiThread
  public TimeLayoutView_ViewBinding(TimeLayoutView target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is absent or is not a TextView. The quoted field
    // name identifies the failing field in that error.
    target.mTvHour1 = Utils.findRequiredViewAsType(source, R.id.tv_hour1, "field 'mTvHour1'", TextView.class);
    target.mTvHour2 = Utils.findRequiredViewAsType(source, R.id.tv_hour2, "field 'mTvHour2'", TextView.class);
    target.mTvHourText = Utils.findRequiredViewAsType(source, R.id.tv_hour_text, "field 'mTvHourText'", TextView.class);
    target.mTvMinute1 = Utils.findRequiredViewAsType(source, R.id.tv_minute1, "field 'mTvMinute1'", TextView.class);
    target.mTvMinute2 = Utils.findRequiredViewAsType(source, R.id.tv_minute2, "field 'mTvMinute2'", TextView.class);
    target.mTvMinuteText = Utils.findRequiredViewAsType(source, R.id.tv_minute_text, "field 'mTvMinuteText'", TextView.class);
    target.mTvSecond1 = Utils.findRequiredViewAsType(source, R.id.tv_second1, "field 'mTvSecond1'", TextView.class);
    target.mTvSecond2 = Utils.findRequiredViewAsType(source, R.id.tv_second2, "field 'mTvSecond2'", TextView.class);
    target.mTvSecondText = Utils.findRequiredViewAsType(source, R.id.tv_second_text, "field 'mTvSecondText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLayoutView target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, TimeLayoutView.setText skips its updates.
    target.mTvHour1 = null;
    target.mTvHour2 = null;
    target.mTvHourText = null;
    target.mTvMinute1 = null;
    target.mTvMinute2 = null;
    target.mTvMinuteText = null;
    target.mTvSecond1 = null;
    target.mTvSecond2 = null;
    target.mTvSecondText = null;
  }
}
