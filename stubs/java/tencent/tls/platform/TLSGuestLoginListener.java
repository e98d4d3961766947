// Stand-in for the Tencent TLS account SDK: every request succeeds locally, with no network.
package tencent.tls.platform;

public interface TLSGuestLoginListener {
    void OnGuestLoginSuccess(TLSUserInfo info);

    void OnGuestLoginFail(TLSErrInfo info);

    void OnGuestLoginTimeout(TLSErrInfo info);
}
