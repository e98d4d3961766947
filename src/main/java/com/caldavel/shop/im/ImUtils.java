/*
 * Signs a user in through a chain of callbacks and wraps a few group and profile calls. tlsLogin
 * or tlsGuestLogin gets a user signature from the TLS login helper, stores the identifier and
 * signature in UserDataManager, then hands both to imLogin, whose result reaches the caller's
 * OnCtrlListener. tlsRegister and tlsLogin call each other: a login that fails with the "not
 * registered" code registers the account, and a successful registration logs in again with the
 * same listener. The TLS helpers come from InitBusinessHelper's static fields, which stay null
 * until InitBusinessHelper.initTls has run. The group and profile methods only log their outcome.
 */
package com.caldavel.shop.im;

import android.text.TextUtils;
import android.util.Log;

import com.caldavel.shop.utils.UserDataManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSGuestLoginListener;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

public class ImUtils {
    static String TAG = "ImUtils";

    // Placeholders for the IM SDK app id and account type
    static final int SDK_APPID = 0;
    /**
     * Both values are passed as strings into TIMUser here and in InitBusinessHelper.reLoginIM, and
     * as numbers into the TLS helpers in initTls, so every login path reads the same pair.
     */
    static final int ACCOUNT_TYPE = 0;

    /**
     * Receives the end of a sign-in or join chain, but not on every path: tlsLogin with empty
     * input returns without calling it, and so do the image-code callbacks.
     */
    public interface OnCtrlListener {
        void onError(ErrorType type, int code, String msg);

        void onSuccess();
    }

    /**
     * Names the stage that failed, except TimeOutError, which registration, password login and
     * guest login all report alike.
     */
    public enum ErrorType {
        RegError, TLSLoginError, TimeOutError, IMLoginError, GuestorError, JoinGroupError;
    }

    /**
     * On success the chain goes on to tlsLogin and then imLogin, so the listener gets the outcome
     * of the IM login, not of the registration itself.
     */
    public static void tlsRegister(final String id, final String psw, final OnCtrlListener listener) {
        final int ret = InitBusinessHelper.getmAccountHelper().TLSStrAccReg(id, psw, new TLSStrAccRegListener() {

            @Override
            public void OnStrAccRegSuccess(TLSUserInfo info) {
                SxbLog.e(TAG, info.identifier + " register a user succ !  ");
                tlsLogin(id, psw, listener);
            }

            @Override
            public void OnStrAccRegFail(TLSErrInfo info) {
                listener.onError(ErrorType.RegError, info.ErrCode, info.ExtraMsg);
            }

            @Override
            public void OnStrAccRegTimeout(TLSErrInfo info) {
                listener.onError(ErrorType.TimeOutError, info.ErrCode, info.ExtraMsg);
            }
        });

        // The return value is only logged; no listener method is called here, so the caller hears
        // nothing from this branch.
        if (ret != -1001) {
            SxbLog.e(TAG, "input invalid !");
        }
    }

    /**
     * Password login that leads into imLogin, or into tlsRegister when the account is unknown.
     */
    public static void tlsLogin(final String id, final String psw, final OnCtrlListener listener) {
        // Returns quietly, so a caller waiting on the listener gets no callback for a blank id or
        // password.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(psw)) {
            return;
        }
        // The password bytes come from getBytes() with no charset, so they use the platform
        // default encoding.
        final int ret = InitBusinessHelper.getmLoginHelper().TLSPwdLogin(id, psw.getBytes(),
                new TLSPwdLoginListener() {
                    @Override
                    public void OnPwdLoginSuccess(TLSUserInfo info) {
                        // The signature is read back from the helper by identifier once login has
                        // succeeded; the callback does not carry it.
                        String userSig = InitBusinessHelper.getmLoginHelper().getUserSig(info.identifier);
                        // The identifier and signature are stored before imLogin so
                        // LoginHelper.cacheLogin can log in again later without the password.
                        UserDataManager.getInstance().setIdentifier(info.identifier);
                        UserDataManager.getInstance().setUserSig(userSig);
                        imLogin(info.identifier, userSig, listener);
                    }

                    @Override
                    public void OnPwdLoginReaskImgcodeSuccess(byte[] imgCode) {

                    }

                    @Override
                    public void OnPwdLoginNeedImgcode(byte[] imgCode, TLSErrInfo info) {

                    }

                    @Override
                    public void OnPwdLoginFail(TLSErrInfo info) {
                        SxbLog.e(TAG, "OnPwdLoginFail " + info.Msg);
                        // 229: account not registered yet, register it and log in again
                        if (info.ErrCode == 229) {
                            // The same listener is passed on, so after registration it receives
                            // the result of the retried login rather than a separate registration
                            // result.
                            tlsRegister(id, psw, listener);
                        } else {
                            listener.onError(ErrorType.TLSLoginError, info.ErrCode, info.ExtraMsg);
                        }
                    }

                    @Override
                    public void OnPwdLoginTimeout(TLSErrInfo info) {
                        listener.onError(ErrorType.TimeOutError, info.ErrCode, info.ExtraMsg);
                    }
                });
        if (ret != -1001) {
            SxbLog.e(TAG, "input invalid !");
        }
    }

    /**
     * Needs no credentials: on success it stores the identifier and signature and calls imLogin,
     * just as password login does.
     */
    public static void tlsGuestLogin(final OnCtrlListener listener) {
        InitBusinessHelper.getmLoginHelper().TLSGuestLogin(new TLSGuestLoginListener() {
            @Override
            public void OnGuestLoginSuccess(TLSUserInfo info) {
                String userSig = InitBusinessHelper.getmLoginHelper().getUserSig(info.identifier);
                UserDataManager.getInstance().setIdentifier(info.identifier);
                UserDataManager.getInstance().setUserSig(userSig);
                imLogin(info.identifier, userSig, listener);
            }

            @Override
            public void OnGuestLoginFail(TLSErrInfo info) {
                listener.onError(ErrorType.GuestorError, info.ErrCode, info.ExtraMsg);
            }

            @Override
            public void OnGuestLoginTimeout(TLSErrInfo info) {
                listener.onError(ErrorType.TimeOutError, info.ErrCode, info.ExtraMsg);
            }
        });
    }

    /**
     * Builds the TIMUser from the account constants and the given identifier, then forwards TIM's
     * code and description unchanged as IMLoginError.
     */
    public static void imLogin(String identifier, String userSig, final OnCtrlListener listener) {
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(SDK_APPID));
        user.setIdentifier(identifier);
        TIMManager.getInstance().login(SDK_APPID, user, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                listener.onError(ErrorType.IMLoginError, code, desc);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }
        });
    }

    /**
     * The result is only logged, and the identifier and signature held in UserDataManager are left
     * in place.
     */
    public static void imLogout() {
        TIMManager.getInstance()
                .logout(
                        new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                SxbLog.e(TAG, "IMLogout fail \uff1a" + code
                                        + " msg " + desc);
                            }

                            @Override
                            public void onSuccess() {
                                SxbLog.i(TAG, "IMLogout succ !");
                            }
                        });
    }

    /**
     * The apply message is a fixed string.
     */
    public static void JoinRoom(String id, final OnCtrlListener listener) {
        TIMGroupManager.getInstance().applyJoinGroup(id, "some reason",
                new TIMCallBack() {
                    public void onError(int code, String desc) {
                        // 10013: already a member of the group
                        if (code == 10013) {
                            // Treating "already a member" as success means joining a group a
                            // second time still reaches onSuccess.
                            listener.onSuccess();
                        } else {
                            listener.onError(ErrorType.JoinGroupError, code, desc);
                        }
                    }

                    public void onSuccess() {
                        listener.onSuccess();
                    }
                });
    }

    /**
     * No listener is taken; both outcomes only go to the log, success included at error level.
     */
    public static void quitGroup(String id) {
        TIMCallBack callBack = new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "quitGroup Fail:"+i+" , "+s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "quitGroup succ!");
            }
        };
        TIMGroupManager.getInstance().quitGroup(id,callBack);
    }

    /**
     * Called by LoginHelper.cacheLogin once the IM login has succeeded; a failure is only logged.
     */
    public static void setImFace(String faceUrl) {
        TIMFriendshipManager.getInstance().setFaceUrl(faceUrl, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "setFaceUrl failed: " + i + " desc" + s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "setFaceUrl succ");
            }
        });
    }

    /**
     * Like setImFace, it runs after IM login from cacheLogin, and only the log shows whether it
     * failed.
     */
    public static void setImNickName(String nickName) {
        TIMFriendshipManager.getInstance().setNickName(nickName, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "setNickName failed: " + i + " " + s);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "setNickName succ");
            }
        });
    }
}
