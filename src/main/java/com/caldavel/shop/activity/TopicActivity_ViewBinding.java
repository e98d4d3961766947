package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

/**
 * Binds TopicActivity's back button. The field is a Kotlin internal property, so it is set through its
 * setter, whose name carries the module name (shop).
 */
public class TopicActivity_ViewBinding implements Unbinder {
  private TopicActivity target;

  @UiThread
  public TopicActivity_ViewBinding(TopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicActivity_ViewBinding(TopicActivity target, View source) {
    this.target = target;

    target.setMIvBack$shop(Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setMIvBack$shop(null);
  }
}
