/*
 * Presents a bottom sheet of five share targets and, on a tap, sends prepared parameters to the
 * matching ShareSDK platform and then closes. A caller first passes a ShareData to initShareData,
 * which converts it once into Platform.ShareParams kept in a field; share then looks up the
 * platform by name and sends those parameters. Results go to the listener set through
 * setShareListener, or, when none is set, to this dialog's own callbacks, which only log. The
 * keyboard is hidden on the host activity in onCreate, and the window is made full width at
 * picker_dialog_height, anchored at the bottom, in onResume.
 */
package com.caldavel.shop.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.ShareData;
import com.caldavel.shop.utils.ShareSdkUtils;

import java.util.HashMap;

public class ShareDialog extends DialogFragment implements View.OnClickListener, PlatformActionListener {

    private String TAG = getClass().getSimpleName();
    private Platform.ShareParams shareParams;
    private PlatformActionListener listener;

    public static ShareDialog newIntance() {
        return new ShareDialog();
    }

    public void setShareListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void initShareData(ShareData shareData) {
        shareParams = ShareSdkUtils.transeParams(shareData);
    }

    public void share(String platform) {
        // Without a prior initShareData call nothing is sent, yet onClick still dismisses, so the
        // tap just closes the sheet.
        if (shareParams != null) {
            Platform pdata = ShareSDK.getPlatform(platform);
            // The listener is chosen at share time, so setShareListener must be called before the
            // tap to take effect.
            pdata.setPlatformActionListener(listener == null ? this : listener);
            pdata.share(shareParams);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onResume() {
        super.onResume();
        int height = getResources().getDimensionPixelSize(R.dimen.picker_dialog_height);
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    View initView() {
        // Inflated with a null parent because the view is set as the dialog's content directly.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share_list, null);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        RelativeLayout rlShareWx = (RelativeLayout) contentView.findViewById(R.id.rl_share_wx);
        RelativeLayout rlShareWxFriend = (RelativeLayout) contentView.findViewById(R.id.rl_share_wx_friend);
        RelativeLayout rlShareQQ = (RelativeLayout) contentView.findViewById(R.id.rl_share_qq);
        RelativeLayout rlShareWeibo = (RelativeLayout) contentView.findViewById(R.id.rl_share_weibo);
        RelativeLayout rlShareSpace = (RelativeLayout) contentView.findViewById(R.id.rl_share_space);
        rlShareWx.setOnClickListener(this);
        rlShareWxFriend.setOnClickListener(this);
        rlShareQQ.setOnClickListener(this);
        rlShareWeibo.setOnClickListener(this);
        rlShareSpace.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_share_wx:
                // Each case resolves the platform class's NAME to a platform and back to its name,
                // which share resolves again through getPlatform.
                share(ShareSDK.getPlatform(Wechat.NAME).getName());
                dismiss();
                break;
            case R.id.rl_share_wx_friend:
                share(ShareSDK.getPlatform(WechatMoments.NAME).getName());
                dismiss();
                break;
            case R.id.rl_share_qq:
                share(ShareSDK.getPlatform(QQ.NAME).getName());
                dismiss();
                break;
            case R.id.rl_share_weibo:
                share(ShareSDK.getPlatform(SinaWeibo.NAME).getName());
                dismiss();
                break;
            case R.id.rl_share_space:
                share(ShareSDK.getPlatform(QZone.NAME).getName());
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // These callbacks run only when no external listener was set; they log or print the
        // outcome and report it nowhere else.
        Log.v(TAG, "success share:" + hashMap.toString());
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.v(TAG, "cancel share");
    }
}
