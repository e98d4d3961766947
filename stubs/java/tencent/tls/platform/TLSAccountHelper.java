// Stand-in for the Tencent TLS account SDK: every request succeeds locally, with no network.
package tencent.tls.platform;

import android.content.Context;

public class TLSAccountHelper {
    private static final TLSAccountHelper instance = new TLSAccountHelper();

    public static TLSAccountHelper getInstance() {
        return instance;
    }

    public TLSAccountHelper init(Context context, long appId, int accountType, String appVer) {
        return this;
    }

    public void setTimeOut(int timeout) {
    }

    public int TLSStrAccReg(String identifier, String password, TLSStrAccRegListener listener) {
        listener.OnStrAccRegSuccess(new TLSUserInfo(identifier));
        return TLSLoginHelper.REQUEST_SENT;
    }
}
