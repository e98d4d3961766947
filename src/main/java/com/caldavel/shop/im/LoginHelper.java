/*
 * A presenter for login screens that keeps a Context and an optional login or logout view,
 * releasing them in onDestory. cacheLogin logs into IM with the identifier and signature an
 * earlier ImUtils TLS login stored, then pushes the stored nickname and avatar to the IM profile.
 * imLogout forwards to ImUtils.imLogout.
 */
package com.caldavel.shop.im;

import android.content.Context;

import com.caldavel.shop.im.callback.LoginView;
import com.caldavel.shop.im.callback.LogoutView;
import com.caldavel.shop.im.callback.Presenter;
import com.caldavel.shop.utils.UserDataManager;

public class LoginHelper extends Presenter {
    private Context mContext;
    private static final String TAG = "LoginHelper";
    private LoginView mLoginView;
    private LogoutView mLogoutView;
    private boolean needSetInfo = false;

    public void imLogout() {
        ImUtils.imLogout();
    }

    /**
     * Relies on UserDataManager already holding an identifier and signature; on a failed IM login
     * the onError body is empty, so no view is told.
     */
    public void cacheLogin() {
        ImUtils.imLogin(UserDataManager.getInstance().getIdentifier(), UserDataManager.getInstance().getUserSig(), new ImUtils.OnCtrlListener() {
            @Override
            public void onSuccess() {
                ImUtils.setImNickName(UserDataManager.getInstance().getNickname());
                ImUtils.setImFace(UserDataManager.getInstance().getAvatar());
            }

            @Override
            public void onError(ImUtils.ErrorType type, int code, String msg) {

            }
        });

    }

    @Override
    public void onDestory() {
        mLoginView = null;
        mLogoutView = null;
        mContext = null;
    }

    public LoginHelper(Context context) {
        mContext = context;
    }

    public LoginHelper(Context context, LoginView loginView) {
        mContext = context;
        mLoginView = loginView;
    }

    public LoginHelper(Context context, LogoutView logoutView) {
        mContext = context;
        mLogoutView = logoutView;
    }
}
