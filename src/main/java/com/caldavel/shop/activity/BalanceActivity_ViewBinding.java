/*
 * Binds BalanceActivity's title bar and balance views into its fields and sends clicks on five
 * views to onViewClicked(View). The five clickable views are the right-hand text, back, recharge,
 * cash and the cash row. unbind reverses this. The constructor finds each id under a root view and
 * casts it to the field's type, and ButterKnife fails with the description string when a view is
 * missing or mistyped. The clickable views are also held in this object's fields so unbind can
 * remove their listeners. A second unbind throws.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class BalanceActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind nulls it, which marks this binding as spent.
     */
    private BalanceActivity target;

    /**
     * Views carrying click listeners, retained only so unbind can detach them.
     */
    private View view2131296542;
    private View view2131296444;
    private View view2131297350;
    private View view2131297086;
    private View view2131296605;

    @UiThread
    public BalanceActivity_ViewBinding(BalanceActivity target) {
        // Looks up views under the window's decor view, so the activity's content must already
        // contain every bound id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
        this.target = target;

        View view;
        // Found as a plain View first so the same instance can be cast into the field and also
        // given the listener.
        view = Utils.findRequiredView(source, R.id.iv_right_text, "field 'mIvRightText' and method 'onViewClicked'");
        target.mIvRightText = Utils.castView(view, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
        view2131296542 = view;
        // DebouncingOnClickListener suppresses a rapid repeat click. Every clickable view forwards
        // to one onViewClicked, which switches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view2131296444 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title and the three amount views are bound by type only and receive no listener.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvUsableBalance = Utils.findRequiredViewAsType(source, R.id.tv_usable_balance, "field 'mTvUsableBalance'", TextView.class);
        target.mTvTotalBalance = Utils.findRequiredViewAsType(source, R.id.tv_total_balance, "field 'mTvTotalBalance'", TextView.class);
        target.mTvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'mTvCashBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'mTvRecharge' and method 'onViewClicked'");
        target.mTvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'mTvRecharge'", TextView.class);
        view2131297350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cash, "field 'mTvCash' and method 'onViewClicked'");
        target.mTvCash = Utils.castView(view, R.id.tv_cash, "field 'mTvCash'", TextView.class);
        view2131297086 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_cash, "field 'mLlCash' and method 'onViewClicked'");
        target.mLlCash = Utils.castView(view, R.id.ll_cash, "field 'mLlCash'", LinearLayout.class);
        view2131296605 = view;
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
        // target is read and cleared first, so a repeated call throws instead of running the
        // clearing twice.
        BalanceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the activity's references to its views after unbinding.
        target.mIvRightText = null;
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTvUsableBalance = null;
        target.mTvTotalBalance = null;
        target.mTvCashBalance = null;
        target.mTvRecharge = null;
        target.mTvCash = null;
        target.mLlCash = null;

        // Removing each listener breaks the chain from the view, through the anonymous listener,
        // back to the activity. The held view fields are then nulled too.
        view2131296542.setOnClickListener(null);
        view2131296542 = null;
        view2131296444.setOnClickListener(null);
        view2131296444 = null;
        view2131297350.setOnClickListener(null);
        view2131297350 = null;
        view2131297086.setOnClickListener(null);
        view2131297086 = null;
        view2131296605.setOnClickListener(null);
        view2131296605 = null;
    }
}
