package com.caldavel.shop.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

/**
 * Connects the child views of an InfoItemView to its fields and clears those fields later. The
 * constructor resolves each view by id and assigns it. unbind must be called at most once, after
 * binding, and drops every reference.
 */
public class InfoItemView_ViewBinding implements Unbinder {
    private InfoItemView target;

    /**
     * Uses the target itself as the view to search, so InfoItemView has to be a View that holds
     * these ids.
     */
    @UiThread
    public InfoItemView_ViewBinding(InfoItemView target) {
        this(target, target);
    }

    @UiThread
    public InfoItemView_ViewBinding(InfoItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has the wrong type. The
        // quoted field name goes into that error message.
        target.mIvItemLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_left_icon, "field 'mIvItemLeftIcon'", ImageView.class);
        target.mTvItemLeftText = Utils.findRequiredViewAsType(source, R.id.tv_item_left_text, "field 'mTvItemLeftText'", TextView.class);
        target.mTvItemRightText = Utils.findRequiredViewAsType(source, R.id.tv_item_right_text, "field 'mTvItemRightText'", TextView.class);
        target.mIvItemRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_right_icon, "field 'mIvItemRightIcon'", ImageView.class);
        target.mIvItemRightMore = Utils.findRequiredViewAsType(source, R.id.iv_item_right_more, "field 'mIvItemRightMore'", ImageView.class);
        // Plain View fields need no cast, so findRequiredView is used here.
        target.mVItemLine = Utils.findRequiredView(source, R.id.v_item_line, "field 'mVItemLine'");
        target.mVItemSpace = Utils.findRequiredView(source, R.id.v_item_space, "field 'mVItemSpace'");
        target.mRlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRlItem'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields are nulled, so a second unbind throws
        // IllegalStateException instead of running again. Subclasses that override this must call
        // super because of @CallSuper.
        InfoItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the target stop holding its child views after unbinding.
        target.mIvItemLeftIcon = null;
        target.mTvItemLeftText = null;
        target.mTvItemRightText = null;
        target.mIvItemRightIcon = null;
        target.mIvItemRightMore = null;
        target.mVItemLine = null;
        target.mVItemSpace = null;
        target.mRlItem = null;
    }
}
