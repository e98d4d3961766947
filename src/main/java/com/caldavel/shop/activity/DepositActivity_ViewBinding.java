/*
 * Connects DepositActivity's layout to its fields and click handler. The constructor looks up each
 * required view in the source tree and casts it into the matching field. For the seven clickable
 * views it also keeps a reference and installs a listener that forwards to onViewClicked. unbind
 * reverses all of this and may run only once per binding.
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

public class DepositActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind; a null here marks the binding as already released.
     */
    private DepositActivity target;
    /**
     * The view references are kept only so unbind can detach their listeners; the activity's own
     * fields are nulled separately.
     */
    private View rightTextView;
    private View backView;
    private View pricingTypeView;
    private View setCountView;
    private View setTimeView;
    private View agreementDetailsView;

    private View payView;

    /**
     * Binds against the activity's window decor view, so the activity's content must already be
     * set when this runs.
     */
    @UiThread
    public DepositActivity_ViewBinding(DepositActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DepositActivity_ViewBinding(final DepositActivity target, View source) {
        this.target = target;
        // Fails with this description if the id is missing from the layout, so a renamed id shows
        // up at bind time rather than as a null field later.
        View view = Utils.findRequiredView(source, R.id.iv_right_text, "field 'mIvRightText' and method 'onViewClicked'");
        target.mIvRightText = Utils.castView(view, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
        this.rightTextView = view;
        // Every clickable view forwards to the one onViewClicked, which switches on the view id;
        // the debouncing base class filters rapid repeated clicks before doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views without click handling are looked up and cast in one step and need no stored
        // reference.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvPricingType = Utils.findRequiredViewAsType(source, R.id.tv_pricing_type, "field 'mTvPricingType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_pricing_type, "field 'mRlPricingType' and method 'onViewClicked'");
        target.mRlPricingType = Utils.castView(view, R.id.rl_pricing_type, "field 'mRlPricingType'", RelativeLayout.class);
        this.pricingTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvSetCount = Utils.findRequiredViewAsType(source, R.id.tv_set_count, "field 'mTvSetCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_set_count, "field 'mRlSetCount' and method 'onViewClicked'");
        target.mRlSetCount = Utils.castView(view, R.id.rl_set_count, "field 'mRlSetCount'", RelativeLayout.class);
        this.setCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvSetTime = Utils.findRequiredViewAsType(source, R.id.tv_set_time, "field 'mTvSetTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_set_time, "field 'mRlSetTime' and method 'onViewClicked'");
        target.mRlSetTime = Utils.castView(view, R.id.rl_set_time, "field 'mRlSetTime'", RelativeLayout.class);
        this.setTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvAgreementHint = Utils.findRequiredViewAsType(source, R.id.tv_agreement_hint, "field 'mTvAgreementHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_agreement_details, "field 'mTvAgreementDetails' and method 'onViewClicked'");
        target.mTvAgreementDetails = Utils.castView(view, R.id.tv_agreement_details, "field 'mTvAgreementDetails'", TextView.class);
        this.agreementDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // mRlAgreement is bound as a field but gets no listener here.
        target.mRlAgreement = Utils.findRequiredViewAsType(source, R.id.rl_agreement, "field 'mRlAgreement'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
        target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
        this.payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    /**
     * Releases the activity's views and listeners; a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        DepositActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling target before anything else makes a repeated call hit the check above.
            this.target = null;
            target.mIvRightText = null;
            target.mIvBack = null;
            target.mTvTitle = null;
            target.mTvPricingType = null;
            target.mRlPricingType = null;
            target.mTvSetCount = null;
            target.mRlSetCount = null;
            target.mTvSetTime = null;
            target.mRlSetTime = null;
            target.mTvAgreementHint = null;
            target.mTvAgreementDetails = null;
            target.mRlAgreement = null;
            target.mTvPay = null;
            // Each listener captures the activity, so removing it from its view stops the view
            // from keeping the activity reachable.
            this.rightTextView.setOnClickListener(null);
            this.rightTextView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.pricingTypeView.setOnClickListener(null);
            this.pricingTypeView = null;
            this.setCountView.setOnClickListener(null);
            this.setCountView = null;
            this.setTimeView.setOnClickListener(null);
            this.setTimeView = null;
            this.agreementDetailsView.setOnClickListener(null);
            this.agreementDetailsView = null;
            this.payView.setOnClickListener(null);
            this.payView = null;
        }
    }
}
