// Stand-in for MobTech ShareSDK: sharing and sign-in complete locally, with no network.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
