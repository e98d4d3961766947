/*
 * A password login screen. It checks the phone, the password and, when required, an image captcha,
 * then sends them RSA-encrypted inside a Base64 parameter to the login API and stores the returned
 * user before closing. WeChat login arrives as an authorization code over RxBus and goes through a
 * token request, a user-info request and then the shared third-party login request. QQ login takes
 * its profile from a ShareSDK SSO callback and feeds the same request. The needCode flag and the
 * uuid captcha key are shared between checkInfo, sendLogin and loadImgCode. The RxBus registration
 * in initData is undone in onDestroy.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.caldavel.shop.bean.databean.LoginErrBean;
import com.caldavel.shop.bean.databean.ResaultBean;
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

public class PwdLoginActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_parsword)
    EditText mEtParsword;
    @BindView(R.id.tv_pass)
    TextView mTvPass;
    @BindView(R.id.btn_login)
    TextView mBtnLogin;
    @BindView(R.id.ll_login_phone)
    LinearLayout mLlLoginPhone;
    @BindView(R.id.ll_login_wechat)
    LinearLayout mLlLoginWechat;
    @BindView(R.id.ll_login_qq)
    LinearLayout mLlLoginQq;
    @BindView(R.id.ll_login_pwd)
    LinearLayout mLlLoginPwd;
    @BindView(R.id.et_check_code)
    EditText mEtCheckCode;
    @BindView(R.id.tv_auto_code)
    ImageView mTvAutoCode;
    @BindView(R.id.rl_check_code)
    RelativeLayout mRlCheckCode;
    @BindView(R.id.hon_s)
    LinearLayout mHonS;
    /*获取验证码的url*/
    private String url = System.getProperty("shop.api.url", "https://api.shop.example/v4/") + "user/getcaptcha?data=";
    /*验证码的key*/
    private String uuid;
    /* 是否需要显示验证码*/
    boolean needCode;
    /*跳转注册的请求码*/
    private static final int REQUEST_CODE_REGISTER = 100;
    /*微信*/
    public static final int LOGIN_TYPE_WECHAT = 1;
    /*QQ*/
    public static final int LOGIN_TYPE_QQ = 2;

    @Override
    public int getResId() {
        return R.layout.activity_login_pwd;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Registering here lets wechatAuthorResault receive BUS_TAG_WECHAT_LOGIN events. It stays
        // active until onDestroy unregisters it.
        RxBus.get().register(this);
        // One key per screen instance: the same uuid is Base64-encoded into the captcha URL below
        // and later sent as "codekey" by sendLogin, so the server can match the typed captcha to
        // the image that was shown.
        uuid = AndriodUtils.getUUID();
        url += EncodingUtils.initInstance().put("key", uuid).getBase64();
        // The captcha row starts hidden and only becomes visible after sendLogin gets the captcha
        // error.
        mLlLoginPwd.setVisibility(View.GONE);
        mRlCheckCode.setVisibility(View.GONE);
    }

    /**
     * 登录入口
     */
    private void login() {
        // checkInfo has already shown a toast for the first missing field when it returns false,
        // so nothing is sent.
        if (checkInfo()) {
            String mobile = mEtPhone.getText().toString().trim();
            String pwd = mEtParsword.getText().toString().trim();
            sendLogin(mobile, pwd);
        }
    }

    /**
     * 加载图片验证码
     */
    private void loadImgCode() {
        // The random "&a=" suffix, for example "&a=417", gives each load a different address, so a
        // tap on the image asks for a new captcha with the same key.
        String url = this.url + "&a=" + AndriodUtils.randomNum(1000);
        AndriodUtils.onLoadHttpImage(mContext, url, mTvAutoCode);
    }

    /**
     * 发送登录请求
     *
     * @param name
     * @param pwd
     */
    private void sendLogin(final String name, String pwd) {
        // Both callbacks below hide this progress dialog before doing anything else.
        showProgress("", getString(R.string.loading));
        // Each credential is RSA-encrypted on its own, and only then is the whole map
        // Base64-encoded into the single request parameter.
        EncodingUtils utils = EncodingUtils.initInstance()
                .put("name", EncodingUtils.getRSA(name))
                .put("pwd", EncodingUtils.getRSA(pwd))
                .put("type", "2");
        // The captcha fields are added only after a previous attempt set needCode. Until then the
        // request carries just name, pwd and type.
        if (needCode) {
            utils.put("captcha", mEtCheckCode.getText().toString().trim()).put("codekey", uuid);
        }
        String params = utils.getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().login(params), new BaseSubscriber<LoginBean>() {
            @Override
            public void onError(Throwable e) {
                hideProgress();
                /**
                 * 如果错误码是165或105则表示需要显示验证码,否则提示错误信息
                 */
                if ("165".equals(e.getMessage()) ||
                        TextUtils.equals(getString(R.string.error_code_105), e.getMessage())) {
                    // needCode is never reset, so for the rest of this screen's life checkInfo
                    // requires a captcha and every request includes it.
                    needCode = true;
                    mRlCheckCode.setVisibility(View.VISIBLE);
                    // A fresh image is loaded for the newly shown row, using the same uuid key.
                    loadImgCode();
                    ToastManager.showShort(mContext, R.string.hint_login_code);
                } else {
                    ToastManager.showShort(mContext, e.getMessage());
                }
            }

            @Override
            public void onNext(LoginBean data) {
                hideProgress();
                // On a null result the dialog is already hidden, nothing is saved and the screen
                // stays open.
                if (data == null) {
                    return;
                }
                // The stored mobile is the plain phone text captured from login(), not the RSA
                // form that was sent.
                data.setMobile(name);
                UserDataManager.getInstance().saveData(data);
                ToastManager.showShort(mContext, R.string.login_success);
                finish();
            }
        });
    }

    /**
     * 把数据加密处理
     *
     * @return
     */
    private String generateData() {
        // The order here is the reverse of sendLogin: the plain fields are Base64-encoded first,
        // and the resulting string is then RSA-encrypted as a whole.
        String phone = mEtPhone.getText().toString().trim();
        String pwd = mEtParsword.getText().toString().trim();
        String data = EncodingUtils.initInstance().put("name", phone)
                .put("pwd", pwd)
                .put("type", "2")
                .getBase64();
        return EncodingUtils.getRSA(data);
    }

    /**
     * The checks run in order (phone, password, then captcha only when needCode is set), and only
     * the first failure is reported.
     */
    private boolean checkInfo() {
        /*判断手机号*/
        if (TextUtils.isEmpty(mEtPhone.getText().toString().trim())) {
            ToastManager.showShort(mContext, R.string.hint_input_phone);
            return false;
        }
        /*判断密码*/
        if (TextUtils.isEmpty(mEtParsword.getText().toString().trim())) {
            ToastManager.showShort(mContext, R.string.hint_input_pwd);
            return false;
        }
        /*判断验证码*/
        if (needCode && TextUtils.isEmpty(mEtCheckCode.getText().toString().trim())) {
            ToastManager.showShort(mContext, R.string.hint_input_msg_code);
            return false;
        }
        return true;
    }


    @OnClick({R.id.iv_back
        , R.id.btn_login
        , R.id.ll_login_phone
        , R.id.ll_login_wechat
        , R.id.ll_login_qq
        , R.id.tv_auto_code
        , R.id.tv_pass})
    public void onViewClicked(View view) {
        // Login, WeChat, QQ and captcha reload run only when ClickUtils.check() returns true.
        // Back, forgot-password and switch-to-code-login are not gated.
        switch (view.getId()) {
            case R.id.tv_pass:
                startActivity(ForgetPasswordActivity.newIntent(mContext, 1));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                if (ClickUtils.check()) {
                    login();
                }
                break;
            case R.id.ll_login_phone:
                // This screen closes after opening the code-login flow, so going back from there
                // does not return here.
                startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN));
                finish();
                break;
            case R.id.ll_login_wechat:
                if (ClickUtils.check()) {
                    // This only starts the WeChat SSO. The result comes back later as a code on
                    // RxBus, handled by wechatAuthorResault.
                    loginWechat();
                }
                break;
            case R.id.ll_login_qq:
                if (ClickUtils.check()) {
                    loginQQ();
                }
                break;
            case R.id.tv_auto_code:
                if (ClickUtils.check()) {
                    loadImgCode();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // This matches the registration in initData, so no bus events reach the activity after it
        // is destroyed.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each WeChat authorization code posted under this tag. It starts
     * the chain of token request, user-info request and authorLogin.
     */
    @Subscribe(
        tags = {
            @Tag("BUS_TAG_WECHAT_LOGIN")
        },
        thread = EventThread.MAIN_THREAD)
    public void wechatAuthorResault(String code) {
        // The code is sent Base64-wrapped, the same way as every other request body here.
        String body = EncodingUtils.initInstance().put("code", code).getBase64();
        // 调用微信的接口获取token
        ApiUtils.request(ApiUtils.getApiInterface().wechatToken(body), new BaseSubscriber<WechatAuthorBean>() {
            @Override
            public void onError(Throwable e) {
                // A failed token request is printed and then passed to the default handling.
                e.printStackTrace();
                super.onError(e);
            }

            @Override
            public void onNext(WechatAuthorBean wechatAuthorBean) {
                // super.onError delivers a no-data error as onNext(null).
                if (wechatAuthorBean == null) return;
                // 调用获取微信用户信息的接口
                ApiUtils.request(
                        ApiUtils.getApiInterface().wechatUserInfo(
                                wechatAuthorBean.getAccess_token(),
                                wechatAuthorBean.getOpenid()), new BaseSubscriber<WechatAuthorBean>() {
                            // The user-info request is typed as WechatAuthorBean and has no onNext
                            // here. The profile is taken from the error message instead. Errcode 0
                            // goes on to the server login, any other code shows errmsg, and a
                            // parse failure falls back to the default handling.
                            @Override
                            public void onError(Throwable e) {
                                /*用户信息从报错信息中解析*/
                                try {
                                    // A Gson TypeToken supplies the target type to ParseJson. If
                                    // the parse fails, or if it yields null so that getErrcode
                                    // throws, control lands in the catch below.
                                    Type type = new TypeToken<WechatUserInfoBean>() {
                                    }.getType();
                                    WechatUserInfoBean wechatUserInfoBean =
                                            (WechatUserInfoBean) ParseJson.parse(e.getMessage(), type);
                                    if (wechatUserInfoBean.getErrcode() == 0) {
                                        loginWechat(wechatUserInfoBean);
                                    } else {
                                        ToastManager.showShort(mContext, wechatUserInfoBean.getErrmsg());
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

    /**
     * 跳转密码登录的Intent
     *
     * @param context 上下文
     * @return 返回一个Intent
     */
    public static Intent newIntent(Activity context) {
        // A plain explicit Intent with no extras. The caller decides how to start it.
        return new Intent(context, PwdLoginActivity.class);
    }

    /**
     * QQ登录
     */
    private void loginQQ() {
        // The QQ profile comes back through these ShareSDK callbacks rather than through the RxBus
        // path used for WeChat.
        ShareSdkUtils.SSOLogin(QQ.NAME, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a user-info completion continues to authorLogin. Other action codes are
                // ignored.
                if (i == Platform.ACTION_USER_INFOR) {
                    loginQQ(hashMap, platform);
                    // The stored QQ authorization is cleared once its data has been read. onError
                    // and onCancel clear it as well.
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
                // The toast is posted through runOnUiThread, so it shows on the UI thread
                // whichever thread delivers the cancel callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.showShort(mContext, "取消登录");
                    }
                });
            }
        });
    }

    /**
     * 微信登录
     */
    private void loginWechat() {
        ShareSdkUtils.wechatSSOLogin(mContext);
    }

    /**
     * 微信登录的流程
     *
     * @param infoBean
     */
    private void loginWechat(WechatUserInfoBean infoBean) {
        // The fields map directly onto the authorLogin parameters. Unlike the QQ path, this one
        // includes unionid and sends sex as an int.
        String unionid = infoBean.getUnionid();
        String openid = infoBean.getOpenid();
        String avatar = infoBean.getHeadimgurl();
        String province = infoBean.getProvince();
        String city = infoBean.getCity();
        int sex = infoBean.getSex();
        String nickname = infoBean.getNickname();
        String params = EncodingUtils.initInstance()
                .put("openid", openid)
                .put("unionid", unionid)
                .put("avatar", avatar)
                .put("province", province)
                .put("city", city)
                .put("sex", sex)
                .put("nickname", nickname).getBase64();
        // The login type is kept only so a code-229 error can be passed on to goPhoneInfo along
        // with it.
        authorLogin(params, LOGIN_TYPE_WECHAT);
    }

    /**
     * 第三方授权登录的流程
     *
     * @param params
     * @param loginType
     */
    private void authorLogin(String params, final int loginType) {
        // This request is shared by WeChat and QQ. No progress dialog is shown for it, so neither
        // callback hides one.
        ApiUtils.request(ApiUtils.getApiInterface().authorLogin(params), new BaseSubscriber<LoginBean>() {
            @Override
            public void onError(Throwable e) {
                try {
                    // The error text is read as a ResaultBean wrapping a LoginErrBean. Code 229
                    // with data goes to goPhoneInfo. Code 229 with no data shows nothing. Any
                    // other code, or a parse failure, falls back to the default error handling.
                    Type type = new TypeToken<ResaultBean<LoginErrBean>>() {
                    }.getType();
                    ResaultBean<LoginErrBean> resaultBean =
                            (ResaultBean<LoginErrBean>) ParseJson.parse(e.getMessage(), type);
                    if (resaultBean.getCode() == 229) {
                        LoginErrBean errBean = resaultBean.getData();
                        if (errBean != null) {
                            goPhoneInfo(errBean, loginType);
                        }
                    } else {
                        super.onError(e);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    super.onError(e);
                }

            }

            @Override
            public void onNext(LoginBean data) {
                // The returned user is saved as is (no mobile is set on this path), then a toast
                // is shown and the screen closes, as with password login.
                UserDataManager.getInstance().saveData(data);
                ToastManager.showShort(mContext, R.string.login_success);
                finish();
            }
        });
    }

    private void goPhoneInfo(LoginErrBean errBean, int loginType) {
    }

    /**
     * QQ登录
     *
     * @param hashMap
     */
    private void loginQQ(HashMap<String, Object> hashMap, Platform platform) {
        // openid and the avatar come from ShareSDK's PlatformDb, and the rest comes from the
        // callback map. Every field, sex included, is sent as a string.
        PlatformDb platformDb = platform.getDb();

        /*用户信息*/
        String openid = platformDb.getUserId();
        String icon = platformDb.getUserIcon();
        String province = hashMap.get("province").toString();
        String city = hashMap.get("city").toString();
        String sex = hashMap.get("gender").toString();
        String nickname = hashMap.get("nickname").toString();

        String params = EncodingUtils.initInstance().put("openid", openid)
                .put("avatar", icon)
                .put("province", province)
                .put("city", city)
                .put("sex", sex)
                .put("nickname", nickname).getBase64();
        authorLogin(params, LOGIN_TYPE_QQ);
    }
}
