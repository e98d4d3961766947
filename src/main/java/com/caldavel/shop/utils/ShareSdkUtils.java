/*
 * Helpers around ShareSDK and the WeChat SDK. They show a share dialog, turn a ShareData into
 * ShareSDK parameters and share to a named platform, and start a login through either ShareSDK or
 * WeChat. share depends on transeParams, which returns null for null data.
 */
package com.caldavel.shop.utils;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.caldavel.shop.bean.ShareData;
import com.caldavel.shop.view.dialog.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareSdkUtils {

    /**
     * Shows the dialog under the fragment tag "share" with no result listener.
     */
    public static void showShare(FragmentManager fragmentManager, ShareData shareData) {
        ShareDialog dialog = ShareDialog.newIntance();
        dialog.initShareData(shareData);
        dialog.show(fragmentManager, "share");
    }

    public static void showShare(FragmentManager fragmentManager, ShareData shareData, PlatformActionListener shareListener) {
        ShareDialog dialog = ShareDialog.newIntance();
        dialog.initShareData(shareData);
        dialog.setShareListener(shareListener);
        dialog.show(fragmentManager, "share");
    }

    /**
     * Returns null for null data. Title, text and both URLs come from the same fields, so the
     * title link equals the share link.
     */
    public static Platform.ShareParams transeParams(ShareData shareData) {
        if (shareData != null) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(1);
            // The later setShareType call is the one left in effect on params.
            params.setShareType(4);
            params.setTitle(shareData.getTitle());
            params.setText(shareData.getContent());
            params.setUrl(shareData.getLink());
            params.setTitleUrl(shareData.getLink());
            String imgUrl = shareData.getPicture();
            // An empty URL or a flagged large image is passed unchanged.
            if (TextUtils.isEmpty(imgUrl) || shareData.isNotSmallImg) {
                params.setImageUrl(imgUrl);
            } else {
                int index = imgUrl.lastIndexOf("/") + 1;
                String endUrl = "s_" + imgUrl.substring(index);
                imgUrl = imgUrl.substring(0, index) + endUrl;
                params.setImageUrl(imgUrl);
            }
            return params;
        }
        return null;
    }

    public static void share(String platformName, ShareData data, PlatformActionListener shareListener) {
        Platform.ShareParams shareParams = transeParams(data);
        // Null data makes this a no-op, and a null listener leaves whatever listener the platform
        // already has.
        if (shareParams != null) {
            Platform platform = ShareSDK.getPlatform(platformName);
            if (shareListener != null) {
                platform.setPlatformActionListener(shareListener);
            }
            platform.share(shareParams);
        }
    }

    public static void SSOLogin(String platformName, PlatformActionListener loginListener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // SSOSetting(false) is set before the listener, and showUser then reports the result to
        // loginListener.
        platform.SSOSetting(false);
        platform.setPlatformActionListener(loginListener);
        platform.showUser(null);//授权并获取用户信息
    }

    public static void wechatSSOLogin(Activity activity) {
        // Registers the app id with the WeChat API and then sends an authorization request for
        // user info scope. sendReq only dispatches it, and the outcome is not returned to this
        // method.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "WECHAT_LOGIN_STATE";
        api.sendReq(req);
    }


}
