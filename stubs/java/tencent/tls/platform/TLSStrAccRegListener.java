// Stand-in for the Tencent TLS account SDK: every request succeeds locally, with no network.
package tencent.tls.platform;

public interface TLSStrAccRegListener {
    void OnStrAccRegSuccess(TLSUserInfo info);

    void OnStrAccRegFail(TLSErrInfo info);

    void OnStrAccRegTimeout(TLSErrInfo info);
}
