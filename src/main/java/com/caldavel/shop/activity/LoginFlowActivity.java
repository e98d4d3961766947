/*
 * Drives a two-step phone sign-in or sign-up screen and also offers QQ and WeChat sign-in; every
 * successful path saves a LoginBean and calls finish(). Step one takes a phone number, and next()
 * requests an SMS. On success the number moves into step two, the code field gets focus and a
 * countdown starts. tv_commit then runs check() and registerOrLogin(), whose endpoint depends on
 * mType read from the launch intent. QQ sign-in runs through ShareSdk callbacks, while WeChat
 * sign-in is started here but resumes when a code arrives on the RxBus tag BUS_TAG_WECHAT_LOGIN,
 * and both social paths post a Base64 payload to authorLogin.
 */
package com.caldavel.shop.activity;

import android.content.Context;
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
import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.LoginBean;
import com.caldavel.shop.bean.databean.WechatAuthorBean;
import com.caldavel.shop.bean.databean.WechatUserInfoBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.CountDown;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.ShareSdkUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.PinEntryEditText;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 注册/登录页面
 */
public class LoginFlowActivity extends BaseActivity {

    //注册
    public static final int LOGIN_TYPE_REGISTER = 1;
    //登录
    public static final int LOGIN_TYPE_LOGIN = 6;


    /**
     * Intent extra key; newIntent writes it and initData reads it back.
     */
    private static final String LOGIN_TYPE = "LOGIN_TYPE";
    @BindView(R.id.ll_login_phone)
    LinearLayout mLlLoginPhone;
    @BindView(R.id.ll_login_wechat)
    LinearLayout mLlLoginWechat;
    @BindView(R.id.ll_login_qq)
    LinearLayout mLlLoginQq;
    @BindView(R.id.ll_login_pwd)
    LinearLayout mLlLoginPwd;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_hint_title)
    TextView mTvHintTitle;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_hint_subtitle)
    TextView mTvHintSubtitle;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.rl_step1)
    RelativeLayout mRlStep1;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_countdown)
    TextView mTvCountdown;
    @BindView(R.id.tv_protocol)
    TextView mTvProtocol;
    @BindView(R.id.ll_protocol)
    LinearLayout mLlProtocol;
    @BindView(R.id.pet_input)
    PinEntryEditText mGpvCode;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.ll_step2)
    LinearLayout mLlStep2;

    /**
     * Holds the type read from the intent; it picks the title, the protocol row, the SMS request
     * type and the submit endpoint.
     */
    private int mType;
    /**
     * Shared instance from CountDown.getInstance(), driven by countDown() and unsubscribed in
     * onDestroy so its ticks stop reaching this activity's views.
     */
    CountDown mCountDown = CountDown.getInstance();
    /**
     * Tick count handed to mCountDown.countDowm; the countdown's onError puts it back to 60.
     */
    int count = 60;

    /**
     * Callers launch through this so the type lands under LOGIN_TYPE. With a type other than
     * LOGIN_TYPE_REGISTER or LOGIN_TYPE_LOGIN, initData shows the register layout, but
     * registerOrLogin issues no request.
     */
    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, LoginFlowActivity.class);
        intent.putExtra(LOGIN_TYPE, type);
        return intent;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Registration comes before the logged-in check so that onDestroy, which unregisters
        // unconditionally, finds a matching registration even when the screen closes at once.
        RxBus.get().register(this);
        if (UserDataManager.getInstance().isLogin()) {
            finish();
            return;
        }
        // A missing extra falls back to plain login: an intent without LOGIN_TYPE yields 6, the
        // login title, and a hidden protocol row.
        mType = getIntent().getIntExtra(LOGIN_TYPE, LOGIN_TYPE_LOGIN);
        mRlStep1.setVisibility(View.VISIBLE);
        mLlLoginPhone.setVisibility(View.GONE);
        if (mType == LOGIN_TYPE_LOGIN) {
            mLlProtocol.setVisibility(View.GONE);
            mTvHintTitle.setText(R.string.phone_login);
        } else {
            mLlProtocol.setVisibility(View.VISIBLE);
            mTvHintTitle.setText(R.string.phone_register);
        }
        // Step two (code entry) stays hidden until next() gets a successful SMS response.
        mLlStep2.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        mCountDown.unsubscribe();
        super.onDestroy();
    }



    /**
     * Continues the WeChat sign-in begun by loginWechat(). The code is Base64-encoded into a token
     * request, and the access token and openid from that response are used to fetch the user
     * profile.
     */
    @Subscribe(tags = {@Tag("BUS_TAG_WECHAT_LOGIN")}, thread = EventThread.MAIN_THREAD)
    public void wechatAuthorResault(String code) {
        String url = EncodingUtils.initInstance().put("code", code).getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().wechatToken(url), new BaseSubscriber<WechatAuthorBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                super.onError(e);
            }

            @Override
            public void onNext(WechatAuthorBean wechatAuthorBean) {
                // super.onError delivers a no-data error as onNext(null).
                if (wechatAuthorBean == null) return;
                // The profile request is sent only after the token call delivers a non-null
                // result, since it needs both the access token and the openid from it.
                ApiUtils.request(ApiUtils.getApiInterface().wechatUserInfo(wechatAuthorBean.getAccess_token(), wechatAuthorBean.getOpenid()), new BaseSubscriber<WechatAuthorBean>() {
                    @Override
                    public void onError(Throwable e) {
                        // the user info response arrives through the error path and is parsed from its message
                        try {
                            Type type = new TypeToken<WechatUserInfoBean>() {
                            }.getType();
                            WechatUserInfoBean userInfoBean = (WechatUserInfoBean) ParseJson.parse(e.getMessage(), type);
                            // An errcode of 0 marks a usable profile and goes on to
                            // loginWechat(bean); any other value shows errmsg and stops there.
                            if (userInfoBean.getErrcode() == 0) {
                                loginWechat(userInfoBean);
                            } else {
                                ToastManager.showShort(mContext, userInfoBean.getErrmsg());
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            // If the message cannot be parsed as a profile, the original error
                            // falls back to the base subscriber's handling.
                            super.onError(e);
                        }
                    }
                });
            }
        });
    }


    /**
     * Starts QQ single sign-on. Only a completed ACTION_USER_INFOR result goes on to the server
     * login, and the QQ account is removed on completion, error and cancel alike, so no QQ
     * authorisation is kept.
     */
    private void loginQQ() {
        ShareSdkUtils.SSOLogin(QQ.NAME, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    loginQQ(hashMap, platform);
                    //去除QQ授权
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
                //去除QQ授权
                platform.removeAccount(true);
                // The toast is posted through runOnUiThread so it is shown on the UI thread,
                // whichever thread delivers this callback.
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
     * Only opens WeChat authorisation; the result comes back later through wechatAuthorResault.
     */
    private void loginWechat() {
        ShareSdkUtils.wechatSSOLogin(mContext);
    }

    /**
     * Builds the Base64 login payload from the WeChat profile, with headimgurl sent as avatar and
     * sex as a number, and passes it to authorLogin.
     */
    private void loginWechat(WechatUserInfoBean bean) {
        String unionid = bean.getUnionid();
        String openid = bean.getOpenid();
        String headimgurl = bean.getHeadimgurl();
        String province = bean.getProvince();
        String city = bean.getCity();
        int sex = bean.getSex();
        String nickname = bean.getNickname();

        String encodingUtils = EncodingUtils
                .initInstance()
                .put("openid", openid)
                .put("unionid", unionid)
                .put("avatar", headimgurl)
                .put("province", province)
                .put("city", city)
                .put("sex", sex)
                .put("nickname", nickname)
                .getBase64();
        authorLogin(encodingUtils, 1);
    }


    /**
     * Shared end of both social paths. On success the returned LoginBean is saved as the current
     * user, a success toast is shown and the screen closes; errors are left to BaseSubscriber.
     */
    private void authorLogin(String url, int type) {
        ApiUtils.request(ApiUtils.getApiInterface().authorLogin(url), new BaseSubscriber<LoginBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(LoginBean loginBean) {
                UserDataManager.getInstance().saveData(loginBean);
                ToastManager.showShort(mContext, R.string.login_success);
                finish();
            }
        });
    }


    /**
     * QQ counterpart of loginWechat(bean). openid, avatar and unionid come from the platform's
     * stored data and the rest from the user-info map, with unionid sent as qq_unionid. The map
     * must hold province, city, gender and nickname, because toString() is called on each value.
     */
    private void loginQQ(HashMap<String, Object> data, Platform platform) {
        PlatformDb platDB = platform.getDb();
        String openid = platDB.getUserId();
        String userIcon = platDB.getUserIcon();
        String unionid = platDB.get("unionid");
        String province = data.get("province").toString();
        String city = data.get("city").toString();
        String gender = data.get("gender").toString();
        String nickname = data.get("nickname").toString();

        String url = EncodingUtils
                .initInstance()
                .put("openid", openid)
                .put("avatar", userIcon)
                .put("qq_unionid", unionid)
                .put("province", province)
                .put("city", city)
                .put("sex", gender)
                .put("nickname", nickname)
                .getBase64();
        authorLogin(url, 2);

    }

    /**
     * Single handler for the seven click-bound views, dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.ll_login_pwd, R.id.ll_login_qq, R.id.ll_login_wechat, R.id.tv_commit, R.id.tv_next, R.id.tv_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_login_pwd:
                // Password login replaces this screen rather than stacking on top of it.
                startActivity(PwdLoginActivity.newIntent(mContext));
                finish();
                break;
            case R.id.ll_login_qq:
                // Social logins start only when ClickUtils.check accepts this view id.
                if (ClickUtils.check(view.getId())) {
                    loginQQ();
                }
                break;
            case R.id.ll_login_wechat:
                if (ClickUtils.check(view.getId())) {
                    loginWechat();
                }
                break;
            case R.id.tv_commit:
                // Submission runs only after check() passes.
                if (check()) {
                    registerOrLogin();
                }
                break;
            case R.id.tv_next:
                next();
                break;
            case R.id.tv_protocol:
                startActivity(UserAgreementActivity.newIntent(mContext, getString(R.string.user_agreement_title), R.string.user_agreement));
                break;
        }
    }

    /**
     * 注册or登录校验
     */
    private boolean check() {
        // Reads mTvPhone, which next() fills once the SMS is sent, not the editable mEtPhone;
        // before step two this check therefore fails.
        if (TextUtils.isEmpty(mTvPhone.getText().toString())) {
            ToastManager.showShort(GlobalContext.getContext(), R.string.hint_input_phone);
            return false;
        }
        String code = mGpvCode.getText().toString();
        // The code must be exactly four characters: "123" and "12345" are rejected, while "1234"
        // passes.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            ToastManager.showShort(GlobalContext.getContext(), R.string.hint_input_msg_code);
            return false;
        }
        return true;
    }

    /**
     * 注册或登录
     * <p>
     * • name:手机号
     * • pwd:短信验证码
     */
    private void registerOrLogin() {
        // One subscriber serves both endpoints, and its toast picks the register or login text
        // from mType.
        BaseSubscriber<LoginBean> subscriber = new BaseSubscriber<LoginBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(LoginBean loginBean) {
                ToastManager.showShort(mContext, mType == LOGIN_TYPE_REGISTER ? R.string.register_success : R.string.login_success);
                if (mTvPhone != null) {
                    // The bean is given the plain number shown in step two, not the RSA value that
                    // was sent.
                    loginBean.setMobile(mTvPhone.getText().toString());
                }
                UserDataManager.getInstance().saveData(loginBean);
                // RESULT_OK tells a caller that started this screen for a result that sign-in
                // succeeded.
                setResult(RESULT_OK);
                finish();
            }
        };
        // The phone and the code are each RSA-encrypted, then packed with type 2 into one Base64
        // string.
        String url = EncodingUtils
                .initInstance()
                .put("name", EncodingUtils.getRSA(mTvPhone.getText().toString()))
                .put("pwd", EncodingUtils.getRSA(mGpvCode.getText().toString()))
                .put("type", 2)
                .getBase64();
        // Only the two known types send a request; any other mType leaves the click with no
        // effect.
        if (mType == LOGIN_TYPE_REGISTER) {
            ApiUtils.request(ApiUtils.getApiInterface().register2(url), subscriber);
        } else if (mType == LOGIN_TYPE_LOGIN) {
            ApiUtils.request(ApiUtils.getApiInterface().login2(url), subscriber);
        }
    }


    /**
     * 下一步
     */
    private void next() {
        // ApiUtils.sendSms receives the EditText itself together with mType, and the screen moves
        // to step two only on success.
        ApiUtils.sendSms(mEtPhone, mType, new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(String obj) {
                ToastManager.showShort(mContext, R.string.toast_send_msg_success);
                mRlStep1.setVisibility(View.GONE);
                mLlStep2.setVisibility(View.VISIBLE);
                // check() and registerOrLogin() later read the number copied here.
                mTvPhone.setText(mEtPhone.getText());

                mGpvCode.requestFocus();
                countDown();
            }
        });
    }

    /**
     * Each tick writes the remaining value through the x_second string, and both completion and
     * error unsubscribe the shared countdown.
     */
    private void countDown() {
        mCountDown.countDowm(count, new CountDown.CountDownListener() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onNext(long l) {
                mTvCountdown.setText(AndriodUtils.formatText(R.string.x_second, l));
            }

            @Override
            public void onCompleted() {
                mCountDown.unsubscribe();

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                count = 60;
                mCountDown.unsubscribe();
            }

        });

    }

    /**
     * Layout id supplied to BaseActivity for this screen.
     */
    @Override
    public int getResId() {
        return R.layout.activity_login_flow;
    }

}
