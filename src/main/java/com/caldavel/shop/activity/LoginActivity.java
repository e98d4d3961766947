/*
 * Offers sign-in by phone, password, WeChat or QQ and closes itself once a social login succeeds.
 * WeChat runs in steps: wechatSSOLogin starts the authorization, a code comes back over RxBus on
 * the BUS_TAG_WECHAT_LOGIN tag, it is exchanged for a token, then the user info is fetched and
 * passed to authorLogin. QQ uses ShareSDK's SSO login and passes its profile straight to
 * authorLogin. The bus registration in initData is paired with the unregister in onDestroy.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.LoginBean;
import com.caldavel.shop.bean.databean.WechatAuthorBean;
import com.caldavel.shop.bean.databean.WechatUserInfoBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.ShareSdkUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    /**
     * Login type codes passed to authorLogin by the two social login paths.
     */
    public static final int LOGIN_TYPE_WECHAT = 1;
    public static final int LOGIN_TYPE_QQ = 2;

    @BindView(R.id.ll_login_phone)
    LinearLayout mLlLoginPhone;
    @BindView(R.id.ll_login_wechat)
    LinearLayout mLlLoginWechat;
    @BindView(R.id.ll_login_qq)
    LinearLayout mLlLoginQq;
    @BindView(R.id.ll_login_pwd)
    LinearLayout mLlLoginPwd;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    /**
     * Set in initData and sent as the key parameter appended to url.
     */
    private String uuid;
    /**
     * The base address can be overridden with the shop.api.url system property; initData appends
     * the encoded key.
     */
    private String url = System.getProperty("shop.api.url", "https://api.shop.example/v4/") + "user/getcaptcha?data=";

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Registered first, so a WeChat code posted later reaches wechatAuthorResault.
        RxBus.get().register(this);
        uuid = AndriodUtils.getUUID();
        url += EncodingUtils.initInstance().put("key", uuid).getBase64();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each String posted with this tag; the code is sent
     * Base64-encoded to wechatToken.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("BUS_TAG_WECHAT_LOGIN")})
    public void wechatAuthorResault(String code) {
        String eData = EncodingUtils.initInstance()
                .put("code", code)
                .getBase64();

        ApiUtils.request(ApiUtils.getApiInterface().wechatToken(eData),
                new BaseSubscriber<WechatAuthorBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed token exchange is printed and passed to super.onError.
                        e.printStackTrace();
                        super.onError(e);
                    }

                    @Override
                    public void onNext(WechatAuthorBean bean) {
                        // super.onError delivers a no-data error as onNext(null).
                        if (bean == null) return;
                        // The access token and openid from the token response are used for the
                        // user info request.
                        ApiUtils.request(ApiUtils.getApiInterface()
                                .wechatUserInfo(bean.getAccess_token(), bean.getOpenid()), new BaseSubscriber<WechatAuthorBean>() {
                            @Override
                            public void onError(Throwable e) {
                                // the user info response arrives through the error path and is parsed here
                                try {
                                    // TypeToken captures the bean type so that ParseJson can map
                                    // the message text onto it.
                                    Type type = new TypeToken<WechatUserInfoBean>() {
                                    }.getType();
                                    WechatUserInfoBean data = (WechatUserInfoBean) ParseJson.parse(e.getMessage(), type);
                                    // errcode 0 means the user info is usable. Otherwise errmsg is
                                    // toasted. A null or unparsable message ends in the catch and
                                    // is passed to super.onError.
                                    if (data.getErrcode() == 0) {
                                        loginWechat(data);
                                    } else {
                                        ToastManager.showShort(mContext, data.getErrmsg());
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    super.onError(e);
                                }
                            }
                        });
                    }
                });
    }

    private void loginQQ() {
        ShareSdkUtils.SSOLogin(QQ.NAME, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only the user-info action leads to login; other action codes do nothing, not
                // even removing the account.
                if (i == Platform.ACTION_USER_INFOR) {

                    loginQQ(hashMap, platform);
                    // Clears the stored QQ authorization once its data has been read.
                    platform.removeAccount(true);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                platform.removeAccount(true);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                platform.removeAccount(true);
                // The toast is posted to the UI thread because this callback may arrive on another
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showShort(mContext, "取消登录");
                    }
                });
            }
        });
    }

    private void loginWechat() {
        ShareSdkUtils.wechatSSOLogin(mContext);
    }

    /**
     * Copies the WeChat profile into the encoded login form; sex is sent as an int here, while the
     * QQ path sends its gender string.
     */
    private void loginWechat(WechatUserInfoBean bean) {
        String unionId = bean.getUnionid();
        String openId = bean.getOpenid();
        String avatar = bean.getHeadimgurl();
        String province = bean.getProvince();
        String city = bean.getCity();
        int sex = bean.getSex();
        String nickname = bean.getNickname();
        String eData = EncodingUtils.initInstance()
                .put("openid", openId)
                .put("unionid", unionId)
                .put("avatar", avatar)
                .put("province", province)
                .put("city", city)
                .put("sex", sex)
                .put("nickname", nickname)
                .getBase64();
        authorLogin(eData, LOGIN_TYPE_WECHAT);
    }

    /**
     * Final step of both social logins; on success the user data is stored, a toast is shown and
     * the screen closes.
     */
    private void authorLogin(String eData, final int loginType) {
        ApiUtils.request(ApiUtils.getApiInterface()
                .authorLogin(eData), new BaseSubscriber<LoginBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(LoginBean data) {
                // saveData runs before finish, so the stored user is in place by the time this
                // screen closes.
                UserDataManager.getInstance().saveData(data);
                ToastManager.showShort(mContext, R.string.login_success);
                finish();
            }
        });
    }

    /**
     * Reads openid and avatar from the platform's PlatformDb and the rest from the profile map;
     * each of the four map keys must be present, since toString is called on its value.
     */
    private void loginQQ(HashMap<String, Object> hashMap, Platform platform) {
        PlatformDb db = platform.getDb();
        String openId = db.getUserId();
        String avatar = db.getUserIcon();
        String province = hashMap.get("province").toString();
        String city = hashMap.get("city").toString();
        String gender = hashMap.get("gender").toString();
        String nickname = hashMap.get("nickname").toString();
        String eData = EncodingUtils.initInstance()
                .put("openid", openId)
                .put("avatar", avatar)
                .put("province", province)
                .put("city", city)
                .put("sex", gender)
                .put("nickname", nickname)
                .getBase64();
        authorLogin(eData, LOGIN_TYPE_QQ);
    }

    /**
     * Builds the explicit intent that opens this screen; it carries no extras.
     */
    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        return intent;
    }

    private static final int REQUEST_CODE_REGISTER = 100;

    @Override
    public int getResId() {
        return R.layout.activity_login;
    }

    /**
     * Each login entry is guarded by ClickUtils.check, while skip just closes the screen.
     */
    @OnClick({R.id.ll_login_phone, R.id.ll_login_wechat, R.id.ll_login_qq, R.id.ll_login_pwd, R.id.tv_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //微信登录
            case R.id.ll_login_wechat:
                if (ClickUtils.check()) {
                    loginWechat();
                }
                break;
            //手机登录
            case R.id.ll_login_phone:
                if (ClickUtils.check()) {
                    // Phone login opens LoginFlowActivity in its login mode.
                    startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN));
                }
                break;
            //QQ登录
            case R.id.ll_login_qq:
                if (ClickUtils.check()) {
                    loginQQ();
                }
                break;
            //密码登录
            case R.id.ll_login_pwd:
                if (ClickUtils.check()) {
                    startActivity(PwdLoginActivity.newIntent(mContext));
                }
                break;
            case R.id.tv_skip:
                finish();
                break;
        }
    }
}
