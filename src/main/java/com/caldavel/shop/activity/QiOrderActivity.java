/*
 * Builds and pays for a confirmation screen for one goods or order, chosen by a type and an id
 * passed to newIntent. initData reads the extras, and onResume loads the order through
 * loadOrderData for as long as mData is null: snap-up and group types call snapupOrder, the rest
 * call qipaOrder. The response comes either from onNext or parsed out of an ApiException message,
 * and it fills mData, the address, the goods row, the wealth limits and the totals. The address,
 * invoice and coupon screens report back through onActivityResult. Paying opens PayTypeDialog,
 * asks for a pay password when isUseGb or isUseRemain is set, then submits through snapupPay,
 * virPay or goodsPay, while WeChat results arrive over RxBus.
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

import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.InvoiceBean;
import com.caldavel.shop.bean.databean.QipaOrderBean;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.network.ApiException;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.network.ErrorInfo;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.DialogUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PayUtlis;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.dialog.PayTypeDialog;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

/**
 * 祈帕确认订单
 */

public class QiOrderActivity extends BaseActivity {

    /**
     * Option, number and type are always stored. The id goes under ORDER_ID for TYPE_QIPA_ORDER
     * and under GID for the normal, snap-up and group types. Any other type stores no id, so
     * loadOrderData finds both ids empty and stops after hiding its progress.
     */
    public static Intent newIntent(Activity activity, int type, String id, String option, int number) {
        Intent intent = new Intent(activity, QiOrderActivity.class);
        intent.putExtra(PARAMS_OPTION, option);
        intent.putExtra(PARAMS_NUMBER, number);
        intent.putExtra(PARAMS_TYPE, type);
        if (type == TYPE_QIPA_ORDER) {
            intent.putExtra(PARAMS_ORDER_ID, id);
        } else if (type == TYPE_NORMAL_ORDER || type == TYPE_SNAPUP_ORDER || type == TYPE_GROUP_ORDER) {
            intent.putExtra(PARAMS_GID, id);
        }
        return intent;
    }

    /**
     * Values of mType; initData falls back to 1 (TYPE_NORMAL_ORDER) when the extra is missing.
     */
    public final static int TYPE_NORMAL_ORDER = 1;
    public final static int TYPE_QIPA_ORDER = 2;
    public final static int TYPE_SNAPUP_ORDER = 3;
    /** Opens a group (an empty group id) or joins one; ordered and paid as a snap-up is. */
    public final static int TYPE_GROUP_ORDER = 4;

    /** attrSell (the chosen sellable option) is not sent: the option is. */
    public static Intent newIntent(Activity activity, int type, String id, String option, String attrSell, int number) {
        return newIntent(activity, type, id, option, number);
    }

    /**
     * The groupid extra is added on top of the other extras; loadOrderData always sends it as
     * "groupid", so launches through the other overloads send null there.
     */
    public static Intent newIntent(Activity activity, int type, String id, String option, String attrSell, int number, String groupid) {
        return newIntent(activity, type, id, option, attrSell, number).putExtra(PARAMS_GROUP_ID, groupid);
    }

    /**
     * Intent extra keys shared by newIntent and initData.
     */
    private static String PARAMS_ORDER_ID = "ORDER_ID";
    private static String PARAMS_GID = "GID";
    private static String PARAMS_OPTION = "OPTION";
    private static String PARAMS_NUMBER = "NUMBER";
    private static String PARAMS_TYPE = "PARAMS_TYPE";
    private static String PARAMS_GROUP_ID = "groupid";

    private String mGId;
    private String mId;
    private String mOption;
    private int mNumber;
    /**
     * Also holds 4 for TYPE_GROUP_ORDER.
     */
    private int mType;//1：普通商品，2：确认祈帕订单,3：疯抢祈帕

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.ll_address)
    RelativeLayout mLlAddress;
    @BindView(R.id.tv_order_code)
    TextView mTvOrderCode;
    @BindView(R.id.tv_copy_order)
    TextView mTvCopyOrder;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.iv_address_more)
    ImageView mIvAddressMore;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.ll_add_address)
    LinearLayout mLlAddAddress;
    @BindView(R.id.ll_shop_info)
    LinearLayout mLlShopInfo;
    @BindView(R.id.iv_shop_img)
    ImageView mIvShopImg;
    @BindView(R.id.tv_shop_name)
    TextView mTvShopName;
    @BindView(R.id.ll_goods)
    LinearLayout mLlGoods;
    @BindView(R.id.ll_use_bill)
    RelativeLayout mLlUseBill;
    @BindView(R.id.tv_use_bill)
    TextView mTvUseBill;
    @BindView(R.id.ll_use_coupon)
    RelativeLayout mLlUseCoupon;
    @BindView(R.id.tv_use_coupon)
    TextView mTvUseCoupon;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;
    @BindView(R.id.tv_postage)
    TextView mTvPostage;
    @BindView(R.id.rl_postage_free)
    RelativeLayout mRlPostageFree;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_recharge_phone_text)
    TextView mTvRechargePhoneText;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_recharge_phone)
    TextView mTvRechargePhone;
    @BindView(R.id.rl_recharge_phone)
    RelativeLayout mRlRechargePhone;
    @BindView(R.id.ll_phone)
    LinearLayout mLlPhone;
    @BindView(R.id.tv_order_remark)
    TextView mTvOrderRemark;
    @BindView(R.id.et_order_remark)
    EditText mEtOrderRemark;
    @BindView(R.id.ll_order_remark)
    LinearLayout mLlOrderRemark;
    @BindView(R.id.ll_pay_bottom)
    LinearLayout mLlPayBottom;
    @BindView(R.id.tv_pay_pre)
    TextView mTvPayPre;
    @BindView(R.id.tv_pay_total)
    TextView mTvPayTotal;
    @BindView(R.id.tv_pay)
    TextView mTvPay;

    @BindView(R.id.rl_empty_root)
    RelativeLayout mLlEmptyRoot;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_empty_desc)
    TextView mTvEmptyDesc;

    //是否支持话费充值
    private boolean isPhoneCharge;
    //是否使用国币
    private boolean isUseGb = false;
    //是否使用余额
    private boolean isUseRemain = false;
    //支付方式，0为未指定
    private int payType = 0;

    //发票的类型
    private int invoiceType = 0;
    //国比，余额,国币最大使用数量
    private int mRemain, mGuoBi;
    //地址是否存在
    boolean hasAddress;

    //优惠券价格
    private int mCouponPrice = 0;
    //优惠券id
    private String mCid;
    //当前使用的地址id
    private String mAddressId;
    /**
     * Last order received; null until a response carries data. onResume reloads while it is null,
     * and the pay, total and back paths test it before use.
     */
    private QipaOrderBean mData;
    //发票类型：不指定为0，个人发票2，单位发票3
    public static final int INVOICE_TYPE_DEFAULT = 0, INVOICE_TYPE_PAPER = 2;
    /**
     * Extra keys under which the address and invoice screens return their results to
     * onActivityResult.
     */
    public static String RESULT_ADDRESS = "RESULT_ADDRESS", RESULT_AID = "RESULT_AID", RESULT_NAME = "RESULT_NAME",
            RESULT_PHONE = "RESULT_PHONE", RESULT_INVOICE = "RESULT_INVOICE";
    /**
     * Request codes that onActivityResult uses to tell the address, invoice and coupon results
     * apart.
     */
    private static final int REQUEST_CODE_ADDRESS = 1000, REQUEST_CODE_INVOICE = 1001, REQUEST_CODE_COUPON = 1002;
    private InvoiceBean mInvoiceBean;

    @Override
    public int getResId() {
        return R.layout.acrivity_bucajia;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Registers for the "bus_tag_wechat_pay" event handled by wechatPayResault; onDestroy
        // unregisters it.
        RxBus.get().register(this);
        mTvTitle.setText(R.string.confirm_order);
        // A qipa order arrives with mId set, while the other types arrive with mGId set.
        mId = getIntent().getStringExtra(PARAMS_ORDER_ID);
        mId = getIntent().getStringExtra(PARAMS_ORDER_ID);
        mGId = getIntent().getStringExtra(PARAMS_GID);
        mOption = getIntent().getStringExtra(PARAMS_OPTION);
        // Both default to 1, so a missing type behaves as TYPE_NORMAL_ORDER.
        mNumber = getIntent().getIntExtra(PARAMS_NUMBER, 1);
        mType = getIntent().getIntExtra(PARAMS_TYPE, 1);

        // The content stays hidden until setEmpty shows it; the empty text is set now for the case
        // where no order loads.
        mLlShopInfo.setVisibility(View.GONE);
        mLlRoot.setVisibility(View.GONE);
        mTvCopyOrder.setVisibility(View.GONE);
        mTvEmptyDesc.setText(R.string.empty_invalibe_goods);

    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);//保证activity销毁时解绑
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////4.微信支付结果/////////////////////////////////

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("bus_tag_wechat_pay")})
    public void wechatPayResault(String code) {
        // For snap-ups only code "0" does anything: it opens SnapUpActivity for the goods, and
        // other codes are ignored here. Every other type passes the code, the current amount and
        // getPayType to PayUtlis with the same 13 the pay methods use.
        if (mType == TYPE_SNAPUP_ORDER) {
            if ("0".equals(code)) {
                if (mData != null && mData.getGoods() != null) {
                    startActivity(SnapUpActivity.Companion.newIntent(mContext, mData.getGoods().getGid(), true));
                }
            }
        } else {
            PayUtlis.wechatPayResult(code, mContext, getPayMoney(), 13, getPayType());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////2.加载订单数据/////////////////////////////////

    @Override
    protected void onResume() {
        super.onResume();
        // Because the load runs only while mData is null, coming back from the address, invoice or
        // coupon screens does not reload and wipe those choices. A load that produced no data runs
        // again on every resume.
        if (mData == null) {
            loadOrderData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen address replaces mAddressId, which checkData and the "aid" parameter then
        // use, and the add-address prompt is hidden.
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra(RESULT_ADDRESS);

            String phone = data.getStringExtra(RESULT_PHONE);
            String name = data.getStringExtra(RESULT_NAME);
            mAddressId = data.getStringExtra(RESULT_AID);

            mTvName.setText(name);
            mTvPhone.setText(phone);
            mTvAddress.setText(address);
            mLlAddAddress.setVisibility(View.GONE);
        } else if (requestCode == REQUEST_CODE_INVOICE && resultCode == Activity.RESULT_OK) {
            mInvoiceBean = data.getParcelableExtra(RESULT_INVOICE);
            // Maps 0, 2 and 3 to their labels; any other value leaves the label as it was.
            invoiceType = mInvoiceBean.mInvoiceType;
            if (invoiceType == INVOICE_TYPE_DEFAULT) {
                mTvUseBill.setText(R.string.invoice_type_not);
            } else if (invoiceType == INVOICE_TYPE_PAPER) {
                mTvUseBill.setText(R.string.invoice_type_personage);
            } else if (invoiceType == 3) {
                mTvUseBill.setText(R.string.invoice_type_company);
            }
        } else if (requestCode == REQUEST_CODE_COUPON && resultCode == Activity.RESULT_OK) {
            // Coupon prices are in cents. For example, 1250 passes 12.5 to getDecimal, while 0 or
            // less clears the label. setTotalPrice then subtracts the coupon through getPayMoney.
            mCouponPrice = data.getIntExtra(OrderDetailsActivity.COUPON_PRICE, 0);
            mCid = data.getStringExtra(OrderDetailsActivity.COUPON_ID);
            String val = mCouponPrice <= 0 ? "" : AndriodUtils.formatText(R.string._d_x, AndriodUtils.getDecimal(mCouponPrice / 100.00));
            mTvUseCoupon.setText(val);
            setTotalPrice();
        }
    }

    private void loadOrderData() {
        // When neither id is set, the progress is hidden and nothing is requested; the content
        // stays hidden and the empty view is left as it was.
        showProgress("", getString(R.string.loading));
        mLlRoot.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mId) && TextUtils.isEmpty(mGId)) {
            hideProgress();
            return;
        }
        EncodingUtils map = EncodingUtils.initInstance();
        // mId takes precedence, so a qipa order is looked up by "id" and everything else by "gid".
        if (!TextUtils.isEmpty(mId)) {
            map.put("id", mId);
        } else if (!TextUtils.isEmpty(mGId)) {
            map.put("gid", mGId);
        }
        // With another code the order response is taken from the ApiException message and parsed
        // as JSON, so codes other than 1 can still carry order data. Any other error keeps
        // whatever mData already holds.
        BaseSubscriber<QipaOrderBean> subscriber = new BaseSubscriber<QipaOrderBean>() {
            // An order with the default address (code 1) arrives here, as parseData takes it.
            @Override
            public void onNext(QipaOrderBean data) {
                // Reaching onNext means an address exists, so the add-address prompt stays hidden.
                hideProgress();
                hasAddress = true;
                setEmpty(data);
                setData(data);
            }

            @Override
            public void onError(Throwable e) {
                // After parseData returns null (an unreadable body or code 144 or 192),
                // setEmpty(null) shows the empty view.
                hideProgress();
                if (e instanceof ApiException) {
                    QipaOrderBean data = parseData(e.getMessage());
                    setEmpty(data);
                    setData(data);
                } else {
                    setEmpty(mData);
                }
                e.printStackTrace();
            }
        };

        // The same map also carries option, number and groupid. PostIdRequestDataUtils turns the
        // JSON into the AESdata, id, timestamp and sign fields that every request here sends.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(
                map.put("option", mOption).put("number", mNumber).put("groupid", getIntent().getStringExtra(PARAMS_GROUP_ID)).params2Json());
        // Snap-up and group orders share snapupOrder; normal and qipa orders use qipaOrder.
        if (mType == TYPE_SNAPUP_ORDER || mType == TYPE_GROUP_ORDER) {
            ApiUtils.request(
                    ApiUtils.getApiInterface()
                            .snapupOrder(instance.AESdata, instance.id, instance.timestamp, instance.sign),
                    subscriber);
        } else {
            ApiUtils.request(
                    ApiUtils.getApiInterface()
                            .qipaOrder(instance.AESdata, instance.id, instance.timestamp, instance.sign),
                    subscriber);
        }
    }

    /**
     * Switches between the order content and the empty view, depending on whether any order data
     * exists.
     */
    private void setEmpty(QipaOrderBean data) {
        if (data == null) {
            mLlRoot.setVisibility(View.GONE);
            mLlEmptyRoot.setVisibility(View.VISIBLE);
        } else {
            mLlRoot.setVisibility(View.VISIBLE);
            mLlEmptyRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the error text as a ResaultBean and picks the outcome by its code. It may change
     * hasAddress before setData reads it.
     */
    private QipaOrderBean parseData(String json) {
        mLlEmptyRoot.setVisibility(View.GONE);
        mLlRoot.setVisibility(View.VISIBLE);
        Type type = new TypeToken<ResaultBean<QipaOrderBean>>() {
        }.getType();
        ResaultBean<QipaOrderBean> resault = (ResaultBean<QipaOrderBean>) ParseJson.parse(json, type);
        if (resault == null) return null;
        int code = resault.getCode();
        switch (code) {
            case 1:
                hasAddress = true;
                mLlRoot.setVisibility(View.VISIBLE);
                return resault.getData();
            // Shows the message for 144 and the empty view, with no data.
            case 144:
                ToastManager.showShort(mContext, ErrorInfo.getMessage(144));
                mLlEmptyRoot.setVisibility(View.VISIBLE);
                mLlRoot.setVisibility(View.GONE);
                return null;
            // Both views are hidden here, but onError calls setEmpty(null) right after, so the
            // empty view ends up shown anyway.
            case 192:
                ToastManager.showShort(mContext, ErrorInfo.getMessage(192));
                mLlEmptyRoot.setVisibility(View.GONE);
                mLlRoot.setVisibility(View.GONE);
                return null;
            // Codes 212 and 213 still return the order but clear hasAddress, so setData shows the
            // add-address prompt.
            case 212:
            case 213://收货地址不存在
                hasAddress = false;
                mLlRoot.setVisibility(View.VISIBLE);
                return resault.getData();
            default:
                // Other codes return whatever data came with them and leave hasAddress unchanged.
                return resault.getData();
        }
    }

    public void setData(QipaOrderBean data) {
        // A null order is ignored, so any earlier mData and screen stay as they were.
        if (data == null) return;
        mData = data;
        mTvOrderCode.setText(mData.getBid());
        // The time shown is the device's current time, not a value from the response.
        mTvOrderTime.setText(AndriodUtils.getFormatTime(System.currentTimeMillis()));

        if (data.getDefaultX() != null) {
            QipaOrderBean.DefaultBean defaultX = data.getDefaultX();
            // The default address sets mAddressId, which means a returned order with one can be
            // paid without opening the address screen. The four address parts are joined with no
            // separator.
            mAddressId = defaultX.getAdid();
            mTvName.setText(defaultX.getTruename());
            mTvPhone.setText(defaultX.getMobile());
            String province = defaultX.getProvince();
            String city = defaultX.getCity();
            String area = defaultX.getArea();
            String address = defaultX.getAddress();
            mTvAddress.setText(province + city + area + address);
        }

        if (hasAddress) {
            mLlAddAddress.setVisibility(View.GONE);
        } else {
            mLlAddAddress.setVisibility(View.VISIBLE);
        }

        if (data.getGoods() != null) {
            QipaOrderBean.GoodsBean goodsBean = data.getGoods();
            setGoodsData(goodsBean);
            // A goods type of 1 is treated as a phone recharge. This sets isPhoneCharge, which
            // drives the layout, validation, coupon handling and the choice of pay call.
            initPriceUi(goodsBean.getType() == 1);
        }

        if (data.getWealth() != null) {
            QipaOrderBean.WealthBean wealth = data.getWealth();
            // mGuoBi is the smaller of the held amount and the usable cap. For example, guobi 800
            // with guobi_max 500 gives 500. getPayType relies on this value.
            mGuoBi = Math.min(wealth.getGuobi_max(), wealth.getGuobi());
            mRemain = wealth.getWallet();
        }

        //初始化价格部分
        initPricePart(true);

        //初始化合计价格
        setTotalPrice();
    }

    private void setGoodsData(QipaOrderBean.GoodsBean goodsBean) {
        if (goodsBean == null) return;
        // The goods list is cleared first, so repeated setData calls leave a single row.
        mLlGoods.removeAllViews();

        View view = View.inflate(mContext, R.layout.item_order_goods, null);
        ConfirmOrderActivity.GoodsHolder goodsHolder = new ConfirmOrderActivity.GoodsHolder(view);
        mLlGoods.addView(view);

        // The gid is stored on the row and read back in the click handler to open the detail
        // screen.
        goodsHolder.mRlInfo.setTag(goodsBean.getGid());
        goodsHolder.mRlInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                startActivity(ActionDetailsActivity.Companion.newIntent(mContext, tag));
            }
        });
        AndriodUtils.onLoadHttpImage(mContext, goodsBean.getPictures(), goodsHolder.mIvImg);
        goodsHolder.mTvGoodsName.setText(goodsBean.getTitle());
        // Snap-ups show the queue price and all other types the sell price, both in cents.
        int price = mType == TYPE_SNAPUP_ORDER ? goodsBean.getQueue_price() : goodsBean.getSell_price();
        goodsHolder.mTvGoodsPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(price / 100.00)));
        if (!TextUtils.isEmpty(mOption)) {
            goodsHolder.mTvGoodsColor.setText(mOption);
        }
        goodsHolder.mTvNumber.setText("x" + mNumber);

        mTvGoodsCount.setText(AndriodUtils.formatText(R.string.goods_total, mNumber));
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////初始化显示//////////////////////////////////////


    ////////////////////////////初始化buttom显示/////////////////////////////////
    private void initPriceUi(boolean isRecharge) {
        // A recharge shows the phone field and hides the address, remark, postage, invoice and
        // coupon rows. For goods, snap-ups hide invoice and coupon, while the other types show the
        // coupon row and leave the invoice row as laid out.
        isPhoneCharge = isRecharge;
        if (!isRecharge) {
            mLlPhone.setVisibility(View.GONE);
            mLlOrderRemark.setVisibility(View.VISIBLE);
            mLlAddress.setVisibility(View.VISIBLE);
            if (mType == TYPE_SNAPUP_ORDER) {
                mLlUseBill.setVisibility(View.GONE);
                mLlUseCoupon.setVisibility(View.GONE);
            } else {
                mLlUseCoupon.setVisibility(View.VISIBLE);
            }
        } else {
            mLlPhone.setVisibility(View.VISIBLE);
            mLlOrderRemark.setVisibility(View.GONE);
            mLlAddress.setVisibility(View.GONE);
            mRlPostageFree.setVisibility(View.GONE);
            mLlUseBill.setVisibility(View.GONE);
            mLlUseCoupon.setVisibility(View.GONE);
        }
    }

    ////////////////////////////初始化预期支付价格显示/////////////////////////////////
    private void initPricePart(boolean isRecharge) {
        // Always shows the free-postage text in black.
        mTvPostage.setText(R.string.baoyou);
        mTvPostage.setTextColor(getResources().getColor(R.color.black));
    }

    ////////////////////////////初始化合计价格显示/////////////////////////////////
    private void setTotalPrice() {
        // Waits until both goods and wealth are present, so an order without wealth keeps the old
        // total.
        if (mData == null || mData.getGoods() == null || mData.getWealth() == null) return;
        int payMoney = getPayMoney();
        String price;
        // A coupon worth more than the price leaves a zero or negative amount, which is shown as
        // "0".
        if (payMoney <= 0) {
            price = "0";
        } else {
            price = AndriodUtils.getDecimal(payMoney / 100.00);
        }
        mTvTotal.setText(price);
        mTvPayTotal.setText(price);
    }

    /**
     * Returns the amount in cents. For example, a sell price of 1999 with mNumber 3 gives 5997,
     * and a 500 coupon brings it to 5497. A snap-up uses the queue price alone, with no
     * multiplying and no coupon, and a recharge ignores the coupon.
     */
    private int getPayMoney() {
        if (mData == null || mData.getGoods() == null) return 0;
        int payMoney;
        if (mType == TYPE_SNAPUP_ORDER) {
            payMoney = mData.getGoods().getQueue_price();
        } else {
            payMoney = mData.getGoods().getSell_price() * mNumber;
            if (mCouponPrice > 0) {
                if (mType != TYPE_SNAPUP_ORDER) {//疯抢商品没有优惠券
                    if (!isPhoneCharge) {
                        payMoney = payMoney - mCouponPrice;
                    }
                }
            }
        }
        return payMoney;
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////3.点击事件/////////////////////////////////

    @OnClick({R.id.ll_address, R.id.ll_use_bill, R.id.ll_use_coupon, R.id.iv_back, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                chooseAddress();
                break;
            case R.id.ll_use_bill:
                needBill();
                break;
            case R.id.ll_use_coupon:
                // The coupon screen gets the current coupon id, the amount before any new coupon
                // and the goods id; its choice comes back under REQUEST_CODE_COUPON.
                if (mData != null && mData.getGoods() != null) {
                    startActivityForResult(CouponActivity.Companion.newIntent(mContext, true, true, mCid, getPayMoney(),
                            mData.getGoods().getGid()), REQUEST_CODE_COUPON);
                }
                break;
            case R.id.tv_pay:
                // The dialog opens only when ClickUtils.check() returns true.
                if (ClickUtils.check()) {
                    showPayDialog();
                }
                break;
            case R.id.iv_back:
                showBackDialog();
                break;

        }
    }

    private void showPayDialog() {
        // An order must have wealth and goods before the dialog can open.
        if (mData == null || mData.getWealth() == null || mData.getGoods() == null) return;
        // An address id is required before the pay-type dialog opens, except for phone recharge.
        if (!isPhoneCharge && TextUtils.isEmpty(mAddressId)) {
            ToastManager.showShort(mContext, R.string.hint_chooce_address);
            return;
        }
        PayTypeDialog newIntance = PayTypeDialog.newIntance();
        newIntance.setNeedPay(getPayMoney());
        // The dialog gets the raw wallet, guobi and guobi_max values, while getPayType works with
        // the capped mGuoBi.
        newIntance.setBalance(mData.getWealth().getWallet());
        newIntance.setJb(mData.getWealth().getGuobi());
        newIntance.setUsableJb(mData.getWealth().getGuobi_max());
        newIntance.setClickListener(new PayTypeDialog.OnPayListener() {
            @Override
            public void onPay(int grabBreakage, boolean isUseIntegral, boolean isUseBalance, int payType) {
                // The choices are stored in fields first, because pay, getPayType and the
                // parameter builders read them from there.
                isUseRemain = isUseBalance;
                isUseGb = isUseIntegral;
                QiOrderActivity.this.payType = payType;
                pay();
            }
        });
        newIntance.show(getSupportFragmentManager(), "PayTypeDialog");
    }

    private void showBackDialog() {
        // With no order loaded, back closes at once. Otherwise it asks first, and only the confirm
        // button closes the screen.
        if (mData == null) {
            finish();
        } else {
            AndriodUtils.showSubmitDialog(mContext, getString(R.string.is_confirm_back), getString(R.string.confirm_back),
                    getString(R.string.continue_pay), getString(R.string.order_back_hint), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, null);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    ////////////////////////////5.支付/////////////////////////////////
    private void pay() {
        // checkData runs before any password step. A password is requested only when guobi or
        // balance is used: if one is set, the entered code goes to submitOrderInfo, and if not, a
        // hint to set one is shown and nothing is submitted.
        if (mData == null) return;
        if (!checkData()) return;
        if (isNeedPayPwd()) {
            ApiUtils.hasPayPwd(mContext, new ApiUtils.OnPayPwdListener() {
                @Override
                public void PayPwd(boolean hasPwd) {
                    if (hasPwd) {
                        DialogUtils.showSecurityCodeInputDialog(mContext, new DialogUtils.DialogOnClickListener() {
                            @Override
                            public void onClick(String inputPassword) {
                                DialogUtils.dialogDismiss();
                                submitOrderInfo(inputPassword);
                            }
                        });
                    } else {
                        showHintDialog();
                    }
                }
            });
        } else {
            submitOrderInfo(null);
        }
    }

    private boolean isNeedPayPwd() {
        return isUseGb || isUseRemain;
    }

    private void showHintDialog() {
        // Its go-settings button opens SetPassActivity for the pay password; the user has to tap
        // pay again afterwards.
        AndriodUtils.showSubmitDialog(mContext, getString(R.string.cancel), getString(R.string.go_setting),
                getString(R.string.hint_not_paypwd), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(SetPassActivity.newIntent(mContext, SetPassActivity.TYPE_PAY_PWD));
                    }
                });
    }

    private void submitOrderInfo(String pwd) {
        // Snap-up and group orders go to snapupPay even for a recharge. Recharges of the other
        // types go to virPay, and the rest to goodsPay.
        if (mType == TYPE_SNAPUP_ORDER || mType == TYPE_GROUP_ORDER) {
            snapupPay(pwd);
        } else if (isPhoneCharge) {
            virPay(pwd);
        } else {
            goodsPay(pwd);
        }
    }

    /**
     * The outcome is handled in onError only: PayUtlis.ctrlInfo turns the thrown value into a
     * PayState and a message. On success a snap-up opens SnapUpActivity and a group order opens
     * PaySucceedActivity, and the screen closes in both cases. Any other state only shows a
     * non-empty message.
     */
    private void snapupPay(String pwd) {
        String params = generPayParams(pwd);

        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(params);
        ApiUtils.request(ApiUtils.getApiInterface().snapupPay(instance.AESdata,
                instance.id, instance.timestamp, instance.sign), new
                BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                            @Override
                            public void payState(String msg, PayUtlis.PayState resault) {
                                if (resault == PayUtlis.PayState.SUCCESS) {
                                    if (mType == TYPE_SNAPUP_ORDER) {
                                        if (mData != null && mData.getGoods() != null) {
                                            startActivity(SnapUpActivity.Companion.newIntent(mContext, mData.getGoods().getGid(), true));
                                        }
                                    } else {
                                        startActivity(PaySucceedActivity.newIntent(mContext, getPayMoney(), getPayType(), 13));
                                    }
                                    finish();
                                } else if (!TextUtils.isEmpty(msg)) {
                                    ToastManager.showShort(mContext, msg);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Handles the result the same way as snapupPay, but success always opens PaySucceedActivity.
     */
    private void goodsPay(String pwd) {
        String params = generPayParams(pwd);

        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(params);
        ApiUtils.request(ApiUtils.getApiInterface().qipaPay(instance.AESdata,
                instance.id, instance.timestamp, instance.sign), new
                BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                            @Override
                            public void payState(String msg, PayUtlis.PayState resault) {
                                if (resault == PayUtlis.PayState.SUCCESS) {
                                    startActivity(PaySucceedActivity.newIntent(mContext, getPayMoney(), getPayType(), 13));
                                    finish();
                                } else if (!TextUtils.isEmpty(msg)) {
                                    ToastManager.showShort(mContext, msg);
                                }
                            }
                        });
                    }
                });
    }

    private void virPay(String pwd) {

        // Sends the same bid, guobi, balance and device fields as generPayParams, but sends the
        // entered mobile instead of address, invoice, remark and coupon.
        EncodingUtils params = EncodingUtils.initInstance()
                .put("bid", mData.getBid())
                .put("useGold", isUseGb ? "1" : "0")
                .put("useYue", isUseRemain ? "1" : "0")
                .put("device", "2")
                .put("mobile", mEtPhone.getText().toString());

        if (!TextUtils.isEmpty(pwd)) {
            params.put("payPwd", pwd);
        }

        if (payType != 0) {
            // A payType of 2 is sent as 3, other non-zero values are sent as they are, and 0 is
            // left out.
            params.put("payType", payType == 2 ? 3 : payType);
        }

        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(params.params2Json());

        ApiUtils.request(ApiUtils.getApiInterface().qipaVirPay(instance.AESdata,
                instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String msg, PayUtlis.PayState resault) {
                        if (resault == PayUtlis.PayState.SUCCESS) {
                            startActivity(PaySucceedActivity.newIntent(mContext, getPayMoney(), getPayType(), 13));
                            finish();
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastManager.showShort(mContext, msg);
                        }
                    }
                });
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////
    //////////////////////////支付方式/////////////////////////////////////
    public int getPayType() {
        // Builds a bit set in which 8 means guobi is used and 4 means balance is used, adding
        // payType only when those two don't cover the amount. For example, with 5000 due, mGuoBi
        // 3000 and mRemain 1000, both in use and payType 1: 5000 > 3000, 2000 > 1000, so the
        // result is 8|4|1 = 13. With 2500 due and guobi in use, 8 is returned at once.
        int type = 0;
        //是否使用国币，国币可用，选择第三方支付，传该支付方式的值
        if (isUseGb) {
            type |= 8;
            //国币可用减少支付金额>=支付滤金额，国币全部支付
            if (getPayMoney() <= mGuoBi) return type;
        }

        if (isUseRemain) {
            type |= 4;
            //国币余额减少可用金额和已用国币为0，可用余额全部支付
            if (getPayMoney() - (isUseGb ? mGuoBi : 0) <= mRemain) return type;
        }

        type |= payType;

        return type;
    }

    private String generPayParams(String pwd) {
        // "invoice" is 1 whenever an invoice type other than the default was chosen.
        EncodingUtils params = EncodingUtils.initInstance()
                .put("bid", mData.getBid())
                .put("useGold", isUseGb ? "1" : "0")
                .put("useYue", isUseRemain ? "1" : "0")
                .put("device", "2")
                .put("aid", mAddressId)
                .put("invoice", invoiceType == INVOICE_TYPE_DEFAULT ? 0 : 1);

        String remark = mEtOrderRemark.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }

        if (payType != 0) {
            params.put("payType", payType == 2 ? 3 : payType);
        }

        if (!TextUtils.isEmpty(pwd)) {
            params.put("payPwd", pwd);
        }

        // The coupon id is sent only for non-snap-up goods that are not a recharge, which matches
        // the cases where getPayMoney subtracts the coupon.
        if (!TextUtils.isEmpty(mCid) && mType != TYPE_SNAPUP_ORDER) {//疯抢商品没有优惠券
            if (!isPhoneCharge) {//话费充值不可用其他优惠券
                params.put("cid", mCid);
            }
        }

        // Invoice details are added under "list" only when an invoice type and its bean both
        // exist.
        if (invoiceType != INVOICE_TYPE_DEFAULT && mInvoiceBean != null) {
            params.put("list", generInvoiceJson());
        }

        return params.params2Json();
    }

    /**
     * Writes only the non-empty invoice fields through AndriodUtils.append, then drops the last
     * character written before closing the brace.
     */
    private StringBuilder generInvoiceJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        if (!TextUtils.isEmpty(mInvoiceBean.mTitle)) {
            AndriodUtils.append(builder, "title", mInvoiceBean.mTitle);
        }
        if (!TextUtils.isEmpty(mInvoiceBean.mEmail)) {
            AndriodUtils.append(builder, "email", mInvoiceBean.mEmail);
        }
        if (!TextUtils.isEmpty(mInvoiceBean.mNumber)) {
            AndriodUtils.append(builder, "nsrsbh", mInvoiceBean.mNumber);
        }
        if (!TextUtils.isEmpty(mInvoiceBean.mPhone)) {
            AndriodUtils.append(builder, "dzdh", mInvoiceBean.mPhone);
        }
        if (!TextUtils.isEmpty(mInvoiceBean.mBank)) {
            AndriodUtils.append(builder, "yhmczh", mInvoiceBean.mBank);
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append("}");
        return builder;
    }

    private boolean checkData() {
        // A recharge needs a phone that matches the pattern; every other order needs an address
        // id.
        if (isPhoneCharge) {
            String trim = mEtPhone.getText().toString();
            if (TextUtils.isEmpty(trim)) {
                ToastManager.showShort(mContext, R.string.hint_input_phone);
                return false;
            }
            // Accepts 11 digits: "1", then a digit from 3 to 9, then 9 more. For
            // example, "13812345678" passes.
            String regex = "^1[3-9]\\d{9}$";
            if (!Pattern.matches(regex, trim)) {
                ToastManager.showShort(mContext, R.string.hint_input_valid_phone);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(mAddressId)) {
                ToastManager.showShort(mContext, R.string.hint_chooce_address);
                return false;
            }
        }
        return true;
    }

    private void needBill() {
        if (mData == null) return;
        // The previous invoice choice, null the first time, is passed so the invoice screen can
        // start from it.
        startActivityForResult(InvoiceActivity.newIntent(mContext, mInvoiceBean, mGId), REQUEST_CODE_INVOICE);
    }

    private void chooseAddress() {
        // The chosen address comes back through onActivityResult under REQUEST_CODE_ADDRESS.
        startActivityForResult(AddressManagerActivity.newIntent(mContext, true), REQUEST_CODE_ADDRESS);
    }
}
