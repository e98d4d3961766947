/*
 * Shows one shop order and lets the user act on it: pay, pick address, coupon or invoice, confirm
 * receipt, delete, or request an invoice after the sale. onResume calls loadOrderData, which sends
 * an encrypted request and reads the result in its error callback by parsing the ApiException
 * message as a ResaultBean. ctlData then fills the screen from the first order entry, with the
 * set* methods run in a fixed order because they share the flags isTimeOut, isPayState,
 * isPhoneCharge and isKFP. Payment goes through showPayDialog, pay and one submit method chosen by
 * the order type and by which id (pid, bid or billno) is set. Results from child screens come back
 * through onActivityResult, and a WeChat pay result through an RxBus subscription.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.InvoiceBean;
import com.caldavel.shop.bean.databean.InvoiceImgsBean;
import com.caldavel.shop.bean.databean.OrderDetailsNewBean;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.network.ApiException;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.network.ErrorInfo;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.DialogUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PayUtlis;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.dialog.PayTypeDialog;
import com.caldavel.shop.view.view.TimeView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity {

    /**
     * Intent extra keys written by newIntent and read back in initParams; they must stay identical
     * on both sides or the order ids arrive empty.
     */
    private static String ORDER_PID = "ORDER_PID";
    private static String ORDER_ID = "ORDER_ID";
    private static String BILLNO = "billno";
    /**
     * Result extra keys that onActivityResult reads for the coupon request; the coupon price is an
     * int in hundredths, so 500 is shown as 5.0 after dividing by 100.
     */
    public static String COUPON_ID = "COUPON_ID";
    public static String COUPON_PRICE = "COUPON_PRICE";
    /**
     * Extra key under which the invoice screen returns a Parcelable InvoiceBean for
     * REQUEST_CODE_INVOICE.
     */
    public static String RESULT_INVOICE = "RESULT_INVOICE";

    /**
     * At most one of the three ids decides which detail and payment endpoints are used: billno is
     * checked first in loadOrderData, while pay() checks pid, then bid, then billno.
     */
    private String mPid;
    private String mBid;
    private String mBillno;
    /**
     * Coupon chosen on the coupon screen; mCid is sent as "cid" only for non-phone-charge orders
     * whose goods_type is not 2, and mCouponPrice is subtracted in getPayMoney only while the
     * order is payable.
     */
    private String mCid;
    private int mCouponPrice;

    @BindView(R.id.et_order_remark)
    EditText mEtOrderRemark;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.iv_address_more)
    ImageView mIvAddressMore;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.iv_shop_img)
    ImageView mIvShopImg;
    @BindView(R.id.iv_state_icon)
    ImageView mIvStateIcon;
    @BindView(R.id.ll_add_address)
    LinearLayout mLlAddAddress;
    @BindView(R.id.ll_address)
    RelativeLayout mLlAddress;
    @BindView(R.id.ll_empty_root)
    RelativeLayout mLlEmptyRoot;
    @BindView(R.id.ll_goods)
    LinearLayout mLlGoods;
    @BindView(R.id.ll_invoice_btns)
    LinearLayout mLlInvoiceBtns;
    @BindView(R.id.ll_invoice_info)
    LinearLayout mLlInvoiceInfo;
    @BindView(R.id.ll_ok_info)
    RelativeLayout mLlOkInfo;
    @BindView(R.id.ll_order_bottom)
    LinearLayout mLlOrderBottom;
    @BindView(R.id.ll_order_info_root)
    LinearLayout mLlOrderInfoRoot;
    @BindView(R.id.ll_order_remark)
    LinearLayout mLlOrderRemark;
    @BindView(R.id.ll_pay_bottom)
    LinearLayout mLlPayBottom;
    @BindView(R.id.ll_phone)
    LinearLayout mLlPhone;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.ll_shop_info)
    LinearLayout mLlShopInfo;
    @BindView(R.id.ll_state)
    LinearLayout mLlState;
    @BindView(R.id.ll_use_bill)
    RelativeLayout mLlUseBill;
    @BindView(R.id.ll_use_coupon)
    RelativeLayout mLlUseCoupon;
    @BindView(R.id.rl_balance_pay)
    RelativeLayout mRlBalancePay;
    @BindView(R.id.rl_jb_pay)
    RelativeLayout mRlJbPay;
    @BindView(R.id.rl_pay_type)
    RelativeLayout mRlPayType;
    @BindView(R.id.rl_postage_free)
    RelativeLayout mRlPostageFree;
    @BindView(R.id.rl_recharge_phone)
    RelativeLayout mRlRechargePhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_balance_pay)
    TextView mTvBalancePay;
    @BindView(R.id.tv_btn1)
    TextView mTvBtn1;
    @BindView(R.id.tv_btn2)
    TextView mTvBtn2;
    @BindView(R.id.tv_btn3)
    TextView mTvBtn3;
    @BindView(R.id.tv_copy_order)
    TextView mTvCopyOrder;
    @BindView(R.id.tv_empty_desc)
    TextView mTvEmptyDesc;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;
    @BindView(R.id.tv_invoice_content)
    TextView mTvInvoiceContent;
    @BindView(R.id.tv_invoice_head)
    TextView mTvInvoiceHead;
    @BindView(R.id.tv_invoice_type)
    TextView mTvInvoiceType;
    @BindView(R.id.tv_jb_pay)
    TextView mTvJbPay;
    @BindView(R.id.tv_kaifapiao)
    TextView mTvKaiFaPiao;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_ok_date)
    TextView mTvOkDate;
    @BindView(R.id.tv_ok_text)
    TextView mTvOkText;
    @BindView(R.id.tv_order_code)
    TextView mTvOrderCode;
    @BindView(R.id.tv_order_pay_type)
    TextView mTvOrderPayType;
    @BindView(R.id.tv_order_remark)
    TextView mTvOrderRemark;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.tv_pay_pre)
    TextView mTvPayPre;
    @BindView(R.id.tv_pay_total)
    TextView mTvPayTotal;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_postage)
    TextView mTvPostage;
    @BindView(R.id.tv_recharge_phone)
    TextView mTvRechargePhone;
    @BindView(R.id.tv_recharge_phone_text)
    TextView mTvRechargePhoneText;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.tv_state_text)
    TextView mTvStateText;
    @BindView(R.id.tv_state_text2)
    TextView mTvStateText2;
    @BindView(R.id.tv_state_text3)
    TextView mTvStateText3;
    /**
     * Custom countdown view; setStateData passes it the seconds left before the unpaid order
     * expires.
     */
    @BindView(R.id.tv_state_time)
    TimeView mTvStateTime;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.tv_use_bill)
    TextView mTvUseBill;
    @BindView(R.id.tv_use_coupon)
    TextView mTvUseCoupon;
    @BindView(R.id.tv_use_coupon_arrow)
    TextView mTvUseCouponArrow;

    /**
     * Builds the launch intent with all three ids, any of which may be null or empty; the caller
     * picks which one identifies the order.
     */
    public static Intent newIntent(Activity context, String pid, String bid, String billno) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra(ORDER_PID, pid);
        intent.putExtra(ORDER_ID, bid);
        intent.putExtra(BILLNO, billno);
        Log.d(OrderDetailsActivity.class.getSimpleName(), "pid=" + pid + ",bid=" + bid + ",billno=" + billno);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.acrivity_order_details;
    }

    /**
     * Receives the WeChat payment result string posted on the bus tag, on the main thread; it is
     * only delivered while the activity is registered, from initData to onDestroy.
     */
    @Subscribe(tags = {@Tag(value = "bus_tag_wechat_pay")}, thread = EventThread.MAIN_THREAD)
    public void wechatPayResault(String baseResp) {
        // Only the result "0" triggers the order-changed broadcast, so other screens listening on
        // BUS_ORDER_CHANGE refresh only after this outcome.
        if ("0".equals(baseResp)) {
            RxBus.get().post("BUS_ORDER_CHANGE", "");
        }
        // A type 2 order with result "0" goes straight to the SnapUp screen; every other case,
        // including failures of type 2 orders, is handed to PayUtlis with the current amount and
        // pay-type flags.
        if (mDetail != null && mDetail.getType() == 2 && "0".equals(baseResp)) {
            startActivity(SnapUpActivity.Companion.newIntent(mContext, mDetail.getGid(), true));
        } else {
            PayUtlis.wechatPayResult(baseResp, mContext, getPayMoney(), 12, getPayType());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no bus event reaches an activity whose views are
        // being torn down.
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Set in ctlData to the smaller of guobi_max and guobi, and used by getPayType to decide
     * whether that balance alone covers the amount.
     */
    private int mGuoBi;//默认使用的最大果币
    private int mRemain;//默认使用的余额
    /**
     * These three hold the choice made in the pay dialog; pay(), getPayType and all request
     * builders read them, so they must be set before pay() runs.
     */
    private boolean isUseGb = false;
    private boolean isUseRemain = false;
    private int payType = 0;//默认使用余额+果币支付

    /**
     * Registers on the bus before anything else so a payment result arriving later is delivered;
     * the order itself is loaded in onResume, not here.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        RxBus.get().register(this);
        mTvTitle.setText(R.string.order_details);
        // Reads the ids from the intent unless some of them are already set.
        initParams();
        mTvEmptyDesc.setText(R.string.empty_invalibe_goods);
    }

    /**
     * Fills the ids from the intent only when all three are empty, so calling it again from virPay
     * or generPayParams never overwrites ids that are already set.
     */
    private void initParams() {
        if (TextUtils.isEmpty(mPid) && TextUtils.isEmpty(mBid) && TextUtils.isEmpty(mBillno)) {
            mPid = getIntent().getStringExtra(ORDER_PID);
            mBid = getIntent().getStringExtra(ORDER_ID);
            mBillno = getIntent().getStringExtra(BILLNO);
        }
    }

    /**
     * Loads the order only while mGoodsList is still null, so returning from a child screen does
     * not reset address, coupon or invoice choices the user just made.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mGoodsList == null)
            loadOrderData();
    }

    /**
     * Handles results of the address, invoice and coupon screens started with the REQUEST_CODE_*
     * constants; a result other than RESULT_OK leaves the current choice untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned address id is kept in mAddressId, which checkData requires and
        // generPayParams and generParams send as "aid".
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {//选择地址
            String address = data.getStringExtra(RESULT_ADDRESS);
            String phone = data.getStringExtra(RESULT_PHONE);
            String name = data.getStringExtra(RESULT_NAME);
            mAddressId = data.getStringExtra(RESULT_AID);
            mTvName.setText(name);
            mTvPhone.setText(phone);
            mTvAddress.setText(address);
            mLlAddAddress.setVisibility(View.GONE);

        } else if (requestCode == REQUEST_CODE_INVOICE && resultCode == RESULT_OK) {//选择发票信息
            // Stores the invoice choice; invoiceType then decides in generPayParams and generList
            // whether invoice fields are sent.
            mInvoiceBean = data.getParcelableExtra(RESULT_INVOICE);
            invoiceType = mInvoiceBean.mInvoiceType;
            // When the after-sale invoice link is active (isKFP set by setOrderInfo), the choice
            // is submitted at once instead of only being shown in the use-bill row.
            if (isKFP) {//如果当前是开发票模式
                generInvoice();
            } else {
                if (invoiceType == INVOICE_TYPE_DEFAULT) {
                    mTvUseBill.setText(R.string.invoice_type_not);
                } else if (invoiceType == INVOICE_TYPE_PERSONAGE) {
                    mTvUseBill.setText(R.string.invoice_type_personage);
                } else if (invoiceType == INVOICE_TYPE_COMPANY) {
                    mTvUseBill.setText(R.string.invoice_type_company);
                }
            }

        } else if (requestCode == REQUEST_CODE_COUPON && resultCode == RESULT_OK) {
            // A missing price defaults to 0, which clears the coupon text; otherwise the price is
            // shown divided by 100, e.g. 1500 as 15.0, and the totals are recomputed.
            mCouponPrice = data.getIntExtra(COUPON_PRICE, 0);
            mCid = data.getStringExtra(COUPON_ID);
            mTvUseCoupon.setText(mCouponPrice <= 0 ? "" : AndriodUtils.formatText(R.string._d_x, AndriodUtils.getDecimal(mCouponPrice / 100d)));
            setPriceText();
        }
    }

    /**
     * Last invoice details chosen; also passed back into InvoiceActivity so the screen opens with
     * the previous entry.
     */
    private InvoiceBean mInvoiceBean;

    /**
     * Submits an invoice request for an order that already exists, using the id of mDetail and the
     * fields of mInvoiceBean.
     */
    private void generInvoice() {
        // Does nothing without a real invoice choice or a loaded order, since both are needed to
        // build the request.
        if (invoiceType == INVOICE_TYPE_DEFAULT || mDetail == null || mInvoiceBean == null) return;
        // Request bodies in this class are all built the same way: EncodingUtils collects the
        // fields as JSON, and PostIdRequestDataUtils produces the AESdata, id, timestamp and sign
        // values the API method takes.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance
                (EncodingUtils.initInstance()
                        .put("bid", mDetail.getId())
                        .put("title", mInvoiceBean.mTitle)
                        .put("nsrsbh", mInvoiceBean.mNumber)
                        .put("dzdh", mInvoiceBean.mPhone)
                        .put("yhmczh", mInvoiceBean.mBank)
                        .put("email", mInvoiceBean.mEmail)
                        .params2Json());

        // Only onError is overridden, so the server reply is read from the error path: its message
        // is parsed as JSON and the "code" field decides the outcome.
        ApiUtils.request(ApiUtils.getApiInterface().generInvoice(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                // If the message is not JSON, the parse fails and only a stack trace is printed,
                // so the user sees no toast.
                try {
                    JSONObject obj = new JSONObject(e.getMessage());
                    int code = obj.getInt("code");
                    // Codes 101 and 1 both count as submitted; the order is reloaded so the
                    // invoice state and buttons reflect the new request. Other codes are turned
                    // into a message by ErrorInfo.
                    if (code == 101 || code == 1) {//开票申请已提交
                        ToastManager.showShort(mContext, "开票申请已提交!");
                        loadOrderData();
                    } else {
                        ToastManager.showShort(mContext, ErrorInfo.getMessage(code));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Switches between the order layout and the empty layout; a null bean means nothing could be
     * shown.
     */
    private void setEmpty(OrderDetailsNewBean bean) {
        // Returns quietly if the bound views are gone, since the network callback can arrive after
        // the views are released.
        if (mLlRoot == null || mLlEmptyRoot == null) return;
        if (bean == null) {
            mLlRoot.setVisibility(View.GONE);
            mLlEmptyRoot.setVisibility(View.VISIBLE);
        } else {
            mLlRoot.setVisibility(View.VISIBLE);
            mLlEmptyRoot.setVisibility(View.GONE);
        }
    }
    /**
     * Shows progress, then requests the order by billno if present, otherwise by bid, otherwise by
     * pid; the same subscriber handles every reply.
     */
    private void loadOrderData() {
        showProgress("",getString(R.string.loading));
        // The details arrive as an ApiException whose message holds the full reply; any other
        // Throwable, such as a network failure, shows the empty layout.
        BaseSubscriber subscriber=new BaseSubscriber<OrderDetailsNewBean>() {
            @Override
            public void onError(Throwable e) {
                hideProgress();
                // parseData may already have changed visibility; setEmpty then settles it. For
                // example code 204 makes parseData return null, setEmpty(null) shows the empty
                // layout, and ctlData(null) returns at once.
                if(e instanceof ApiException){
                    OrderDetailsNewBean bean = parseData(e.getMessage());
                    setEmpty(bean);
                    ctlData(bean);
                }else{
                    setEmpty(null);
                }
                e.printStackTrace();
            }
        };
        // billno takes priority and uses the separate orderdetails2 endpoint.
        if (!TextUtils.isEmpty(mBillno)) {
            PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance
                    (EncodingUtils.initInstance().put(BILLNO, mBillno).params2Json());
            ApiUtils.request(ApiUtils.getApiInterface().orderdetails2(instance.AESdata,instance.id,instance.timestamp,instance.sign),subscriber);
        } else {
            // With no pid the body stays as the empty string; a non-empty bid replaces it, so bid
            // wins over pid.
            String parm = "";
            if (!TextUtils.isEmpty(mPid)) {
                parm = EncodingUtils.initInstance().put("pid", mPid).params2Json();
            }
            PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(TextUtils.isEmpty(mBid) ?
                    parm : EncodingUtils.initInstance().put("bid", mBid).params2Json());
            ApiUtils.request(ApiUtils.getApiInterface().orderdetails(instance.AESdata,instance.id,instance.timestamp,instance.sign),subscriber);
        }
    }

    /**
     * Parses the reply envelope and returns its data, or null when the code means the order should
     * not be shown.
     */
    private OrderDetailsNewBean parseData(String mMessage) {
        mLlEmptyRoot.setVisibility(View.GONE);
        mLlRoot.setVisibility(View.VISIBLE);
        // The TypeToken keeps the generic type so Gson builds an OrderDetailsNewBean inside the
        // envelope.
        ResaultBean<OrderDetailsNewBean> bean = (ResaultBean<OrderDetailsNewBean>) ParseJson.parse(mMessage, new TypeToken<ResaultBean<OrderDetailsNewBean>>() {
        }.getType());
        if (bean == null) return null;
        // Codes not listed here fall through and return the data unchanged.
        switch (bean.getCode()) {
            // Forcing status 5 makes setStateData, setAddressAndPhoneData and setBottomData all
            // take their status 5 branches.
            case 162://按超时状态显示
                if (bean.getData() != null && bean.getData().getDetails() != null) {
                    bean.getData().getDetails().setStatus(5);
                }
                break;
            // Code 144 shows the empty layout and returns null, so ctlData draws nothing.
            case 144:
                mLlEmptyRoot.setVisibility(View.VISIBLE);
                mLlRoot.setVisibility(View.GONE);
                return null;
            // Code 204 shows a toast and returns null; the layout visibility is then handled by
            // setEmpty.
            case 204:
                ToastManager.showShort(mContext, R.string.unable_order);
                return null;
            // hasAddress is set from the reply code here, but for status 1 or 7 orders
            // setAddressAndPhoneData later recomputes it from the address id.
            case 212: // 你还没有收货地址
            case 213:
                hasAddress = false;
                break;
            case 1:
                hasAddress = true;
                break;
        }
        return bean.getData();
    }


    /**
     * serviceTime is the server time in seconds from the reply, used instead of the device clock
     * for the 24-hour payment window.
     */
    boolean hasAddress;
    long serviceTime;
    boolean isPhoneCharge;
    /**
     * The order entries shown; a single details object becomes a one-item list. mDetail is always
     * its first entry and supplies state, address, invoice and pay data.
     */
    private List<OrderDetailsNewBean.DetailsBean> mGoodsList;
    private OrderDetailsNewBean.DetailsBean mDetail;
    /**
     * Draws the whole order; it returns early on null data or an empty list, leaving the previous
     * screen content as it was.
     */
    public void ctlData(OrderDetailsNewBean data) {
        if (data == null) return;
        mLlRoot.setVisibility(View.VISIBLE);
        serviceTime = data.getS_time();
        // A details object takes priority over the list.
        if (data.getDetails() != null) {
            OrderDetailsNewBean.DetailsBean details = data.getDetails();
            mGoodsList = new ArrayList<>();
            mGoodsList.add(details);
        } else {
            mGoodsList = data.getList();
        }
        // An empty list leaves mGoodsList non-null, so onResume will not try to load again.
        if (mGoodsList == null || mGoodsList.isEmpty()) return;
        mDetail = mGoodsList.get(0);
        // E.g. guobi_max 300 and guobi 500 give mGuoBi 300.
        mGuoBi = Math.min(mDetail.getGuobi_max(), mDetail.getGuobi());
        mRemain = mDetail.getWallet();
        isPhoneCharge = mDetail.getGoods_type() == 1;
        // Must run before isPayState is computed, because it sets isTimeOut for status 1, 5 and 7.
        setStateData(mDetail);
        // Only status 1 or 7 within the payment window is payable; the set* calls below read this
        // flag, so they must come after it.
        isPayState = (mDetail.getStatus() == 1 || mDetail.getStatus() == 7) && !isTimeOut;
        setLogistic(mDetail);
        setAddressAndPhoneData(mDetail);
        setGoodsData();
        setPriceData(mDetail);
        setRemarkData(mDetail);
        setInvoiceData(mDetail);
        setOrderInfo(mDetail);
        setBottomData(mDetail);
    }

    /**
     * A payable physical order shows an editable remark box; otherwise an existing remark is shown
     * read-only, or the row is hidden if there is none.
     */
    private void setRemarkData(OrderDetailsNewBean.DetailsBean detailsBean) {
        if (!isPhoneCharge && isPayState) {
            mLlOrderRemark.setVisibility(View.VISIBLE);
            mTvOrderRemark.setVisibility(View.GONE);
            mEtOrderRemark.setVisibility(View.VISIBLE);
        } else {
            if (detailsBean != null && !TextUtils.isEmpty(detailsBean.getRemark())) {
                mLlOrderRemark.setVisibility(View.VISIBLE);
                mTvOrderRemark.setVisibility(View.VISIBLE);
                mEtOrderRemark.setVisibility(View.GONE);
                mTvOrderRemark.setText(detailsBean.getRemark());
            } else {
                mLlOrderRemark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows order number, time and paid-by text, and decides whether the after-sale invoice link
     * is offered.
     */
    private void setOrderInfo(OrderDetailsNewBean.DetailsBean data) {
        mLlOrderInfoRoot.setVisibility(View.VISIBLE);
        mRlPayType.setVisibility(View.GONE);
        // Statuses 1, 7 and 5 never show the pay-type row; other statuses show it only if
        // getPayTypeText returns text.
        if (data.getStatus() != 1 && data.getStatus() != 7 && data.getStatus() != 5) {//等待支付的时候不显示 交易关闭
            String text = getPayTypeText(data);
            if (!TextUtils.isEmpty(text)) {
                mRlPayType.setVisibility(View.VISIBLE);
                mTvOrderPayType.setText(text);
            }
        }
        mTvOrderCode.setText(data.getBillno());
        // The order time is in seconds and is multiplied by 1000 for the formatter; the long
        // literal keeps the product from overflowing int.
        mTvOrderTime.setText(AndriodUtils.getFormatTime(data.getTime() * 1000L));
        // The invoice link needs status 2, 3 or 6, type 2, goods_type 0 and no invoice id yet;
        // isKFP mirrors the link so onActivityResult knows to submit right away.
        if ((data.getStatus() == 2 || data.getStatus() == 6 || data.getStatus() == 3)
                && data.getType() == 2 && data.getGoods_type() == 0 && TextUtils.isEmpty(data.getInvoice_id())) {
            mTvKaiFaPiao.setVisibility(View.VISIBLE);
            isKFP = true;
        } else {
            mTvKaiFaPiao.setVisibility(View.GONE);
            isKFP = false;
        }
    }

    /**
     * Written only by setOrderInfo; read by onActivityResult and kaiFaPiao.
     */
    private boolean isKFP = false;

    /**
     * The invoice block appears only when the order has an invoice title; invoice_id is split into
     * the values behind the view buttons.
     */
    private void setInvoiceData(OrderDetailsNewBean.DetailsBean detailsBean) {
        if (!TextUtils.isEmpty(detailsBean.getInvoice_title())) {
            mLlInvoiceInfo.setVisibility(View.VISIBLE);
            mTvInvoiceType.setText(detailsBean.getInvoice());
            mTvInvoiceContent.setText(detailsBean.getInvoice_content());
            mTvInvoiceHead.setText(detailsBean.getInvoice_title());
            // The split result drives one button per value in addInvoiceBtns.
            addInvoiceBtns(AndriodUtils.splitImgUrl(detailsBean.getInvoice_id()));
        } else {
            mLlInvoiceInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the row of invoice view buttons, one per value, each tagged with its value for
     * reviewInvoice.
     */
    private void addInvoiceBtns(ArrayList<String> strings) {
        if (mLlInvoiceBtns == null)
            return;
        // Old buttons are removed first so a reload does not add duplicates, and a null or empty
        // list leaves the row empty.
        mLlInvoiceBtns.removeAllViews();
        if (strings == null || strings.isEmpty())
            return;
        int height = AndriodUtils.dip2px(mContext, 24);
        int width = AndriodUtils.dip2px(mContext, 60);
        // One LayoutParams, 60dp by 24dp with an 8dp left margin, is shared by all buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.leftMargin = AndriodUtils.dip2px(mContext, 8);
        for (int i = 0; i < strings.size(); i++) {
            AppCompatTextView textView = new AppCompatTextView(mContext);
            mLlInvoiceBtns.addView(textView, layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_solid3_border_333333);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            String text = getString(R.string.review_invoice);
            // With more than one value each label gets its 1-based index, e.g. three values give
            // the label followed by 1, 2 and 3; a single value gets no number.
            if (strings.size() > 1) {
                text += (i + 1);
            }
            textView.setText(text);
            // The tag carries the value, so the shared listener sends the right one to
            // reviewInvoice.
            textView.setTag(strings.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = (String) v.getTag();
                    reviewInvoice(url);
                }
            });
        }
    }

    /**
     * Inflates one row per order entry into mLlGoods and shows the total item count; it needs
     * mDetail for the shop name.
     */
    private void setGoodsData() {
        if (mGoodsList == null || mGoodsList.isEmpty() || mDetail == null)
            return;

        mTvShopName.setText(mDetail.getM_short_name());
        mLlGoods.removeAllViews();
        int goodsCount = 0;
        for (int i = 0; i < mGoodsList.size(); i++) {
            View inflate = View.inflate(mContext, R.layout.item_order_goods, null);
            // Reuses the row holder type from ConfirmOrderActivity, so item_order_goods must keep
            // the views that holder binds.
            ConfirmOrderActivity.GoodsHolder holder = new ConfirmOrderActivity.GoodsHolder(inflate);
            OrderDetailsNewBean.DetailsBean bean = mGoodsList.get(i);
            // The count adds up quantities, not rows: two entries with 2 and 3 items give 5.
            goodsCount += bean.getNumber();
            // Prices are ints in hundredths; a deal_price of 1999 gives 19.99.
            double money = bean.getDeal_price() / 100d;
            mLlGoods.addView(inflate);
            if (bean.getStatus() == 3) {
                holder.mRlBottom.setVisibility(View.VISIBLE);
                holder.mTvBtnRight.setBackgroundResource(R.drawable.bg_solid3_border_333333);
                holder.mTvBtnLeft.setVisibility(View.VISIBLE);
                // Times are in seconds. After-sale is hidden once 7 days (604800 s) have passed
                // since confirmation, e.g. confirm_time 1000000 hides it once the clock passes
                // 1604800.
                if (bean.getConfirm_time() + 60l * 60 * 24 * 7 < System.currentTimeMillis() / 1000) {
                    holder.mTvBtnLeft.setVisibility(View.INVISIBLE);
                } else if (bean.getAfter_sale() != 1) {
                    holder.mTvBtnLeft.setText(R.string.order_after_sale);
                } else {
                    holder.mTvBtnLeft.setText(R.string.order_after_sale_ing);
                }
                if (bean.getShow() != 1) {
                    holder.mTvBtnRight.setText(R.string.order_comment_goods);
                } else {
                    holder.mTvBtnRight.setText(R.string.order_review_comment);
                }
                // Both buttons carry the entry itself, so their listeners act on the correct entry
                // in multi-entry orders.
                holder.mTvBtnLeft.setTag(bean);
                holder.mTvBtnRight.setTag(bean);
                holder.mTvBtnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDetailsNewBean.DetailsBean tag = (OrderDetailsNewBean.DetailsBean) v.getTag();
                        if (tag.getShow() != 1) {
                            mContext.startActivity(CommentActivity.newIntent(mContext, tag.getId()));
                        } else {
                            mContext.startActivity(CommentDetailsActivity.newIntent(mContext, tag.getId()));
                        }
                    }
                });

                holder.mTvBtnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderDetailsNewBean.DetailsBean tag = (OrderDetailsNewBean.DetailsBean) v.getTag();
                        if (tag.getAfter_sale() != 1) {
                            mContext.startActivity(ReturnsActivity.newIntent(mContext, tag.getId()));
                        } else {
                            mContext.startActivity(AfterSaleDetailsActivity.newIntent(mContext, "", tag.getId()));
                        }
                    }
                });
            } else {
                holder.mRlBottom.setVisibility(View.GONE);
            }
            AndriodUtils.onLoadHttpImage(mContext, bean.getPictures(), holder.mIvImg);
            holder.mTvGoodsName.setText(bean.getTitle());
            holder.mTvGoodsPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(money)));
            holder.mTvGoodsColor.setText("");
            holder.mTvNumber.setText("x" + bean.getNumber());
            // The row tag is the gid string, which the click listener casts back to open the goods
            // page.
            inflate.setTag(bean.getGid());
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String gid = (String) v.getTag();
                    startActivity(ActionDetailsActivity.Companion.newIntent(mContext, gid));
                }
            });
        }
        mTvGoodsCount.setText(AndriodUtils.formatText(R.string.goods_total, goodsCount));

    }

    /**
     * Sums guobi over all entries; setPriceData shows it divided by 100 when it is positive.
     */
    private int getUseJb() {
        if (mGoodsList == null) return 0;
        int gb = 0;
        for (int i = 0; i < mGoodsList.size(); i++) {
            gb += mGoodsList.get(i).getGuobi();
        }
        return gb;
    }

    /**
     * isPayState is set in ctlData after setStateData; isTimeOut is set by setStateData and also
     * blocks paying and invoices.
     */
    private boolean isPayState;
    boolean isTimeOut;

    /**
     * Shows the totals and picks which price rows appear: editable coupon and invoice rows while
     * payable, read-only recharge, guobi and coupon rows afterwards.
     */
    private void setPriceData(OrderDetailsNewBean.DetailsBean detailsBean) {
        setPriceText();
        mLlUseCoupon.setVisibility(View.GONE);
        // The coupon row starts hidden and is shown only by the branches below.
        if (isPayState) {//等待支付
            if (isPayState && isPhoneCharge) {//虚拟商品
                mRlRechargePhone.setVisibility(View.GONE);
                mLlUseBill.setVisibility(View.GONE);
                mRlPostageFree.setVisibility(View.GONE);
                mRlBalancePay.setVisibility(View.GONE);
                mRlJbPay.setVisibility(View.GONE);
            } else if (isPayState && !isPhoneCharge) {//普通物品
                mRlRechargePhone.setVisibility(View.GONE);
                mRlPostageFree.setVisibility(View.VISIBLE);
                mTvPostage.setText(R.string.baoyou);
                mTvPostage.setTextColor(getResources().getColor(R.color.black));
                // Type 2 orders cannot use a coupon or invoice while unpaid; other physical orders
                // get a coupon row that opens the coupon picker.
                if (detailsBean.getType() == 2) {
                    mLlUseBill.setVisibility(View.GONE);
                    mLlUseCoupon.setVisibility(View.GONE);
                } else {
                    mLlUseCoupon.setVisibility(View.VISIBLE);
                    mLlUseCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            chooseCoupon();
                        }
                    });
                    mLlUseBill.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // After payment the recharge number replaces the postage row for phone-charge orders.
            if (isPhoneCharge) {//虚拟商品
                mRlRechargePhone.setVisibility(View.VISIBLE);
                mTvRechargePhone.setText(detailsBean.getR_mobile());
                mRlPostageFree.setVisibility(View.GONE);
            } else {
                mRlRechargePhone.setVisibility(View.GONE);
                mRlPostageFree.setVisibility(View.VISIBLE);
            }
            mRlBalancePay.setVisibility(View.GONE);
            // The guobi row is shown only if some guobi was used and the order did not time out.
            int useJb = getUseJb();
            if (useJb > 0 && !isTimeOut) {
                mRlJbPay.setVisibility(View.VISIBLE);
                mTvJbPay.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(useJb / 100d)));
            } else {
                mRlJbPay.setVisibility(View.GONE);
            }

            // After payment the coupon amount comes from the order itself, not from mCouponPrice,
            // and has no arrow since it can no longer be changed.
            if (detailsBean.getCoupon() > 0) {
                mLlUseCoupon.setVisibility(View.VISIBLE);
                mTvUseCouponArrow.setVisibility(View.GONE);
                mTvUseCoupon.setText(AndriodUtils.formatText(R.string.d_x,
                        AndriodUtils.getDecimal(detailsBean.getCoupon() / 100d)));
            } else {
                mLlUseCoupon.setVisibility(View.GONE);
            }
            mLlUseBill.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the delivery banner only for orders that have a confirm or logistic time; phone-charge
     * orders past payment never show it.
     */
    private void setLogistic(OrderDetailsNewBean.DetailsBean detailsBean) {
        if (!isPayState && isPhoneCharge) {//虚拟商品
            mLlOkInfo.setVisibility(View.GONE);
        } else if (detailsBean.getConfirm_time() > 0 || detailsBean.getLogistic_time() > 0) {
            mLlOkInfo.setVisibility(View.VISIBLE);
            if (detailsBean.getConfirm_time() > 0) {
                mTvOkText.setText("您的订单已签收，交易完成。感谢您在示例商城购物！");
                // Both times are seconds and are multiplied by 1000 for the formatter.
                mTvOkDate.setText(AndriodUtils.getFormatTime(detailsBean.getConfirm_time() * 1000));
            } else {
                mTvOkText.setText("您的订单已发货，查看物流信息！");
                mTvOkDate.setText(AndriodUtils.getFormatTime(detailsBean.getLogistic_time() * 1000));
            }

            // Tapping the banner opens delivery info for this order's id.
            mLlOkInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(DeliveryInfoActivity.newIntent(mContext, detailsBean.getId()));
                }
            });
        } else {
            mLlOkInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Sets icon, state text and countdown by status; unknown statuses leave the views as they
     * were, apart from hiding the third text line.
     */
    private void setStateData(OrderDetailsNewBean.DetailsBean detailsBean) {
        mTvStateText3.setVisibility(View.GONE);
        // The status 1 and 7 branch also decides isTimeOut, which later methods depend on.
        switch (detailsBean.getStatus()) {
            case 1:
            case 7:
                // The window is 24 hours by server time: time 1000 and serviceTime 87400 differ by
                // 86400, so the order has timed out.
                if (serviceTime - detailsBean.getTime() >= 60l * 60 * 24) {
                    isTimeOut = true;
                    mIvStateIcon.setImageResource(R.drawable.icon_state_error);
                    mTvStateText.setText(R.string.order_timeout);
                    mTvStateText2.setVisibility(View.GONE);
                    mTvStateTime.setVisibility(View.GONE);
                } else {
                    if (detailsBean.getStatus() == 7) {
                        mTvStateText.setText(R.string.order_state_7);
                    } else {
                        isTimeOut = false;
                        // Seconds left in the window, e.g. time 1000 and serviceTime 5000 give
                        // 1000 + 86400 - 5000 = 82400.
                        long end = detailsBean.getTime() + 60l * 60 * 24 - serviceTime;
                        mTvStateTime.reStart(end);
                        mIvStateIcon.setImageResource(R.drawable.icon_state_wait);
                        mTvStateText.setText(R.string.wait_pay);
                        mTvStateText2.setText(R.string._remain);
                        mTvStateText3.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                mIvStateIcon.setImageResource(R.drawable.icon_state_card);
                mTvStateText.setText(R.string.wait_post);
                mTvStateText2.setVisibility(View.GONE);
                mTvStateTime.setVisibility(View.GONE);
                break;
            case 3:
                mIvStateIcon.setImageResource(R.drawable.icon_state_ok);
                mTvStateText.setText(R.string.order_finish);
                mTvStateText2.setVisibility(View.GONE);
                mTvStateTime.setVisibility(View.GONE);
                break;
            case 4:
                mIvStateIcon.setImageResource(R.drawable.icon_state_error);
                mTvStateText.setText(R.string.order_close);
                mTvStateText2.setVisibility(View.GONE);
                mTvStateTime.setVisibility(View.GONE);
                break;
            case 5:
                isTimeOut = true;
                mIvStateIcon.setImageResource(R.drawable.icon_state_error);
                mTvStateText.setText(R.string.order_timeout);
                mTvStateText2.setVisibility(View.GONE);
                mTvStateTime.setVisibility(View.GONE);
                break;
            case 6:
                mIvStateIcon.setImageResource(R.drawable.icon_state_ok);
                mTvStateText.setText("已发货");
                mTvStateText2.setVisibility(View.GONE);
                mTvStateTime.setVisibility(View.GONE);
                break;
            // Statuses 8 to 11 share the error icon and differ only in their text.
            case 8:
            case 9:
            case 10:
            case 11:
                if (detailsBean.getStatus() == 8) mTvStateText.setText(R.string.order_state_8);
                else if (detailsBean.getStatus() == 9) mTvStateText.setText(R.string.order_state_9);
                else if (detailsBean.getStatus() == 10) mTvStateText.setText(R.string.order_state_10);
                else if (detailsBean.getStatus() == 11) mTvStateText.setText(R.string.order_state_11);
                mIvStateIcon.setImageResource(R.drawable.icon_state_error);
                mTvStateText2.setVisibility(View.GONE);
                mTvStateTime.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Address id the order will be paid with; filled from the order or from the address picker,
     * and required by checkData for physical goods.
     */
    private String mAddressId;

    /**
     * Shows a phone input for unpaid phone-charge orders, nothing for paid ones, and the address
     * block for physical goods, editable only while the order can still be paid.
     */
    private void setAddressAndPhoneData(OrderDetailsNewBean.DetailsBean detailsBean) {
        if (isPhoneCharge && isPayState) {//虚拟商品
            mLlAddress.setVisibility(View.GONE);
            mLlPhone.setVisibility(View.VISIBLE);
        } else if (isPhoneCharge) {
            mLlPhone.setVisibility(View.GONE);
            mLlAddress.setVisibility(View.GONE);
        } else {
            mLlAddress.setVisibility(View.VISIBLE);
            mLlPhone.setVisibility(View.GONE);
            mIvAddressMore.setVisibility(View.GONE);
            // The more-arrow starts hidden and is shown only for an unpaid order that has an
            // address.
            switch (detailsBean.getStatus()) {
                case 1:
                case 7:
                    // Same 24-hour test as setStateData; an expired order hides the address
                    // completely.
                    if (serviceTime - detailsBean.getTime() >= 60l * 60 * 24) {
                        mLlAddress.setVisibility(View.GONE);
                    } else {
                        // hasAddress comes from the order's address id here, overriding what
                        // parseData set from the reply code.
                        hasAddress = !TextUtils.isEmpty(detailsBean.getAdid());
                        if (hasAddress) {
                            if (!isTimeOut) mIvAddressMore.setVisibility(View.VISIBLE);
                            mLlAddAddress.setVisibility(View.GONE);
                            mAddressId = detailsBean.getAdid();
                            mTvName.setText(detailsBean.getConsignee());
                            mTvPhone.setText(detailsBean.getConsignee_phone());
                            mTvAddress.setText(detailsBean.getConsignee_address());
                        } else {
                            mLlAddAddress.setVisibility(View.VISIBLE);
                        }
                        mLlAddress.setVisibility(View.VISIBLE);
                        mLlAddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chooseAddress();
                            }
                        });
                    }
                    break;
                // Statuses 2, 3 and 6 always show the stored address, without a picker.
                case 2:
                case 3:
                case 6:
                    mLlAddAddress.setVisibility(View.GONE);
                    mAddressId = detailsBean.getAdid();
                    mTvName.setText(detailsBean.getConsignee());
                    mTvPhone.setText(detailsBean.getConsignee_phone());
                    mTvAddress.setText(detailsBean.getConsignee_address());

                    break;
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                    // Closed or refunded statuses show the address only if a consignee name was
                    // stored.
                    if (TextUtils.isEmpty(detailsBean.getConsignee())) {
                        mLlAddress.setVisibility(View.GONE);
                    } else {
                        mLlAddress.setVisibility(View.VISIBLE);
                        mLlAddAddress.setVisibility(View.GONE);
                        mAddressId = detailsBean.getAdid();
                        mTvName.setText(detailsBean.getConsignee());
                        mTvPhone.setText(detailsBean.getConsignee_phone());
                        mTvAddress.setText(detailsBean.getConsignee_address());
                    }
                    break;
                // Any other status shows the stored address without a picker.
                default:
                    mLlAddAddress.setVisibility(View.GONE);
                    mAddressId = detailsBean.getAdid();
                    mTvName.setText(detailsBean.getConsignee());
                    mTvPhone.setText(detailsBean.getConsignee_phone());
                    mTvAddress.setText(detailsBean.getConsignee_address());
                    break;
            }
        }
    }

    /**
     * Chooses the bottom bar: the pay bar for payable orders, or up to three action buttons for
     * other statuses; statuses 2 and 8 hide both bars.
     */
    private void setBottomData(OrderDetailsNewBean.DetailsBean detailsBean) {
        if (detailsBean == null) return;
        switch (detailsBean.getStatus()) {
            case 1:
            case 7:
                // isTimeOut set by setStateData turns an unpaid order into a deletable one.
                if (isTimeOut) {
                    mLlPayBottom.setVisibility(View.GONE);
                    mLlOrderBottom.setVisibility(View.VISIBLE);
                    mTvBtn1.setText(R.string.order_delete);
                    mTvBtn2.setVisibility(View.GONE);
                    mTvBtn3.setVisibility(View.GONE);
                    mTvBtn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDelDialog(detailsBean);
                        }
                    });
                } else {
                    mLlPayBottom.setVisibility(View.VISIBLE);
                    mLlOrderBottom.setVisibility(View.GONE);
                }
                break;
            case 2:
                mLlPayBottom.setVisibility(View.GONE);
                mLlOrderBottom.setVisibility(View.GONE);
                break;
            // Statuses 9, 10 and 11 all show one button that opens the balance details screen.
            case 10:
            case 11:
                mLlPayBottom.setVisibility(View.GONE);
                mLlOrderBottom.setVisibility(View.VISIBLE);
                mTvBtn3.setVisibility(View.GONE);
                mTvBtn2.setVisibility(View.GONE);
                mTvBtn1.setVisibility(View.VISIBLE);
                mTvBtn1.setText(R.string.review_refund);
                mTvBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(BalanceDetailsActivity.newIntent(mContext));
                    }
                });
                break;
            // Status 3 uses button 1 for deletion but keeps whatever text that button already has.
            case 3://交易成功
                mLlPayBottom.setVisibility(View.GONE);
                mLlOrderBottom.setVisibility(View.VISIBLE);
                mTvBtn1.setVisibility(View.VISIBLE);
                mTvBtn3.setVisibility(View.GONE);
                mTvBtn2.setVisibility(View.GONE);
                mTvBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelDialog(detailsBean);
                    }
                });
                break;
            case 4://交易关闭
            case 5:
                mLlPayBottom.setVisibility(View.GONE);
                mLlOrderBottom.setVisibility(View.VISIBLE);
                mTvBtn1.setText(R.string.order_delete);
                mTvBtn2.setVisibility(View.GONE);
                mTvBtn3.setVisibility(View.GONE);
                mTvBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDelDialog(detailsBean);
                    }
                });
                break;
            // Status 6 uses button 3 to confirm receipt and shows button 2 only when logistic data
            // exists.
            case 6://确认收货
                mLlPayBottom.setVisibility(View.GONE);
                mLlOrderBottom.setVisibility(View.VISIBLE);
                mTvBtn1.setVisibility(View.GONE);
                mTvBtn3.setText(R.string.order_conform_goods);
                mTvBtn3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHintDialog(mContext.getString(R.string.hint_is_conform_goods), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // billno wins over the order id, matching what confirmreceipt puts
                                // in the request.
                                if (!TextUtils.isEmpty(mBillno)) {
                                    confirmreceipt("", mBillno);
                                } else if (detailsBean != null) {
                                    confirmreceipt(detailsBean.getId(), "");
                                }
                            }
                        });
                    }
                });
                // A null or empty logistic value hides the logistics button.
                if (detailsBean.getLogistic() != null && !detailsBean.getLogistic().isEmpty()) {
                    mTvBtn2.setVisibility(View.VISIBLE);
                    mTvBtn2.setText(R.string.order_review_logistics);
                    mTvBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(DeliveryInfoActivity.newIntent(mContext, detailsBean.getId()));
                        }
                    });
                } else {
                    mTvBtn2.setVisibility(View.GONE);
                }
                break;
            case 8:
                mLlPayBottom.setVisibility(View.GONE);
                mLlOrderBottom.setVisibility(View.GONE);
                break;
            case 9:
                mLlPayBottom.setVisibility(View.GONE);
                mLlOrderBottom.setVisibility(View.VISIBLE);
                mTvBtn3.setVisibility(View.GONE);
                mTvBtn2.setVisibility(View.GONE);
                mTvBtn1.setVisibility(View.VISIBLE);
                mTvBtn1.setText(R.string.review_refund);
                mTvBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(BalanceDetailsActivity.newIntent(mContext));
                    }
                });
                break;
        }
    }

    /**
     * Asks for confirmation, then deletes by billno if present, otherwise by the order id.
     */
    private void showDelDialog(final OrderDetailsNewBean.DetailsBean detailsBean) {
        showHintDialog(mContext.getString(R.string.hint_is_delete_order), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mBillno)) {
                    deleteOrder("", mBillno);
                } else if (detailsBean != null) {
                    deleteOrder(detailsBean.getId(), "");
                }
            }
        });
    }

    /**
     * Writes the same amount text to both total views; called on load and after a coupon change.
     */
    private void setPriceText() {
        String priceText = getPayMoneyText();
        mTvTotal.setText(priceText);
        mTvPayTotal.setText(priceText);
    }

    /**
     * Returns "" before the order loads and "0.00" for a zero or negative amount, e.g. when a
     * coupon exceeds the total.
     */
    private String getPayMoneyText() {
        if (mGoodsList == null) return "";
        int money = getPayMoney();
        if (money > 0)
            return AndriodUtils.getDecimal(money / 100d);
        else return "0.00";
    }

    /**
     * Joins the payment methods with commas: a wallet amount above 0 and payType "2" give the
     * balance text, a comma, then the WeChat text.
     */
    private String getPayTypeText(OrderDetailsNewBean.DetailsBean bean) {
        String payType = bean.getPayType();
        StringBuilder sb = new StringBuilder();
        if (bean.getWallet() > 0) sb.append(getString(R.string.balance) + ",");
        switch (payType) {
            case "1":
                sb.append(getString(R.string.alipay) + ",");
                break;
            case "2":
                sb.append(getString(R.string.wechat) + ",");
                break;
        }
        // Removes the trailing comma; if nothing matched, the result is empty and setOrderInfo
        // hides the row.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    /**
     * Confirm dialog with cancel and confirm labels; only the confirm listener is supplied.
     */
    private void showHintDialog(String message, View.OnClickListener listener) {
        AndriodUtils.showSubmitDialog(mContext, mContext.getString(R.string.cancel), mContext.getString(R.string.confirm), message, null, listener);
    }

    /**
     * Computes the amount due in hundredths from the entries and the chosen coupon; every pay
     * path, the coupon picker and the success screen use it.
     */
    private int getPayMoney() {
        if (mGoodsList == null || mGoodsList.isEmpty()) return 0;
        int money = 0;
        for (int i = 0; i < mGoodsList.size(); i++) {
            OrderDetailsNewBean.DetailsBean bean = mGoodsList.get(i);
            // Each entry adds price times quantity: 1250 × 2 gives 2500.
            money += bean.getDeal_price() * bean.getNumber();
        }
        // The coupon counts only while payable, for non-phone-charge orders whose goods_type is
        // not 2: 2500 minus a 500 coupon gives 2000. The result can go below zero.
        if (mCouponPrice > 0 && isPayState && !isPhoneCharge && mDetail.getGoods_type() != 2)
            money -= mCouponPrice;
        return money;
    }

    /**
     * Handles clicks for the views listed here; other buttons get their listeners at runtime in
     * the set* methods.
     */
    @OnClick({R.id.iv_back, R.id.ll_use_bill, R.id.tv_pay, R.id.tv_copy_order, R.id.ll_shop_info, R.id.tv_kaifapiao})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_copy_order://复制订单号
                copy();
                break;
            case R.id.iv_back://返回
                // Backing out of an unpaid status 1 order inside the 24-hour window asks first;
                // any other case closes at once.
                if (mDetail != null && mDetail.getStatus() == 1 && serviceTime - mDetail.getTime() < 60 * 60 * 24) {
                    showBackDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_pay://支付
                // Timed-out orders cannot be paid; otherwise input is checked before the payment
                // method dialog opens.
                if (isTimeOut) return;
                if (checkData()) {//检查输入内容
                    showPayDialog();
                }
                break;
            case R.id.tv_kaifapiao:
                kaiFaPiao();
                break;
            case R.id.ll_shop_info://店铺信息
                if (mDetail != null && !TextUtils.isEmpty(mDetail.getMid()))
                    startActivity(ShopsActivity.newIntent(mContext, mDetail.getMid(), mDetail.getM_short_name()));
                break;
            case R.id.ll_use_bill://使用发票
                needBill();
                break;

        }
    }

    /**
     * Joins the gids with commas, e.g. entries with gids "a" and "b" give "a,b"; null or empty
     * input gives "".
     */
    private String getGids(List<OrderDetailsNewBean.DetailsBean> list) {
        if (list == null || list.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            OrderDetailsNewBean.DetailsBean detailsBean = list.get(i);
            sb.append(detailsBean.getGid()).append(",");
        }
        // Drops the comma after the last gid.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Request codes that onActivityResult uses to tell the three child screens apart.
     */
    private static final int REQUEST_CODE_ADDRESS = 1000;
    private static final int REQUEST_CODE_INVOICE = 1001;
    private static final int REQUEST_CODE_COUPON = 1002;

    /**
     * Extra keys onActivityResult reads from the address picker's result.
     */
    public static String RESULT_NAME = "RESULT_NAME";
    public static String RESULT_PHONE = "RESULT_PHONE";
    public static String RESULT_ADDRESS = "RESULT_ADDRESS";
    public static String RESULT_AID = "RESULT_AID";

    /**
     * Opens the coupon picker with the current coupon, the current amount and the joined gids; the
     * choice comes back through REQUEST_CODE_COUPON.
     */
    private void chooseCoupon() {
        startActivityForResult(CouponActivity.Companion.newIntent(mContext,
                true, true, mCid, getPayMoney(), getGids(mGoodsList)), REQUEST_CODE_COUPON);
    }

    /**
     * The address choice returns through REQUEST_CODE_ADDRESS with name, phone, address and id.
     */
    private void chooseAddress() {
        startActivityForResult(AddressManagerActivity.newIntent(mContext, true), REQUEST_CODE_ADDRESS);
    }

    /**
     * A pay password is needed when guobi or balance is used, i.e. when either flag is true.
     */
    private boolean isNeedPayPwd() {
        if (isUseGb) {
            return true;
        } else {
            if (isUseRemain) return true;
            else return false;
        }
    }

    /**
     * Sends confirm receipt by billno when given, else by id; on success it broadcasts an order
     * change and reloads the page.
     */
    private void confirmreceipt(String id, String billno) {
        EncodingUtils encodingUtils = EncodingUtils.initInstance();
        // Only one of the two keys is sent; if both are empty the request carries neither.
        if (!TextUtils.isEmpty(billno)) {
            encodingUtils.put("billno", billno);
        } else if (!TextUtils.isEmpty(id)) {
            encodingUtils.put("id", id);
        }
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());

        ApiUtils.request(ApiUtils.getApiInterface().confirmreceipt(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String result) {
                RxBus.get().post("BUS_ORDER_CHANGE", "");
                ToastManager.showShort(mContext, R.string.order_conform_goods);
                loadOrderData();
            }
        });
    }

    /**
     * Deletes by billno when given, else by id; on success it broadcasts the change and closes the
     * screen, since the order no longer exists.
     */
    private void deleteOrder(String id, String billno) {
        EncodingUtils encodingUtils = EncodingUtils.initInstance();
        if (!TextUtils.isEmpty(billno)) {
            encodingUtils.put("billno", billno);
        } else if (!TextUtils.isEmpty(id)) {
            encodingUtils.put("id", id);
        }
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().deleteOrder(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String s) {
                RxBus.get().post("BUS_ORDER_CHANGE", "");
                ToastManager.showShort(mContext, R.string.delete_msg_success);
                finish();
            }
        });
    }


    /**
     * Copies the shown order number, so it copies whatever setOrderInfo last displayed.
     */
    private void copy() {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(mTvOrderCode.getText());
        ToastManager.showShort(mContext, R.string.copy_success);
    }

    /**
     * Opens the invoice screen for an unpaid order; a gid is passed only when the order has
     * exactly one entry.
     */
    private void needBill() {
        if (isTimeOut) return;
        String gid = "";
        if (mGoodsList != null && mGoodsList.size() == 1) {
            gid = mDetail.getGid();
        }
        startActivityForResult(InvoiceActivity.newIntent(mContext, mInvoiceBean, gid), REQUEST_CODE_INVOICE);
    }

    /**
     * After-sale invoice entry, allowed only when setOrderInfo turned on isKFP; the result goes
     * through the same request code as needBill.
     */
    private void kaiFaPiao() {
        if (isKFP && mDetail != null)
            startActivityForResult(InvoiceActivity.newIntent(mContext, mInvoiceBean, mDetail.getGid()), REQUEST_CODE_INVOICE);
    }


    /**
     * invoiceType values; 0 means no invoice and controls the "invoice" flag in the request
     * bodies.
     */
    public static final int INVOICE_TYPE_DEFAULT = 0;
    public static final int INVOICE_TYPE_PERSONAGE = 2;
    public static final int INVOICE_TYPE_COMPANY = 3;
    /**
     * Starts at INVOICE_TYPE_DEFAULT, so no invoice fields are sent until the invoice screen
     * returns a choice.
     */
    private int invoiceType = 0;

    /**
     * Confirm dialog for leaving an unpaid order: one choice finishes the activity and the other
     * has no listener, so it only dismisses.
     */
    private void showBackDialog() {
        AndriodUtils.showSubmitDialog(mContext, getString(R.string.is_confirm_back),
                getString(R.string.confirm_back), getString(R.string.continue_pay),
                getString(R.string.order_back_hint), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null);
    }

    /**
     * Fetches the invoice file for one value and opens its first URL with ACTION_VIEW; an empty
     * reply or URL list shows an error toast.
     */
    private void reviewInvoice(String img) {
        // Checks that the loaded order still has an invoice id before sending the tapped value.
        if (mDetail == null || TextUtils.isEmpty(mDetail.getInvoice_id())) return;
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance
                (EncodingUtils.initInstance()
                        .put("invoice_id", img)
                        .params2Json());

        ApiUtils.request(ApiUtils.getApiInterface().reviewInvoice(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<InvoiceImgsBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(InvoiceImgsBean invoiceImgsBean) {
                if (invoiceImgsBean != null && !TextUtils.isEmpty(invoiceImgsBean.getUrl())) {
                    // The reply URL may hold several entries; only the first is opened.
                    List<String> strings = AndriodUtils.splitImgUrl(invoiceImgsBean.getUrl());
                    if (strings != null && !strings.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(strings.get(0));
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ToastManager.showShort(mContext, R.string.error_code_184);
                    }
                } else {
                    ToastManager.showShort(mContext, R.string.error_code_184);
                }
            }
        });
    }

    // 支付方式标记位：果币 8，余额 4，再叠加第三方支付类型
    public int getPayType() {
        // Bit flags combined with the third-party payType: guobi sets 8 and balance sets 4.
        int type;
        if (isUseGb) {
            type = 8;
            // Guobi alone: amount 500 and mGuoBi 800 return 8 with no other bits.
            if (getPayMoney() <= mGuoBi) return 8;
        } else {
            type = 0;
        }
        if (isUseRemain) {
            type |= 4;
            // Balance completes it: amount 1000, mGuoBi 300 and mRemain 900 leave 700 ≤ 900, so
            // 8|4 = 12 is returned.
            if (getPayMoney() - (isUseGb ? mGuoBi : 0) <= mRemain) return type;
        }
        // Otherwise the third-party type is added as well, e.g. only balance with too little money
        // and payType 2 gives 4|2 = 6.
        return type | payType;
    }

    /**
     * Pre-payment check: phone-charge orders need a valid mobile number, physical goods need an
     * address id; it returns false before the order loads.
     */
    private boolean checkData() {
        if (mGoodsList == null) return false;
        if (isPhoneCharge) {
            String s = mEtPhone.getText().toString();
            if (TextUtils.isEmpty(s)) {
                ToastManager.showShort(mContext, R.string.hint_input_phone);
                return false;
            } else {
                // Phone charges need an 11-digit mobile matching the prefix pattern, e.g.
                // 13812345678 passes and 12345678901 fails. Physical goods need a chosen address
                // instead.
                if (!Pattern.matches("^1[3-9]\\d{9}$", s)) {
                    ToastManager.showShort(mContext, R.string.hint_input_valid_phone);
                    return false;
                }
            }
        } else {
            if (TextUtils.isEmpty(mAddressId)) {
                ToastManager.showShort(mContext, R.string.hint_chooce_address);
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the payment method dialog with amount, wallet and guobi values from mDetail; the
     * dialog's choice is stored in the fields and then pay() runs.
     */
    private void showPayDialog() {
        if (mDetail == null) return;
        int money = getPayMoney();
        // A coupon larger than the total gives a negative amount, e.g. 1000 - 1500 = -500, which
        // the dialog receives as 0.
        if (money < 0) money = 0;
        int remain = mDetail.getWallet();
        int jb = mDetail.getGuobi();
        int maxJb = mDetail.getGuobi_max();
        PayTypeDialog dialog = PayTypeDialog.newIntance();
        dialog.setNeedPay(money);
        dialog.setBalance(remain);
        dialog.setJb(jb);
        dialog.setUsableJb(maxJb);
        // The dialog's count argument is not used; only the three choices are kept.
        dialog.setClickListener(new PayTypeDialog.OnPayListener() {
            @Override
            public void onPay(int count, boolean isUseGb, boolean isUseRemain, int payType) {
                OrderDetailsActivity.this.isUseGb = isUseGb;
                OrderDetailsActivity.this.isUseRemain = isUseRemain;
                OrderDetailsActivity.this.payType = payType;
                pay();
            }
        });
        dialog.show(getSupportFragmentManager(), "PayTypeDialog");
    }

    /**
     * Runs the chosen payment, first asking for the pay password when guobi or balance is used.
     */
    private void pay() {
        // Re-checks input because the dialog stays open while the user can still edit the phone
        // field.
        if (!checkData()) return;
        // The password path asks the server whether a password is set; if none is set, a prompt to
        // create one is shown and nothing is submitted.
        if (isNeedPayPwd()) {//需要使用支付密码
            ApiUtils.hasPayPwd(mContext, new ApiUtils.OnPayPwdListener() {
                @Override
                public void PayPwd(boolean isHasPwd) {
                    if (isHasPwd) {
                        DialogUtils.showSecurityCodeInputDialog(mContext, new DialogUtils.DialogOnClickListener() {
                            @Override
                            public void onClick(String dialogInput) {
                                DialogUtils.dialogDismiss();
                                // Routing order: type 2 orders first, then pid, bid and billno; if
                                // none applies, nothing is sent.
                                if (mDetail != null && mDetail.getType() == 2) {//秒杀
                                    submitSnapup(dialogInput);
                                } else if (!TextUtils.isEmpty(mPid)) {

                                    submitOrderInfo(dialogInput);

                                } else if (!TextUtils.isEmpty(mBid)) {
                                    submitQiOrderInfo(dialogInput);
                                } else if (!TextUtils.isEmpty(mBillno)) {

                                    submitBatchOrderInfo(dialogInput);
                                }
                            }
                        });
                    } else {
                        AndriodUtils.showHintSetPayPwdDialog(mContext);
                    }
                }
            });
        } else {
            // Same routing as the password path, with a null password, which the request builders
            // leave out.
            if (mDetail != null && mDetail.getType() == 2) {//秒杀
                submitSnapup(null);
            } else if (!TextUtils.isEmpty(mPid)) {
                submitOrderInfo(null);
            } else if (!TextUtils.isEmpty(mBid)) {
                submitQiOrderInfo(null);
            } else if (!TextUtils.isEmpty(mBillno)) {
                submitBatchOrderInfo(null);
            }
        }
    }

    /**
     * Orders identified by pid: phone charges go to virpay, physical goods to gopay.
     */
    private void submitOrderInfo(final String pwd) {
        if (isPhoneCharge) {//虚拟商品
            virPay(pwd);
        } else {//普通商品
            goodsPay(pwd);
        }
    }

    /**
     * Orders identified by bid: phone charges go to qipaVirPay, physical goods to qipaPay.
     */
    private void submitQiOrderInfo(final String pwd) {
        if (isPhoneCharge) {//虚拟商品
            virQiPay(pwd);
        } else {//普通商品
            goodsQiPay(pwd);
        }
    }

    /**
     * Pays a type 2 order with the shared generPayParams body; like the other pay calls, the
     * outcome is read from onError through PayUtlis.ctrlInfo.
     */
    private void submitSnapup(String pwd) {
        String json = generPayParams(pwd);
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(json);

        ApiUtils.request(ApiUtils.getApiInterface().snapupPay(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String message, PayUtlis.PayState state) {
                        // On success it broadcasts the change, opens the result screen and
                        // finishes; any other state only shows the message, if there is one.
                        if (state == PayUtlis.PayState.SUCCESS) {
                            RxBus.get().post("BUS_ORDER_CHANGE", "");
                            if (mDetail != null && mDetail.getType() == 2)  //秒杀
                                startActivity(SnapUpActivity.Companion.newIntent(mContext, mDetail.getGid(), true));
                            else
                                startActivity(PaySucceedActivity.newIntent(mContext, getPayMoney(), getPayType(), 13));
                            finish();
                        } else if (!TextUtils.isEmpty(message)) {
                            ToastManager.showShort(mContext, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 批量结算
     */
    private void submitBatchOrderInfo(String pwd) {
        // Orders identified by billno: phone charges reuse virQiPay, physical goods are sent to
        // batchPay with a body that lists each entry.
        if (isPhoneCharge) {
            virQiPay(pwd);
        } else {
            String json = generParams(pwd);
            PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(json);
            ApiUtils.request(ApiUtils.getApiInterface().batchPay(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
                @Override
                public void onError(Throwable e) {
                    PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                        @Override
                        public void payState(String message, PayUtlis.PayState state) {
                            if (state == PayUtlis.PayState.SUCCESS) {
                                RxBus.get().post("BUS_ORDER_CHANGE", "");
                                startActivity(PaySucceedActivity.newIntent(mContext, getPayMoney(), getPayType(), 13));
                                finish();
                            } else if (!TextUtils.isEmpty(message)) {
                                ToastManager.showShort(mContext, message);
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Builds the batch body by hand as a JSON object of billno, pay flags, device, address,
     * optional password, coupon and pay type, and the entry list.
     */
    private String generParams(String pwd) {
        StringBuilder json = new StringBuilder();
        json.append("{");
        AndriodUtils.append(json, "billno", mBillno);
        AndriodUtils.append(json, "useGold", isUseGb ? 1 : 0);
        AndriodUtils.append(json, "device", 2);
        AndriodUtils.append(json, "aid", mAddressId);
        AndriodUtils.append(json, "useYue", isUseRemain ? 1 : 0);
        if (!TextUtils.isEmpty(pwd))
            AndriodUtils.append(json, "payPwd", pwd);

        // The coupon follows the same rule as getPayMoney, so the server and the shown total apply
        // it in the same cases.
        if (!TextUtils.isEmpty(mCid) &&  mDetail.getGoods_type() != 2&& !isPhoneCharge)
            AndriodUtils.append(json, "cid", mCid);


        // Only a third-party choice adds payType, and 2 is sent as 3; every pay request builder in
        // this class maps it the same way.
        if (payType != 0) {//第三方支付
            AndriodUtils.append(json, "payType", payType == 2 ? 3 : payType);
        }
        String list = generList();
        // The list is already JSON text, so the false argument keeps it from being quoted as a
        // string.
        AndriodUtils.append(json, "list", list, false);
        json.append("}");
        return json.toString();
    }

    /**
     * Builds a JSON array with one object per entry: its bid, the shared remark and the invoice
     * fields. It needs a loaded mGoodsList.
     */
    private String generList() {
        StringBuilder list = new StringBuilder();
        list.append("[");
        for (int i = 0; i < mGoodsList.size(); i++) {
            OrderDetailsNewBean.DetailsBean detailsBean = mGoodsList.get(i);
            list.append("{");
            AndriodUtils.append(list, "bid", detailsBean.getId());
            // The same remark from the single input box is attached to every entry.
            String remark = mEtOrderRemark.getText().toString();
            if (!TextUtils.isEmpty(remark))
                AndriodUtils.append(list, "remark", remark);
            AndriodUtils.append(list, "invoice", invoiceType == INVOICE_TYPE_DEFAULT ? 0 : 1);
            if (invoiceType != INVOICE_TYPE_DEFAULT) {
                if (!TextUtils.isEmpty(mInvoiceBean.mTitle))
                    AndriodUtils.append(list, "title", mInvoiceBean.mTitle);
                if (!TextUtils.isEmpty(mInvoiceBean.mEmail))
                    AndriodUtils.append(list, "email", mInvoiceBean.mEmail);
                if (!TextUtils.isEmpty(mInvoiceBean.mNumber))
                    AndriodUtils.append(list, "nsrsbh", mInvoiceBean.mNumber);
                if (!TextUtils.isEmpty(mInvoiceBean.mPhone))
                    AndriodUtils.append(list, "dzdh", mInvoiceBean.mPhone);
                if (!TextUtils.isEmpty(mInvoiceBean.mBank))
                    AndriodUtils.append(list, "yhmczh", mInvoiceBean.mBank);
            }
            // Removes the separator left by the last field before closing the object.
            list.deleteCharAt(list.length() - 1);
            list.append("},");
        }
        // Removes the comma after the last object before closing the array.
        list.deleteCharAt(list.length() - 1);
        list.append("]");
        return list.toString();
    }

    //普通商品购买 --------------------------------------------------------------------------
    private void goodsPay(String pwd) {
        // Pays a pid order of physical goods; on success it passes 12 to the result screen, while
        // the other pay paths pass 13.
        String json = generPayParams(pwd);
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(json);
        ApiUtils.request(ApiUtils.getApiInterface().gopay(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {

            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String message, PayUtlis.PayState state) {
                        if (state == PayUtlis.PayState.SUCCESS) {
                            RxBus.get().post("BUS_ORDER_CHANGE", "");
                            startActivity(PaySucceedActivity.newIntent(mContext, getPayMoney(), getPayType(), 12));
                            finish();
                        } else if (!TextUtils.isEmpty(message)) {
                            ToastManager.showShort(mContext, message);
                        }
                    }
                });

            }
        });

    }

    //虚拟商品支付 --------------------------------------------------------------------------
    private void virPay(String pwd) {
        // Makes sure mPid is filled from the intent, since the body is keyed on pid.
        initParams();
        EncodingUtils encodingUtils = EncodingUtils.initInstance()
                .put("pid", mPid)
                .put("useGold", isUseGb ? "1" : "0")
                .put("device", "2")
                .put("mobile", mEtPhone.getText().toString());
        if (!TextUtils.isEmpty(pwd))
            encodingUtils.put("payPwd", pwd);
        if (payType != 0) {//第三方支出
            // A third-party type of 2 is sent as 3, as in the other builders.
            encodingUtils.put("payType", payType == 2 ? 3 : payType);
        }
        encodingUtils.put("useYue", isUseRemain ? "1" : "0");

        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());

        ApiUtils.request(ApiUtils.getApiInterface().virpay(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String message, PayUtlis.PayState state) {
                        if (state == PayUtlis.PayState.SUCCESS) {
                            RxBus.get().post("BUS_ORDER_CHANGE", "");
                            startActivity(PaySucceedActivity.newIntent(mContext, getPayMoney(), getPayType(), 13));
                            finish();
                        } else if (!TextUtils.isEmpty(message)) {
                            ToastManager.showShort(mContext, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Pays a bid order of physical goods with the shared generPayParams body.
     */
    private void goodsQiPay(String pwd) {
        String json = generPayParams(pwd);

        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(json);

        ApiUtils.request(ApiUtils.getApiInterface().qipaPay(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String message, PayUtlis.PayState state) {
                        if (state == PayUtlis.PayState.SUCCESS) {
                            RxBus.get().post("BUS_ORDER_CHANGE", "");
                            startActivity(PaySucceedActivity.newIntent(mContext, getPayMoney(), getPayType(), 13));
                            finish();
                        } else if (!TextUtils.isEmpty(message)) {
                            ToastManager.showShort(mContext, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Phone-charge payment keyed on the order id of mDetail instead of pid; used both for bid
     * orders and for billno batches.
     */
    private void virQiPay(String pwd) {
        EncodingUtils encodingUtils = EncodingUtils.initInstance()
                .put("bid", mDetail.getId())
                .put("useGold", isUseGb ? "1" : "0")
                .put("device", "2")
                .put("mobile", mEtPhone.getText().toString());
        if (!TextUtils.isEmpty(pwd))
            encodingUtils.put("payPwd", pwd);
        if (payType != 0) {//第三方支出
            encodingUtils.put("payType", payType == 2 ? 3 : payType);
        }
        encodingUtils.put("useYue", isUseRemain ? "1" : "0");

        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json());


        ApiUtils.request(ApiUtils.getApiInterface().qipaVirPay(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String message, PayUtlis.PayState state) {
                        if (state == PayUtlis.PayState.SUCCESS) {
                            RxBus.get().post("BUS_ORDER_CHANGE", "");
                            startActivity(PaySucceedActivity.newIntent(mContext, getPayMoney(), getPayType(), 13));
                            finish();
                        } else if (!TextUtils.isEmpty(message)) {
                            ToastManager.showShort(mContext, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared body for gopay, qipaPay and snapupPay: pay flags, device, address, invoice flag,
     * optional remark, pay type and password, then whichever ids are set.
     */
    private String generPayParams(String pwd) {
        String remark = mEtOrderRemark.getText().toString();
        EncodingUtils encodingUtils = EncodingUtils.initInstance()
                .put("useGold", isUseGb ? "1" : "0")
                .put("device", "2")
                .put("aid", mAddressId)
                .put("invoice", invoiceType == INVOICE_TYPE_DEFAULT ? 0 : 1);
        encodingUtils.put("useYue", isUseRemain ? "1" : "0");
        if (!TextUtils.isEmpty(remark))
            encodingUtils.put("remark", remark);
        if (payType != 0) {//第三方支出
            encodingUtils.put("payType", payType == 2 ? 3 : payType);
        }
        if (!TextUtils.isEmpty(pwd))
            encodingUtils.put("payPwd", pwd);
        // Reloads ids from the intent if all were empty, so at least one of bid or pid can be
        // sent; both are sent when both are set.
        initParams();
        if (!TextUtils.isEmpty(mBid))
            encodingUtils.put("bid", mBid);
        if (!TextUtils.isEmpty(mPid))
            encodingUtils.put("pid", mPid);

        // Coupon rule matching getPayMoney.
        if (!TextUtils.isEmpty(mCid) && mDetail.getGoods_type() != 2 && !isPhoneCharge)
            encodingUtils.put("cid", mCid);

        // Invoice details are sent under "list" as one JSON object, but only when an invoice type
        // was chosen and its bean exists.
        if (invoiceType != INVOICE_TYPE_DEFAULT && mInvoiceBean != null)
            encodingUtils.put("list", generInvoiceJson());
        return encodingUtils.params2Json();
    }

    /**
     * Builds a JSON object holding only the non-empty invoice fields; it is used only when
     * mInvoiceBean is non-null.
     */
    private StringBuilder generInvoiceJson() {
        StringBuilder billjson = new StringBuilder();
        billjson.append("{");

        if (!TextUtils.isEmpty(mInvoiceBean.mTitle))
            AndriodUtils.append(billjson, "title", mInvoiceBean.mTitle);
        if (!TextUtils.isEmpty(mInvoiceBean.mEmail))
            AndriodUtils.append(billjson, "email", mInvoiceBean.mEmail);
        if (!TextUtils.isEmpty(mInvoiceBean.mNumber))
            AndriodUtils.append(billjson, "nsrsbh", mInvoiceBean.mNumber);
        if (!TextUtils.isEmpty(mInvoiceBean.mPhone))
            AndriodUtils.append(billjson, "dzdh", mInvoiceBean.mPhone);
        if (!TextUtils.isEmpty(mInvoiceBean.mBank))
            AndriodUtils.append(billjson, "yhmczh", mInvoiceBean.mBank);
        // Drops the separator after the last field before closing the brace.
        billjson.deleteCharAt(billjson.length() - 1);
        return billjson.append("}");
    }
}
