// Stand-in for the Tencent TLS account SDK: every request succeeds locally, with no network.
package tencent.tls.platform;

import android.content.Context;

public class TLSLoginHelper {
    /** What a request method returns once the request is under way. */
    static final int REQUEST_SENT = -1001;
    private static final TLSLoginHelper instance = new TLSLoginHelper();

    public static TLSLoginHelper getInstance() {
        return instance;
    }

    public TLSLoginHelper init(Context context, long appId, int accountType, String appVer) {
        return this;
    }

    public void setTimeOut(int timeout) {
    }

    public int TLSPwdLogin(String identifier, byte[] password, TLSPwdLoginListener listener) {
        listener.OnPwdLoginSuccess(new TLSUserInfo(identifier));
        return REQUEST_SENT;
    }

    /** Guest identifiers look like guest_<number>. */
    public int TLSGuestLogin(TLSGuestLoginListener listener) {
        listener.OnGuestLoginSuccess(new TLSUserInfo("guest_" + System.currentTimeMillis()));
        return REQUEST_SENT;
    }

    public int TLSRefreshUserSig(String identifier, TLSRefreshUserSigListener listener) {
        listener.OnRefreshUserSigSuccess(new TLSUserInfo(identifier));
        return REQUEST_SENT;
    }

    /** The local IM service accepts any sig. */
    public String getUserSig(String identifier) {
        return "sig_" + identifier;
    }
}
