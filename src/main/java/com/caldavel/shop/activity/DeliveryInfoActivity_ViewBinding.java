/*
 * Connects DeliveryInfoActivity's annotated fields to views in its layout and routes back-button
 * clicks to onViewClicked; unbind undoes all of it. The one-argument constructor binds against the
 * activity window's decor view. The two-argument constructor looks up each required view by id and
 * casts it to the field's type. The back view is kept so its listener can be cleared later.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class DeliveryInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between binding and unbind. It is cleared first so that a second unbind call is
     * detected.
     */
    private DeliveryInfoActivity target;

    private View mIvBackView;

    @UiThread
    public DeliveryInfoActivity_ViewBinding(DeliveryInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeliveryInfoActivity_ViewBinding(final DeliveryInfoActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: a missing id fails with a message naming the field and method, instead
        // of leaving the field null.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        mIvBackView = view;
        // The debouncing listener filters out repeated rapid clicks before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
        target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
        target.mTvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'mTvOrderNumber'", TextView.class);
        target.mTvCompanyPhone = Utils.findRequiredViewAsType(source, R.id.tv_company_phone, "field 'mTvCompanyPhone'", TextView.class);
        target.mLlHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'mLlHead'", LinearLayout.class);
        target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeliveryInfoActivity target = this.target;
        // Calling unbind a second time throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mIvPic = null;
        target.mTvCompanyName = null;
        target.mTvOrderNumber = null;
        target.mTvCompanyPhone = null;
        target.mLlHead = null;
        target.mRvRecycview = null;

        // Removing the listener drops the anonymous class's reference back to the activity.
        mIvBackView.setOnClickListener(null);
        mIvBackView = null;
    }
}
