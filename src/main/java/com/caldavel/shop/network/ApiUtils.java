/*
 * Static helpers that build the app's server calls on the shared ApiInterface and turn the answers
 * into callbacks. Every call goes through request, which checks the network, runs the observable
 * on the io scheduler, maps each ResaultBean through HttpResultFunc and delivers to the subscriber
 * on the main thread. Most calls first take id, timestamp and sign from PostIdRequestDataUtils.
 * When they pass it parameters built with EncodingUtils, its AESdata is sent as well. The others
 * send Base64 parameters. The nested subscribers read outcomes in onError, either from a JSON code
 * in the message or from the message text.
 */
package com.caldavel.shop.network;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.activity.LoginFlowActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.ShareData;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.bean.databean.UpAvatarBean;
import com.caldavel.shop.bean.databean.WalletBean;
import com.caldavel.shop.cons.Config;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiUtils {

    /**
     * Every helper here reaches the server through the ApiInterface held by GlobalContext.
     */
    public static ApiInterface getApiInterface() {
        return GlobalContext.getContext().getApiInterface();
    }

    /**
     * Without a network it shows a toast and calls the subscriber's onError directly with a
     * NetworkErrorException. The observable is then never subscribed, and both kinds of failure
     * reach the same callback.
     */
    public static <T> void request(Observable<ResaultBean<T>> observable, Subscriber<T> subscriber) {
        if (!AndriodUtils.isNetworkAvailable(GlobalContext.getContext())) {
            ToastManager.showShort(GlobalContext.getContext(), R.string.check_network_is_available);
            subscriber.onError(new NetworkErrorException(""));
            return;
        }
        // subscribeOn moves the request onto the io pool, and onBackpressureDrop discards items
        // the subscriber cannot yet take. The map unwraps each ResaultBean to its T. observeOn
        // comes after the map, so the subscriber's callbacks run on the main thread and may touch
        // views.
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .map(new HttpResultFunc<T>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        // Only a BaseSubscriber is handed the Subscription; a plain subscriber gets no handle to
        // it.
        if (subscriber instanceof BaseSubscriber) {
            ((BaseSubscriber) subscriber).setSubscription(subscription);
        }
    }

    /** The file as a part body, typed by its extension when that type is known. */
    private static RequestBody fileBody(File file) {
        // The extension is taken from the path, for example jpg for /x/a.jpg, and then looked up
        // as a MIME type. An unknown extension yields null, and the body then carries no content
        // type.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getPath()));
        return RequestBody.create(mime == null ? null : MediaType.parse(mime), file);
    }

    /**
     * The picture parts of a multi-image upload. LinkedHashMap keeps them in list order. The key
     * closes the part name and appends a filename: for "a.jpg" it becomes pic[]"; filename="a.jpg.
     * A repeated file name gets its index as a prefix, so both parts are kept.
     */
    private static Map<String, RequestBody> picParts(List<String> files) {
        Map<String, RequestBody> param = new LinkedHashMap<>();
        // An empty list gives an empty map, so the upload carries no picture parts.
        for (int i = 0; i < files.size(); i++) {
            File file = new File(files.get(i));
            String key = "pic[]\"; filename=\"" + file.getName();
            // For ["/a/x.jpg", "/b/x.jpg"] the second plain key is taken, so it becomes pic[]";
            // filename="1_x.jpg. A third x.jpg at index 2 becomes 2_x.jpg, since only the plain
            // key is checked.
            param.put(param.containsKey(key) ? "pic[]\"; filename=\"" + i + "_" + file.getName() : key, fileBody(file));
        }
        return param;
    }

    /**
     * 上传头像
     *
     * @param file
     * @param subscriber
     */
    public static void onUpdateHeadImage(File file, Subscriber<UpAvatarBean> subscriber) {
        RequestBody rb_avatar = fileBody(file);

        // The avatar part is named pic and keeps the file's own name. getInstance without
        // parameters yields only id, timestamp and sign, so unlike onUpdateImage no data part is
        // sent.
        MultipartBody.Part pic = MultipartBody.Part.createFormData("pic", file.getName(), rb_avatar);
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance();
        RequestBody id = RequestBody.create(null, util.id);
        RequestBody sign = RequestBody.create(null, util.sign);
        RequestBody timestamp = RequestBody.create(null, util.timestamp + "");
        request(getApiInterface().uploadAvatar(pic, id, timestamp, sign), subscriber);
    }

    /**
     * 支持单张上传
     *
     * @param filePath   文件路径
     * @param subscriber 订阅者
     */
    public static void onUpdateImage(String filePath, String cmtId, Subscriber<UpAvatarBean> subscriber) {

        File file = new File(filePath);
        RequestBody rb_avatar = fileBody(file);

        MultipartBody.Part pic = MultipartBody.Part.createFormData("pic", file.getName(), rb_avatar);
        // cmtId is written into EncodingUtils and turned into JSON for getInstance. The resulting
        // AESdata becomes the data part beside id, timestamp and sign, all as text parts with no
        // content type.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("cmtId", cmtId).params2Json());
        RequestBody data = RequestBody.create(null, util.AESdata);
        RequestBody id = RequestBody.create(null, util.id);
        RequestBody timestamp = RequestBody.create(null, util.timestamp + "");
        RequestBody sign = RequestBody.create(null, util.sign);
        request(getApiInterface().uploadImg(pic, data, id, timestamp, sign), subscriber);

    }

    /**
     * 报名参赛的接口
     *
     * @param pid
     */
    public static void intoPricing(String pid, final OnIntoStateListener listener) {
        // The pid goes in the signed parameters, and id, timestamp and sign are passed as plain
        // values rather than request bodies.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("pid", pid).params2Json());
        request(getApiInterface().enroll(util.AESdata, util.id, util.timestamp, util.sign)
                , new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // The outcome is read here. A null error is ignored and the listener is
                        // not called. Otherwise the message is parsed as JSON: code 101 reports
                        // the into_success text with true, any other code reports ErrorInfo's text
                        // for that code with false, and a message that is not JSON reports
                        // parse_faild.
                        if (e == null) return;
                        try {
                            JSONObject errorJson = new JSONObject(e.getMessage());
                            int code = errorJson.getInt("code");
                            if (code == 101) {
                                listener.payState(AndriodUtils.getString(R.string.into_success), true);
                            } else {
                                listener.payState(ErrorInfo.getMessage(code), false);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            listener.payState(AndriodUtils.getString(R.string.parse_faild), false);
                        }
                    }
                }
        );
    }

    /**
     * 上传图片接口
     *
     * @param files path
     */
    public static void onUpdateImages(List<String> files, String cmtId, Subscriber<UpAvatarBean> subscriber) {
        // When logged out, the subscriber gets an ApiException holding ErrorInfo's text for code
        // 4, and nothing is sent. The three uploads below use the same gate.
        if (!UserDataManager.getInstance().isLogin()) {
            subscriber.onError(new ApiException(ErrorInfo.getMessage(4)));
            return;
        }
        Map<String, RequestBody> param = picParts(files);
        // Of the four multi-image uploads, only this one sends a data part, which carries cmtId.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("cmtId", cmtId).params2Json());
        RequestBody data = RequestBody.create(null, util.AESdata);
        RequestBody id = RequestBody.create(null, util.id);
        RequestBody time = RequestBody.create(null, util.timestamp + "");
        RequestBody sign = RequestBody.create(null, util.sign);
        request(getApiInterface().uploadImgs(param, data, id, time, sign), subscriber);
    }

    /**
     * 反馈页面上传图片
     *
     * @param files path
     */
    public static void uploadSuggestImgs(List<String> files, Subscriber<UpAvatarBean> subscriber) {
        if (!UserDataManager.getInstance().isLogin()) {
            subscriber.onError(new ApiException(ErrorInfo.getMessage(4)));
            return;
        }
        Map<String, RequestBody> param = picParts(files);
        // The same parts as onUpdateImages but without data. The three helpers from here down
        // differ only in the endpoint they call.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance();
        RequestBody id = RequestBody.create(null, util.id);
        RequestBody time = RequestBody.create(null, util.timestamp + "");
        RequestBody sign = RequestBody.create(null, util.sign);
        request(getApiInterface().uploadSuggestImgs(param, id, time, sign), subscriber);
    }

    /**
     * 售后页面上传图片
     *
     * @param files path
     */
    public static void uploadAfterSaleImgs(List<String> files, Subscriber<UpAvatarBean> subscriber) {
        if (!UserDataManager.getInstance().isLogin()) {
            subscriber.onError(new ApiException(ErrorInfo.getMessage(4)));
            return;
        }
        Map<String, RequestBody> param = picParts(files);

        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance();
        RequestBody id = RequestBody.create(null, util.id);
        RequestBody time = RequestBody.create(null, util.timestamp + "");
        RequestBody sign = RequestBody.create(null, util.sign);
        // The endpoint name is used exactly as ApiInterface declares it.
        request(getApiInterface().uploadAgterSaleImgs(param, id, time, sign), subscriber);
    }

    /**
     * 发贴页面 上传图片
     *
     * @param files path
     */
    public static void upLoadPublishImgs(List<String> files, Subscriber<UpAvatarBean> subscriber) {
        if (!UserDataManager.getInstance().isLogin()) {
            subscriber.onError(new ApiException(ErrorInfo.getMessage(4)));
            return;
        }
        Map<String, RequestBody> param = picParts(files);

        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance();
        RequestBody id = RequestBody.create(null, util.id);
        RequestBody time = RequestBody.create(null, util.timestamp + "");
        RequestBody sign = RequestBody.create(null, util.sign);
        // The parts and the gate match uploadSuggestImgs; the endpoint is publishImgs.
        request(getApiInterface().publishImgs(param, id, time, sign), subscriber);
    }


    /**
     * A blank or malformed number only shows a toast and returns, so the subscriber receives no
     * call at all.
     */
    public static void sendSms(TextView phoneView, int type, final Subscriber<String> subscriber) {
        String number = phoneView.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastManager.showShort(GlobalContext.getContext(), R.string.hint_input_phone);
            return;
        }

        // The number must have 11 digits: "1", then a digit from 3 to 9, then 9 more. For example,
        // 13812345678 passes and 12345678901 fails.
        String regex = "^1[3-9]\\d{9}$";
        if (!Pattern.matches(regex, number)) {
            ToastManager.showShort(GlobalContext.getContext(), R.string.hint_input_valid_phone);
            return;
        }
        // phone and type are sent Base64-encoded in one parameter, with no id, timestamp or sign
        // and no login check.
        String params = EncodingUtils.initInstance().put("phone", number).put("type", type).getBase64();
        request(getApiInterface().smsCode(params), subscriber);
    }

    /**
     * 获取分享的相关数据
     */
    public static void loadShareData(int fromType, String fromId, final Subscriber<ShareData> subscriber) {
        // type is always put. fromId goes under pid for types 2, 5 and 6, under gid for 3 and
        // under bid for 7. For any other type, 1 included, it is not sent.
        EncodingUtils utils = EncodingUtils.initInstance().put("type", fromType);
        switch (fromType) {
            case 2:
            case 5:
            case 6:
                utils.put("pid", fromId);
                break;
            case 3:
                utils.put("gid", fromId);
                break;
            case 7:
                utils.put("bid", fromId);
                break;
            default:
                break;
        }
        // Only type 1 needs a login. A logged-out user is sent to LoginFlowActivity from the
        // global context, and the subscriber is not called. Otherwise the parameters are signed
        // through PostIdRequestDataUtils, while every other type sends them Base64-encoded and
        // unsigned.
        if (fromType == 1) {
            if (!UserDataManager.getInstance().isLogin()) {
                GlobalContext.getContext().startActivity(LoginFlowActivity.newIntent(GlobalContext.getContext(), LoginFlowActivity.LOGIN_TYPE_LOGIN));
                return;
            }
            //分享得用的到token
            PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(utils.params2Json());
            request(getApiInterface().shareData(util.AESdata, util.id, util.timestamp, util.sign), subscriber);
        } else {
            String base64 = utils.getBase64();
            request(getApiInterface().shareData(base64), subscriber);
        }
    }

    /**
     * 收藏
     *
     * @param activity
     * @param gid
     * @param listener
     */
    public static void collect(Activity activity, String gid, final OnCollectListener listener) {
        // Logged-out users are sent to the login screen and the listener gets no call. The other
        // collect and like follow the same pattern.
        if (!UserDataManager.getInstance().isLogin()) {
            activity.startActivity(LoginFlowActivity.newIntent(activity, LoginFlowActivity.LOGIN_TYPE_LOGIN));
            return;
        }
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("gid", gid).params2Json());
        request(getApiInterface().collect(util.AESdata, util.id, util.timestamp, util.sign), collected(listener));
    }

    /**
     * 收藏 of another kind than goods: type 2 is an article, id its aid.
     */
    public static void collect(Activity activity, int type, String id, final OnCollectListener listener) {
        if (!UserDataManager.getInstance().isLogin()) {
            activity.startActivity(LoginFlowActivity.newIntent(activity, LoginFlowActivity.LOGIN_TYPE_LOGIN));
            return;
        }
        // type and aid are sent together to articleCollect, while the gid overload sends only gid
        // to collect.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("type", type).put("aid", id).params2Json());
        request(getApiInterface().articleCollect(util.AESdata, util.id, util.timestamp, util.sign), collected(listener));
    }

    /**
     * 点赞 an article; the answer comes as a collect's does.
     */
    public static void like(Activity activity, String aid, final OnCollectListener listener) {
        if (!UserDataManager.getInstance().isLogin()) {
            activity.startActivity(LoginFlowActivity.newIntent(activity, LoginFlowActivity.LOGIN_TYPE_LOGIN));
            return;
        }
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("aid", aid).params2Json());
        // The aid goes to articleLike, and its result is decoded by the same subscriber that
        // handles collects.
        request(getApiInterface().articleLike(util.AESdata, util.id, util.timestamp, util.sign), collected(listener));
    }

    /**
     * Outcomes arrive in onError. An ApiException whose message equals ErrorInfo's uncollect text
     * gives STATE_CANCAL, and one that equals the collect text gives STATE_COLLECT. Any other
     * ApiException or other error gives STATE_OTHER and is also passed to BaseSubscriber.onError.
     * Each time, the listener receives the raw message.
     */
    private static BaseSubscriber<String> collected(final OnCollectListener listener) {
        return new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ApiException) {
                            if (TextUtils.equals(e.getMessage(), ErrorInfo.TEXT_UNCOLECT_SUCCESS)) {
                                listener.collect(OnCollectListener.STATE_CANCAL, e.getMessage());
                            } else if (TextUtils.equals(e.getMessage(), ErrorInfo.TEXT_COLECT_SUCCESS)) {
                                listener.collect(OnCollectListener.STATE_COLLECT, e.getMessage());
                            } else {
                                listener.collect(OnCollectListener.STATE_OTHER, e.getMessage());
                                super.onError(e);
                            }
                        } else {
                            listener.collect(OnCollectListener.STATE_OTHER, e.getMessage());
                            super.onError(e);
                        }
                    }
                };
    }

    public interface OnCollectListener {
        /**
         * These are the first argument of collect. -1 covers every outcome other than a cancel or
         * a collect.
         */
        int STATE_OTHER = -1;
        int STATE_CANCAL = 1;
        int STATE_COLLECT = 2;

        void collect(int state, String msg);

    }

    /**
     * Receives intoPricing's outcome as a display text and a success flag.
     */
    public interface OnIntoStateListener {
        void payState(String msg, boolean isSuccess);
    }


    public static void hasPayPwd(final Activity activity, final OnPayPwdListener listener) {
        if (!UserDataManager.getInstance().isLogin()) {
            activity.startActivity(LoginFlowActivity.newIntent(activity, LoginFlowActivity.LOGIN_TYPE_LOGIN));
            return;
        }
        // A true value skips the server and answers true at once. A false value cannot tell "no
        // password" from "not yet asked", so every call asks the server again until code 128 sets
        // it true.
        if (Config.HAS_PAY_PWD) {
            if (listener != null)
                listener.PayPwd(true);
        } else {
            PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance();
            // The request sends only id, timestamp and sign, with no encoded parameters.
            request(getApiInterface().isPayPwd(util.id, util.timestamp, util.sign)
                    , new BaseSubscriber<String>() {
                        @Override
                        public void onError(Throwable e) {
                            try {
                                JSONObject errorJson = new JSONObject(e.getMessage());
                                int code = errorJson.getInt("code");
                                // Code 128 means a pay password exists and 129 means none exists.
                                // Either answer is cached in Config.HAS_PAY_PWD. Any other code
                                // leaves the listener uncalled, and a parse failure reaches
                                // super.onError.
                                switch (code) {
                                    case 128:
                                        Config.HAS_PAY_PWD = true;
                                        if (listener != null)
                                            listener.PayPwd(true);
                                        break;
                                    case 129:
                                        Config.HAS_PAY_PWD = false;
                                        if (listener != null)
                                            listener.PayPwd(false);
                                        break;
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                super.onError(e);
                            }
                        }
                    }
            );
        }

    }

    public static void hasLoginPwd(final Activity activity, final OnPayPwdListener listener) {
        if (!UserDataManager.getInstance().isLogin()) {
            activity.startActivity(LoginFlowActivity.newIntent(activity, LoginFlowActivity.LOGIN_TYPE_LOGIN));
            return;
        }
        // Unlike hasPayPwd, nothing is cached here, so each call reaches the server.
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance();
        request(getApiInterface().isPwd(util.id, util.timestamp, util.sign)
                , new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        try {
                            JSONObject errorJson = new JSONObject(e.getMessage());
                            int code = errorJson.getInt("code");
                            // Code 1 calls the listener with true and code 7 with false. Any other
                            // code leaves it uncalled, and a message that is not JSON goes to
                            // super.onError.
                            switch (code) {
                                case 1:
                                    if (listener != null)
                                        listener.PayPwd(true);
                                    break;
                                case 7:
                                    if (listener != null)
                                        listener.PayPwd(false);
                                    break;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            super.onError(e);
                        }
                    }
                }
        );
    }

    /**
     * Sends only id, timestamp and sign. There is no login check, so a logged-out caller still
     * issues the request.
     */
    public static void wallet(Subscriber<WalletBean> subscriber) {
        PostIdRequestDataUtils uitl = PostIdRequestDataUtils.getInstance();
        request(getApiInterface().getWallet(uitl.id, uitl.timestamp, uitl.sign), subscriber);
    }

    /**
     * Shared by hasPayPwd and hasLoginPwd. hasPassword is true for codes 128 and 1 or a cached
     * true, and false for codes 129 and 7.
     */
    public interface OnPayPwdListener {
        void PayPwd(boolean hasPassword);
    }


}
