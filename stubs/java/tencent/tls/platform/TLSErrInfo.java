// Stand-in for the Tencent TLS account SDK: every request succeeds locally, with no network.
package tencent.tls.platform;

public class TLSErrInfo {
    public int ErrCode;
    public String Msg;
    public String ExtraMsg;
}
