// Stand-in for MobTech ShareSDK: sharing and sign-in complete locally, with no network.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
