/*
 * Holds the TLS login and account helpers in static fields and runs start-up setup for the IM SDK.
 * initApp must be called first: it configures and starts TIMManager, initializes UserDataManager,
 * registers a user status listener and then calls initTls, which fills the helper fields that
 * ImUtils reads through the getters. A forced offline clears stored user data and sends a
 * broadcast, while an expired signature calls UserDataManager.logOut. refreshSig renews the
 * signature for the stored identifier and logs into IM again through reLoginIM.
 */
package com.caldavel.shop.im;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.caldavel.shop.utils.UserDataManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;

import tencent.tls.platform.TLSAccountHelper;
import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSLoginHelper;
import tencent.tls.platform.TLSRefreshUserSigListener;
import tencent.tls.platform.TLSUserInfo;

public class InitBusinessHelper {

	private static String TAG = "InitBusinessHelper";
	/**
	 * Null until initTls assigns it; getmLoginHelper and ImUtils dereference it with no check.
	 */
	private static TLSLoginHelper mLoginHelper;
	private static TLSAccountHelper mAccountHelper;
	/**
	 * Passed as the app version to both TLS helpers.
	 */
	private static String appVer = "1.0";

	private InitBusinessHelper() {
	}

	public static TLSLoginHelper getmLoginHelper() {
		return mLoginHelper;
	}

	public static TLSAccountHelper getmAccountHelper() {
		return mAccountHelper;
	}

	public static void initApp(final Context context) {

		TIMManager.getInstance().disableBeaconReport();
		// UserDataManager is initialized before the status listener is registered, because the
		// listener's callbacks read and clear its data.
		UserDataManager.getInstance().init(context);
		TIMManager.getInstance().setLogLevel(TIMLogLevel.DEBUG);

		TIMManager.getInstance().init(context);

		TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
			@Override
			public void onForceOffline() {
				SxbLog.w(TAG, "onForceOffline->entered!");
				SxbLog.d(TAG, LogConstants.ACTION_HOST_KICK + LogConstants.DIV + UserDataManager.getInstance().getIdentifier() + LogConstants.DIV + "on force off line");
				UserDataManager.getInstance().clearSp();

				// The listener keeps the Context given to initApp, and receivers registered for
				// the "bd_sxb_exit" action learn of the kick through this broadcast.
				Intent intent = new Intent("bd_sxb_exit");
				context.sendBroadcast(intent);
			}

			@Override
			public void onUserSigExpired() {
				SxbLog.w(TAG, "onUserSigExpired->entered!");
				UserDataManager.getInstance().logOut();
			}
		});

		initTls(context);
	}

	/**
	 * Does the same TIMUser build and login as ImUtils.imLogin, but with no listener: the result
	 * is only logged.
	 */
	private static void reLoginIM(String userId, String sign) {
		TIMUser user = new TIMUser();
		user.setAccountType(String.valueOf(ImUtils.ACCOUNT_TYPE));
		user.setAppIdAt3rd(String.valueOf(ImUtils.SDK_APPID));
		user.setIdentifier(userId);
		TIMManager.getInstance().login(
				ImUtils.SDK_APPID,
				user,
				sign,
				new TIMCallBack() {
					@Override
					public void onError(int code, String desc) {
						SxbLog.e(TAG, "reLoginIM fail ：" + code + "|" + desc);
					}

					@Override
					public void onSuccess() {
						SxbLog.i(TAG, "reLoginIM IMLogin succ !");
					}
				});
	}

	private static void refreshSig() {
		final String userId = UserDataManager.getInstance().getIdentifier();
		// Nothing is refreshed when no identifier is stored, such as before any login or after
		// clearSp.
		if (TextUtils.isEmpty(userId)) {
			SxbLog.w(TAG, "refreshSig->with empty identifier");
			return;
		}
		mLoginHelper.TLSRefreshUserSig(UserDataManager.getInstance().getIdentifier(), new TLSRefreshUserSigListener() {
			@Override
			public void OnRefreshUserSigSuccess(TLSUserInfo tlsUserInfo) {
				// The new signature goes straight to reLoginIM and is not written back to
				// UserDataManager.
				reLoginIM(userId, mLoginHelper.getUserSig(userId));
			}

			@Override
			public void OnRefreshUserSigFail(TLSErrInfo tlsErrInfo) {
				SxbLog.w(TAG, "OnRefreshUserSigFail->" + tlsErrInfo.ErrCode+ "|" + tlsErrInfo.Msg);
			}

			@Override
			public void OnRefreshUserSigTimeout(TLSErrInfo tlsErrInfo) {
				SxbLog.w(TAG, "OnRefreshUserSigTimeout->" + tlsErrInfo.ErrCode+ "|" + tlsErrInfo.Msg);
			}
		});
	}

	/**
	 * Both helpers get the same app id, account type, version and timeout of 5000, and they must
	 * exist before any ImUtils TLS call.
	 */
	public static void initTls(Context context) {
		mLoginHelper = TLSLoginHelper.getInstance().init(context,
				(long) ImUtils.SDK_APPID, ImUtils.ACCOUNT_TYPE, appVer);
		mLoginHelper.setTimeOut(5000);

		mAccountHelper = TLSAccountHelper.getInstance().init(context,
				(long) ImUtils.SDK_APPID, ImUtils.ACCOUNT_TYPE, appVer);
		mAccountHelper.setTimeOut(5000);
	}
}
