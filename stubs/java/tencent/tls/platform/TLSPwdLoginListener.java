// Stand-in for the Tencent TLS account SDK: every request succeeds locally, with no network.
package tencent.tls.platform;

public interface TLSPwdLoginListener {
    void OnPwdLoginSuccess(TLSUserInfo info);

    void OnPwdLoginReaskImgcodeSuccess(byte[] imgCode);

    void OnPwdLoginNeedImgcode(byte[] imgCode, TLSErrInfo info);

    void OnPwdLoginFail(TLSErrInfo info);

    void OnPwdLoginTimeout(TLSErrInfo info);
}
