/*
 * Connects PhoneRechargeActivity's fields to the views in its layout and routes clicks on the
 * back, buy and commit views to onViewClicked. The constructor looks up each required view by id
 * and casts it to the field's type. It keeps the three clickable views so unbind can detach their
 * listeners. unbind nulls every bound field and listener and can run only once; a second call
 * throws IllegalStateException.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.view.DeepRadioGroup;

public class PhoneRechargeActivity_ViewBinding implements Unbinder {
	private PhoneRechargeActivity target;

	private View ivBackView;
	private View buyView;
	private View commitView;

	@UiThread
	public PhoneRechargeActivity_ViewBinding(PhoneRechargeActivity target) {
		// Uses the window's decor view as the root, so the activity's content must already be set
		// when this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PhoneRechargeActivity_ViewBinding(final PhoneRechargeActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView fails if the id is absent; the description string names the field and
		// method in that error.
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
		target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
		ivBackView = view;
		// Butter Knife's debouncing listener drops rapid repeat taps. All three clickable views
		// forward to the same onViewClicked, which switches on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
		target.mRgRechargeNumber = Utils.findRequiredViewAsType(source, R.id.rg_recharge_number, "field 'mRgRechargeNumber'", DeepRadioGroup.class);
		view = Utils.findRequiredView(source, R.id.tv_buy, "field 'mTvBuy' and method 'onViewClicked'");
		target.mTvBuy = Utils.castView(view, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
		buyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onViewClicked'");
		target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
		commitView = view;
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
		PhoneRechargeActivity target = this.target;
		// Clearing target right after this check makes a repeated unbind hit the exception.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvBack = null;
		target.mTvTitle = null;
		target.mEtPhone = null;
		target.mRgRechargeNumber = null;
		target.mTvBuy = null;
		target.mTvCommit = null;

		ivBackView.setOnClickListener(null);
		ivBackView = null;
		buyView.setOnClickListener(null);
		buyView = null;
		commitView.setOnClickListener(null);
		commitView = null;
	}
}
