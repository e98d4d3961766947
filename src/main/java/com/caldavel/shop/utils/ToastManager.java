/*
 * Shows text through one shared Toast created on first use, so a new message replaces the text and
 * duration of the current one instead of queueing another toast. isShow is a global switch that
 * makes every show method a silent no-op when false. The class only has static methods.
 */
package com.caldavel.shop.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

@SuppressLint("ShowToast")
public class ToastManager {
	/**
	 * Built from the context of the first show call and reused afterwards; later contexts are used
	 * only to resolve string resources.
	 */
	private static Toast mToast;
	/**
	 * Public and mutable, so any caller can switch all toasts off or back on.
	 */
	public static boolean isShow = true;

	private ToastManager() {
		 // Throws so that even reflective construction fails; only the static methods are meant to
		 // be used.
		 throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void showShort(Context context, CharSequence text) {
		if (isShow) {
			if (mToast == null) {
				mToast = setToast(context);
			}
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setText(text);
			mToast.show();
		}
	}

	public static void showShort(Context context, int resId) {
		if (isShow) {
			if (mToast == null) {
				mToast = setToast(context);
			}
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setText(context.getString(resId));
			mToast.show();
		}
	}

	public static void showLong(Context context, CharSequence text) {
		if (isShow) {
			if (mToast == null) {
				mToast = setToast(context);
			}
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setText(text);
			mToast.show();
		}
	}

	public static void showLong(Context context, int resId) {
		if (isShow) {
			if (mToast == null) {
				mToast = setToast(context);
			}
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.setText(context.getString(resId));
			mToast.show();
		}
	}

	public static void show(Context context, CharSequence text, int duration) {
		if (isShow) {
			if (mToast == null) {
				mToast = setToast(context);
			}
			// The duration is passed to Toast unchanged, so it should be Toast.LENGTH_SHORT or
			// Toast.LENGTH_LONG.
			mToast.setDuration(duration);
			mToast.setText(text);
			mToast.show();
		}
	}

	public static void show(Context context, int resId, int duration) {
		if (isShow) {
			if (mToast == null) {
				mToast = setToast(context);
			}
			mToast.setDuration(duration);
			mToast.setText(context.getString(resId));
			mToast.show();
		}
	}

	private static Toast setToast(Context context) {
		// The toast is created with empty text and a short duration as a reusable shell; each show
		// method overwrites both before show.
		@SuppressLint("ShowToast") Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		return toast;
	}
}
