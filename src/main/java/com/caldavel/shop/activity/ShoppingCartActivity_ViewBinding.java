/*
 * Binds ShoppingCartActivity's view fields from a layout and routes taps on the back, right-text
 * and operator views to onViewClicked. The one-argument constructor uses the window's decor view
 * as the root. Each view is looked up by id and cast, and the three clickable ones are also kept
 * in fields so unbind can detach their listeners. unbind may run only once: it nulls the target's
 * fields and listeners, and a second call throws IllegalStateException.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind, which is how a repeated unbind is detected.
	 */
	private ShoppingCartActivity target;

	/**
	 * Views that carry click listeners, kept so unbind can remove them.
	 */
	private View view2131296542;
	private View view2131296444;
	private View view2131297278;

	@UiThread
	public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
		this.target = target;

		View view;
		// A missing view or a view of the wrong type fails here, and the error names the given
		// field description.
		target.mSrlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipeRefreshLayout.class);
		view = Utils.findRequiredView(source, R.id.iv_right_text, "field 'mIvRightText' and method 'onViewClicked'");
		target.mIvRightText = Utils.castView(view, R.id.iv_right_text, "field 'mIvRightText'", TextView.class);
		view2131296542 = view;
		// DebouncingOnClickListener suppresses rapid repeat taps before they reach onViewClicked.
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
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mRvRecycview = Utils.findRequiredViewAsType(source, R.id.rv_recycview, "field 'mRvRecycview'", RecyclerView.class);
		target.mCbCheckAll = Utils.findRequiredViewAsType(source, R.id.cb_check_all, "field 'mCbCheckAll'", CheckBox.class);
		target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_operator, "field 'mTvOperator' and method 'onViewClicked'");
		target.mTvOperator = Utils.castView(view, R.id.tv_operator, "field 'mTvOperator'", TextView.class);
		view2131297278 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ShoppingCartActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSrlRefresh = null;
		target.mIvRightText = null;
		target.mIvBack = null;
		target.mTvTitle = null;
		target.mRvRecycview = null;
		target.mCbCheckAll = null;
		target.mTvTotal = null;
		target.mTvOperator = null;
		target.mLlBottom = null;

		// Detaching the listeners drops their references to the target.
		view2131296542.setOnClickListener(null);
		view2131296542 = null;
		view2131296444.setOnClickListener(null);
		view2131296444 = null;
		view2131297278.setOnClickListener(null);
		view2131297278 = null;
	}
}
