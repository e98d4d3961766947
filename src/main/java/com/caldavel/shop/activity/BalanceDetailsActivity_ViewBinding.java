/*
 * Binds BalanceDetailsActivity's back button, title, tab layout and pager into its fields, and
 * routes back-button clicks to the no-argument onViewClicked(). unbind clears the fields and that
 * listener, and throws if called a second time.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class BalanceDetailsActivity_ViewBinding implements Unbinder {
    private BalanceDetailsActivity target;

    /**
     * The back view, kept only so unbind can remove its listener.
     */
    private View view2131296444;

    @UiThread
    public BalanceDetailsActivity_ViewBinding(BalanceDetailsActivity target) {
        // Uses the decor view as the lookup root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BalanceDetailsActivity_ViewBinding(final BalanceDetailsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument handler, because only one view is routed here and no
                // source needs to be distinguished.
                target.onViewClicked();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tab_FindFragment_titlea, "field 'mTablayout'", TabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpagera, "field 'mViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a repeated unbind throw.
        BalanceDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTablayout = null;
        target.mViewpager = null;

        // Removing the listener breaks the chain from the view, through the anonymous listener,
        // back to the activity.
        view2131296444.setOnClickListener(null);
        view2131296444 = null;
    }
}
