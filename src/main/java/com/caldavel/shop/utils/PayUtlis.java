/*
 * Starts Alipay or WeChat payments and turns their results into calls on a listener. ctrlInfo is
 * the entry point: it reads an ApiException's message, which carries an Alipay order string, a
 * WeChat JSON payload or a JSON object with a numeric code. From that it either launches the
 * matching payment or reports SUCCESS or FAILD with a localized text through OnPayStateListener.
 * Alipay runs its blocking payV2 call on the io scheduler and delivers back on the main thread.
 * WeChat hands the request to the WeChat app, so its outcome comes later through wechatPayResult
 * rather than through the listener.
 */
package com.caldavel.shop.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.activity.PaySucceedActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.WechatPayBean;
import com.caldavel.shop.network.ApiException;
import com.caldavel.shop.network.ErrorInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayUtlis {

    /**
     * 支付宝支付
     */
    public static void alipay(final Activity activity, String payInfo, Subscriber<Map<String, String>> subscriber) {
        // payV2 blocks until the user finishes, hence subscribeOn io. The result or any error
        // reaches the subscriber on the main thread.
        Observable.just(payInfo)
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String orderInfo) {
                        // The order string may arrive HTML-escaped, and unescaping restores the &
                        // separators between its parameters.
                        orderInfo = orderInfo.replaceAll("&amp;", "&");
                        PayTask alipay = new PayTask(activity);
                        // The returned map carries resultStatus, which ctrlInfo compares with
                        // "9000" to decide success.
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Log.e("支付宝支付", result.toString());
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 微信支付
     */
    public static void wechatpay(Activity activity, String payInfo) {
        // Payload fields are copied one to one into the PayReq. packageValue is a fixed literal
        // rather than a value read from the payload.
        WechatPayBean payBean = ParseJson.parse(payInfo, WechatPayBean.class);
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp(payBean.getAppid());
        PayReq request = new PayReq();
        request.appId = payBean.getAppid();
        request.partnerId = payBean.getPartnerid();
        request.prepayId = payBean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payBean.getNoncestr();
        request.timeStamp = payBean.getTimestamp();
        request.sign = payBean.getSign();
        msgApi.sendReq(request);
    }

    /**
     * The WeChat response code arrives as a string. "0" opens the success screen and finishes the
     * paying activity, "-1" and "-2" show the failure and cancel toasts, and any other value does
     * nothing.
     */
    public static void wechatPayResult(String result, Activity acitvity, int payMoney, int source, int payType) {
        if ("0".equals(result)) {//成功
            Intent intent = PaySucceedActivity.newIntent(acitvity, payMoney, payType, source);
            acitvity.startActivity(intent);
            acitvity.finish();
        } else if ("-1".equals(result)) {//错误
            ToastManager.showShort(acitvity, R.string.pay_fail);
        } else if ("-2".equals(result)) {//取消
            ToastManager.showShort(acitvity, R.string.pay_cancel);
        }
    }

    /**
     * 是否为支付宝支付的数据
     */
    private static boolean isAliPayData(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        if (data.startsWith("alipay_sdk")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否为微信支付的数据
     */
    private static boolean isWechatPayData(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // A string wrapped in braces that contains "appid" anywhere counts as WeChat data. isJson
        // checks only the first and last characters, not the full syntax.
        return isJson(data) && data.contains("appid");
    }

    private static boolean isJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        return data.startsWith("{") && data.endsWith("}");
    }

    public static void ctrlInfo(final Activity activity, Throwable e, final OnPayStateListener listener) {
        // Anything other than an ApiException is only printed, and the listener is not called.
        if (e instanceof ApiException) {
            if (isAliPayData(e.getMessage())) {
                // 支付宝支付
                alipay(activity, e.getMessage(), new BaseSubscriber<Map<String, String>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Errors thrown by the payment call itself are reported as FAILD with the
                        // exception's message.
                        listener.payState(e.getMessage(), PayUtlis.PayState.FAILD);
                    }

                    @Override
                    public void onNext(Map<String, String> map) {
                        // "9000" is Alipay's success status; any other status is reported as FAILD
                        // with the pay-failed text, which the paying screens show.
                        if (TextUtils.equals(map.get("resultStatus"), "9000")) {
                            listener.payState(PayUtlis.getString(R.string.pay_success), PayUtlis.PayState.SUCCESS);
                        } else {
                            listener.payState(PayUtlis.getString(R.string.pay_fail), PayUtlis.PayState.FAILD);
                        }
                    }
                });
            } else if (isWechatPayData(e.getMessage())) {
                // 微信支付
                PayUtlis.wechatpay(activity, e.getMessage());
            } else {
                // Any other message must be a JSON object with an integer "code". If parsing
                // fails, the exception is printed and the listener is never called. The WeChat
                // branch above also leaves the listener alone.
                try {
                    JSONObject object = new JSONObject(e.getMessage());
                    int code = object.getInt("code");
                    //判断充值结果
                    switch (code) {
                        // Codes 1 and 101 both count as success. Codes 103, 104, 127 and 144 map
                        // to fixed resource texts.
                        case 1:
                        case 101:
                            listener.payState(PayUtlis.getString(R.string.pay_success), PayUtlis.PayState.SUCCESS);
                            break;
                        case 103:
                            listener.payState(PayUtlis.getString(R.string.pay_fail), PayUtlis.PayState.FAILD);
                            break;
                        case 104:
                            listener.payState(PayUtlis.getString(R.string.error_code_104), PayUtlis.PayState.FAILD);
                            break;
                        case 127:
                            listener.payState(PayUtlis.getString(R.string.error_code_127), PayUtlis.PayState.FAILD);
                            break;
                        case 144:
                            listener.payState(PayUtlis.getString(R.string.error_code_144), PayUtlis.PayState.FAILD);
                            break;
                        default:
                            // When ErrorInfo.getMessage returns an empty string, the raw JSON
                            // message itself becomes the text shown to the listener.
                            String msg = ErrorInfo.getMessage(code);
                            listener.payState((TextUtils.isEmpty(msg) ? e.getMessage() : msg), PayUtlis.PayState.FAILD);
                            break;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            e.printStackTrace();
        }
    }

    private static String getString(int resId) {
        // Resolves texts through the application-wide context from GlobalContext, so no activity
        // is needed.
        return GlobalContext.getContext().getString(resId);
    }

    public interface OnPayStateListener {
        void payState(String msg, PayUtlis.PayState state);
    }

    public static enum PayState {
        SUCCESS, FAILD;
    }
}
