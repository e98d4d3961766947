/*
 * Binds PhotoActivity's pager, counter, close view and info layout by id, casting each to its
 * field type; no click listeners are set here. unbind nulls the four fields and may run only once;
 * a second call throws IllegalStateException.
 */
package com.caldavel.shop.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caldavel.shop.R;
import com.caldavel.shop.view.view.PhotoViewPager;

public class PhotoActivity_ViewBinding implements Unbinder {
	private PhotoActivity target;

	@UiThread
	public PhotoActivity_ViewBinding(PhotoActivity target) {
		// Uses the window's decor view as the root, so the activity's content must be set before
		// this runs.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PhotoActivity_ViewBinding(final PhotoActivity target, View source) {
		this.target = target;

		target.mVpPage = Utils.findRequiredViewAsType(source, R.id.vp_page, "field 'mVpPage'", PhotoViewPager.class);
		target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
		target.mTvClose = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClose'", TextView.class);
		target.mRlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'mRlInfo'", RelativeLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PhotoActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mVpPage = null;
		target.mTvCount = null;
		target.mTvClose = null;
		target.mRlInfo = null;
	}
}
