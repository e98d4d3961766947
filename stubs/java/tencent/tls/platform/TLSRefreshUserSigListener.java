// Stand-in for the Tencent TLS account SDK: every request succeeds locally, with no network.
package tencent.tls.platform;

public interface TLSRefreshUserSigListener {
    void OnRefreshUserSigSuccess(TLSUserInfo info);

    void OnRefreshUserSigFail(TLSErrInfo info);

    void OnRefreshUserSigTimeout(TLSErrInfo info);
}
