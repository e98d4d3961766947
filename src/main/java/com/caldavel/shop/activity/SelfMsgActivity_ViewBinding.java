/*
 * Attaches the message screen's five views to the fields of a SelfMsgActivity and sends clicks on
 * the back button and on the right-hand text to its onViewClicked(View). The constructor fills the
 * fields, and unbind later nulls them and removes the two click listeners, which it may do only
 * once.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class SelfMsgActivity_ViewBinding implements Unbinder {
    private SelfMsgActivity target;

    /**
     * These two fields keep the clicked views, so unbind can remove their listeners after the
     * activity's fields are already null.
     */
    private View view2131296444;
    private View view2131296542;

    @UiThread
    public SelfMsgActivity_ViewBinding(SelfMsgActivity target) {
        // Searches the whole window, starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelfMsgActivity_ViewBinding(final SelfMsgActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the quoted field if the id is missing
        // under source.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296444 = view;
        // The debouncing listener lets a quick double tap on back call onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right_text, "field 'mIvRightText' and method 'onViewClicked'");
        target.mIvRightText = Utils.castView(view, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
        view2131296542 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecycview = Utils.findRequiredViewAsType(source, R.id.recycview, "field 'mRecycview'", RecyclerView.class);
        // mSrlRefresh is the field SelfMsgActivity's response handlers check for null, so nulling
        // it in unbind makes those handlers stop early.
        target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", android.support.v4.widget.SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelfMsgActivity target = this.target;
        // Clearing target before the rest makes a second unbind throw instead of working on views
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mIvRightText = null;
        target.mTvTitle = null;
        target.mRecycview = null;
        target.mSrlRefresh = null;

        // Removing the listeners releases the references they hold to target.
        view2131296444.setOnClickListener(null);
        view2131296444 = null;
        view2131296542.setOnClickListener(null);
        view2131296542 = null;
    }
}
