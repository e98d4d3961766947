/*
 * Finds thirteen views of MessageActivity by id inside the source view and assigns them to its
 * fields. It sends clicks on the back icon and on the three message rows to onViewClicked(View).
 * Each clickable view is also kept in a private field, so unbind can later detach its listener.
 * unbind clears both the activity fields and these view fields, and it may run only once.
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

public class MessageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here. unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private MessageActivity target;

  /**
   * Holds the back icon view so unbind can remove its click listener. The other three View fields
   * do the same for the three message rows.
   */
  private View view2131296444;

  private View view2131296880;

  private View view2131296910;

  private View view2131296838;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Searches the whole window's decor view, so the layout must already be set on the activity,
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is what the lookup reports if the view is missing or has the wrong
    // type.
    target.mIvRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
    target.mIvRightText = Utils.findRequiredViewAsType(source, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
    // The back icon is looked up once as a plain View because it serves both as the mIvBack field
    // and as the click source. castView then checks its type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131296444 = view;
    // The clicked view itself is passed on, so onViewClicked receives which of the four views was
    // tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvMyIcon = Utils.findRequiredViewAsType(source, R.id.iv_my_icon, "field 'mIvMyIcon'", ImageView.class);
    target.mTvMyMsgNew = Utils.findRequiredViewAsType(source, R.id.tv_my_msg_new, "field 'mTvMyMsgNew'", TextView.class);
    // The row follows the same pattern as the back icon: a single lookup fills the field, is
    // stored for unbind, and gets the shared click handler.
    view = Utils.findRequiredView(source, R.id.rl_my_msg, "field 'mRlMyMsg' and method 'onViewClicked'");
    target.mRlMyMsg = Utils.castView(view, R.id.rl_my_msg, "field 'mRlMyMsg'", RelativeLayout.class);
    view2131296880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvActionIcon = Utils.findRequiredViewAsType(source, R.id.iv_action_icon, "field 'mIvActionIcon'", ImageView.class);
    target.mTvActionMsgNew = Utils.findRequiredViewAsType(source, R.id.tv_action_msg_new, "field 'mTvActionMsgNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_action_msg, "field 'mRlActionMsg' and method 'onViewClicked'");
    target.mRlActionMsg = Utils.castView(view, R.id.rl_action_msg, "field 'mRlActionMsg'", RelativeLayout.class);
    view2131296838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvSysMsgNew = Utils.findRequiredViewAsType(source, R.id.tv_sys_msg_new, "field 'mTvSysMsgNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_sys_msg, "field 'mRlSysMsg' and method 'onViewClicked'");
    target.mRlSysMsg = Utils.castView(view, R.id.rl_sys_msg, "field 'mRlSysMsg'", RelativeLayout.class);
    view2131296910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity no longer points at the views after unbinding.
    target.mIvRightIcon = null;
    target.mIvRightText = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvMyIcon = null;
    target.mTvMyMsgNew = null;
    target.mRlMyMsg = null;
    target.mIvActionIcon = null;
    target.mTvActionMsgNew = null;
    target.mRlActionMsg = null;
    target.mIvIcon = null;
    target.mTvSysMsgNew = null;
    target.mRlSysMsg = null;

    // Removing the listeners drops the anonymous listeners, each of which holds the activity, from
    // the views.
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296880.setOnClickListener(null);
    view2131296880 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131296910.setOnClickListener(null);
    view2131296910 = null;
  }
}
