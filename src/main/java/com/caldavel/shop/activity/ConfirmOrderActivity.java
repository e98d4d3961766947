/*
 * Builds the order-confirmation screen from cart items passed in the launching intent. ctrlData
 * groups the items by shop name and totals the price. initShopData and initGoods then render one
 * block per shop with its goods and subtotal. The address, each shop's invoice and a coupon for
 * the first shop are picked on other screens and come back through onActivityResult, which updates
 * the shared fields and totals. The commit tap runs showPayDialog, then pwdCheck, then pay. pay
 * serialises the shared state through generParams and generList, and both wallet payment and the
 * WeChat callback can end in clearing the cart when the whole cart was bought.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.InvoiceBean;
import com.caldavel.shop.bean.databean.AddressBean;
import com.caldavel.shop.bean.databean.CartBean;
import com.caldavel.shop.bean.databean.DefaultAddrBean;
import com.caldavel.shop.bean.databean.WalletBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.DialogUtils;
import com.caldavel.shop.utils.PayUtlis;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.dialog.PayTypeDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单的页面
 */
public class ConfirmOrderActivity extends BaseActivity {
    /**
     * Intent extra keys written by newIntent and read back in initData; the three request codes
     * tell apart the screens whose results arrive in onActivityResult.
     */
    private static final String CHECK_LIST = "mData";
    private static final String IS_ALL = "IS_ALL";
    private static final int REQUEST_CODE_ADDRESS = 1000;
    private static final int REQUEST_CODE_INVOICE = 1001;
    private static final int REQUEST_CODE_COUPON = 1002;
    /**
     * isAll is kept for the whole checkout: it sets the "type" value 1 or 2 in the payload, leaves
     * out "ids" when true, and triggers the cart-clear bus post after a successful payment.
     */
    public static Intent newIntent(Activity context, ArrayList<CartBean.ListBean> mData, boolean isAll) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putParcelableArrayListExtra(CHECK_LIST, mData);
        intent.putExtra(IS_ALL, isAll);
        return intent;
    }
    @BindView(R.id.ll_address)
    RelativeLayout mLlAddress;
    @BindView(R.id.ll_goods)
    LinearLayout mLlGoods;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_total_jb)
    TextView mTvTotalJb;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.iv_address_more)
    ImageView mIvAddressMore;
    @BindView(R.id.ll_add_address)
    LinearLayout mLlAddAddress;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.sv_view)
    ScrollView mSvView;
    /**
     * Stays null until the default address loads or one is picked; showPayDialog refuses to
     * continue while it is null, which is what lets generParams read its adid without a check.
     */
    private AddressBean.ListBean mAddress;
    private ArrayList<CartBean.ListBean> mData;
    private boolean isAll;
    /**
     * Coupon id and amount come only from the coupon screen result; mCouponPrice is in the same
     * hundredths unit as needPay and is subtracted in getNeedPay.
     */
    private String mCid;
    /**
     * needPay and usableJb are recomputed from scratch by ctrlData; balance and jb are overwritten
     * from the wallet response on every commit tap before the dialog opens.
     */
    private int mCouponPrice;
    private int needPay;
    private int balance;
    private int jb;
    /**
     * The pay dialog's onPay fills these choices, and pwdCheck, getPayType and generParams read
     * them afterwards instead of taking parameters.
     */
    boolean mUseBalance;
    boolean mUseJb;
    int mPaytype;
    private int usableJb;

    @Override
    public int getResId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        RxBus.get().register(this);
        mTvTitle.setText(R.string.confirm_order);
        Intent intent = getIntent();
        mData = intent.getParcelableArrayListExtra(CHECK_LIST);
        isAll = intent.getBooleanExtra(IS_ALL, false);
        mShopsData = ctrlData(mData);
        mTvTotalJb.setText(AndriodUtils.formatText(R.string.total_count, AndriodUtils.getDecimal((getNeedPay()) / 100.0)));
        initShopData(mShopsData);
        loadDefAddr();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends a signed request using the id, timestamp and sign from the PostIdRequestDataUtils
     * singleton. If a default address comes back, it joins province, city, area and street with
     * single spaces into addrText, for example "P C A 12 Road", before display. Otherwise it shows
     * the add-address prompt. Errors go only to BaseSubscriber's handling.
     */
    private void loadDefAddr() {
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().getDefaultAddr(instance.id, instance.timestamp, instance.sign), new BaseSubscriber<DefaultAddrBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(DefaultAddrBean listBean) {
                // Scrolls back to the top once the address area changes height, whether or not an
                // address was found.
                mSvView.scrollTo(0, 0);
                if (listBean != null && listBean.getDefaultX() != null) {
                    mAddress = listBean.getDefaultX();
                    String p = mAddress.getProvince();
                    String c = mAddress.getCity();
                    String a = mAddress.getArea();
                    String aa = mAddress.getAddress();
                    mAddress.addrText = p + " " + c + " " + a + " " + aa;
                    setAddrData(mAddress);
                } else {
                    mLlAddAddress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A null address only shows the add prompt; otherwise the prompt is hidden, the arrow is shown
     * and the name, mobile and prebuilt addrText fill the header.
     */
    private void setAddrData(AddressBean.ListBean mAddress) {
        if (mAddress != null) {
            mLlAddAddress.setVisibility(View.GONE);
            mIvAddressMore.setVisibility(View.VISIBLE);
            mLlAddAddress.setVisibility(View.GONE);
            mTvName.setText(mAddress.getTruename());
            mTvPhone.setText(mAddress.getMobile());
            mTvAddress.setText(mAddress.addrText);
        } else {
            mLlAddAddress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without an address the tap only shows a hint. Otherwise the wallet is fetched again on every
     * tap so the dialog gets the current balance and jb, along with the discounted total and the
     * usableJb from ctrlData. A null wallet response opens no dialog.
     */
    private void showPayDialog() {
        if (mAddress == null) {
            ToastManager.showShort(mContext, R.string.hint_chooce_address);
            return;
        }
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().getRemain(instance.id, instance.timestamp, instance.sign), new BaseSubscriber<WalletBean>() {
            @Override
            public void onNext(WalletBean walletBean) {
                if (walletBean == null) {
                    return;
                }
                balance = walletBean.getWallet();
                jb = walletBean.getGuobi();
                PayTypeDialog payTypeDialog = PayTypeDialog.newIntance();
                payTypeDialog.setNeedPay(getNeedPay());
                payTypeDialog.setBalance(balance);
                payTypeDialog.setJb(jb);
                payTypeDialog.setUsableJb(usableJb);
                payTypeDialog.setClickListener(new PayTypeDialog.OnPayListener() {
                    @Override
                    public void onPay(int payChannel, boolean useJb, boolean useBalance, int payType) {
                        mUseBalance = useBalance;
                        mUseJb = useJb;
                        mPaytype = payType;
                        pwdCheck();
                    }
                });
                payTypeDialog.show(getSupportFragmentManager(), "PayTypeDialog");
            }
        });
    }

    /**
     * One shop group. initShopData fills mHolder and invoiceBean, and invoiceBean.index records
     * the group's position so an invoice result can be matched back to it.
     */
    class ItemBean {
        public List<CartBean.ListBean> datas;
        public String mid;
        public String shopName;
        public ShopsHolder mHolder;
        InvoiceBean invoiceBean;
    }

    class UploadBean {
        public String gid;
        public int invoice;
        public String title;
        public String remark;
        public String content;
    }

    /**
     * Keeps the order in which shop names first appear in the cart list, because ctrlData groups
     * through a LinkedHashMap; index 0 is the only shop that can take a coupon.
     */
    private List<ItemBean> mShopsData;


    /**
     * Inflates one shop view per group and gives each a fresh InvoiceBean whose index is the loop
     * position. Only the first shop gets a coupon click handler; every other shop shows fixed
     * no-coupon text. A null or empty list leaves the existing views untouched.
     */
    private void initShopData(List<ItemBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        mLlGoods.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_order_shop, null);
            ConfirmOrderActivity.ItemBean item = datas.get(i);
            item.mHolder = new ShopsHolder(view);
            item.invoiceBean = new InvoiceBean();
            item.invoiceBean.index = i;
            item.mHolder.mTvShopName.setText(item.shopName);
            // The tag carries the group so the click handler can find it from the view alone.
            item.mHolder.mTvUseBill.setTag(item);
            item.mHolder.mTvUseBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemBean item = (ItemBean) v.getTag();
                    needBill(item);
                }
            });
            item.mHolder.mLlShopInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mid is taken from the group's first item; the shop page opens only when it
                    // is non-empty.
                    if (!TextUtils.isEmpty(item.mid)) {
                        Intent intent = ShopsActivity.newIntent(mContext, item.mid, item.shopName);
                        startActivity(intent);
                    }
                }
            });
            if (i == 0) {
                item.mHolder.mRlUseCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coupon screen gets the current coupon id, the undiscounted needPay
                        // and the comma-joined gids of the first shop only.
                        Intent intent = CouponActivity.Companion.newIntent(mContext, true, true, mCid, needPay, getGids(item.datas));
                        startActivityForResult(intent, REQUEST_CODE_COUPON);
                    }
                });
            }else {
                item.mHolder.mTvUseCoupon.setText("无可用优惠券");
            }
            initGoods(item);
            mLlGoods.addView(view);
        }
    }

    /**
     * Joins gids with commas and then drops the trailing comma, so gids "a" and "b" give "a,b".
     * The early return on an empty list means deleteCharAt never runs on an empty builder.
     */
    private String getGids(List<CartBean.ListBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            builder.append(datas.get(i).getGid());
            builder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Plain view lookups for one goods row; bean is set by initGoods after construction.
     */
    public static class GoodsHolder {
        public View mVBottomSpace;
        public ImageView mIvImg;
        public TextView mTvGoodsName;
        public TextView mTvGoodsColor;
        public TextView mTvGoodsPrice;
        public TextView mTvNumber;
        public TextView mTvPackagePrice;
        public TextView mTvRealPrice;
        public LinearLayout mLlSnapupInfo;
        public TextView mTvBtnLeft;
        public TextView mTvBtnRight;
        public RelativeLayout mRlBottom;
        public RelativeLayout mRlInfo;
        public CartBean.ListBean bean;

        public GoodsHolder(View view) {
            mIvImg = view.findViewById(R.id.iv_goods_pic);
            mTvGoodsName = view.findViewById(R.id.tv_goods_name);
            mTvGoodsColor = view.findViewById(R.id.tv_goods_color);
            mTvGoodsPrice = view.findViewById(R.id.tv_goods_price);
            mTvNumber = view.findViewById(R.id.tv_number);
            mTvPackagePrice = view.findViewById(R.id.tv_package_price);
            mTvRealPrice = view.findViewById(R.id.tv_real_price);
            mLlSnapupInfo = view.findViewById(R.id.ll_snapup_info);
            mTvBtnLeft = view.findViewById(R.id.tv_btn_left);
            mTvBtnRight = view.findViewById(R.id.tv_btn_right);
            mRlBottom = view.findViewById(R.id.rl_bottom);
            mRlInfo = view.findViewById(R.id.rl_info);
            mVBottomSpace = view.findViewById(R.id.v_bottom_space);
        }
    }

    /**
     * Adds one row per goods to the shop's container and sums two figures as it goes: postage,
     * which is the total of quantities, and price, which is quantity times sell price. For
     * example, goods with quantity 2 at 1500 and quantity 1 at 800 show a count of 3 and a price
     * of 3800, displayed as 38 after dividing by 100.
     */
    private void initGoods(ItemBean item) {
        if (item == null) {
            return;
        }
        List<CartBean.ListBean> datas = item.datas;
        LinearLayout container = item.mHolder.mLlGoods;
        if (datas == null || datas.isEmpty() || container == null) {
            return;
        }
        container.removeAllViews();
        int postage = 0;
        int price = 0;
        for (int i = 0; i < datas.size(); i++) {
            View view = View.inflate(mContext, R.layout.item_order_goods, null);
            GoodsHolder holder = new GoodsHolder(view);
            //底部拨动禁用
            holder.mRlBottom.setVisibility(View.GONE);
            holder.bean = datas.get(i);

            // Despite its name, postage only adds up quantities; it feeds the goods_total count
            // text, not a fee.
            postage += holder.bean.getNumber();
            price += holder.bean.getNumber() * holder.bean.getSell_price();
            container.addView(view);

            // The gid is stored as the tag so the shared click handler can open the matching
            // detail page.
            holder.mRlInfo.setTag(holder.bean.getGid());
            holder.mRlInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = ActionDetailsActivity.Companion.newIntent(mContext, (String) view.getTag());
                    startActivity(intent);
                }
            });

            AndriodUtils.onLoadHttpImage(mContext, holder.bean.getPictures(), holder.mIvImg);
            holder.mTvGoodsName.setText(holder.bean.getTitle());
            holder.mTvGoodsPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(holder.bean.getSell_price() / 100.0)));
            holder.mTvGoodsColor.setText(holder.bean.getAttribute());
            holder.mTvNumber.setText("x" + holder.bean.getNumber());
        }


        item.mHolder.mTvCount.setText(AndriodUtils.formatText(R.string.goods_total, postage));
        item.mHolder.mTvTotal.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(price / 100.0)));
    }

    /**
     * Computes the same quantity-times-price sum as initGoods, but without drawing anything;
     * onActivityResult uses it to redo the first shop's subtotal after a coupon.
     */
    private int getShopPrice(List<CartBean.ListBean> datas) {
        int total = 0;
        for (int i = 0; i < datas.size(); i++) {
            CartBean.ListBean listBean = datas.get(i);
            total = total + listBean.getNumber() * listBean.getSell_price();
        }

        return total;
    }

    /**
     * Extends RecyclerView.ViewHolder, but here it only wraps views that initShopData inflates
     * directly, with no adapter involved.
     */
    public class ShopsHolder extends RecyclerView.ViewHolder {
        ImageView mIvShopImg;
        TextView mTvShopName;
        LinearLayout mLlShopInfo;
        LinearLayout mLlGoods;
        TextView mTvPostage;
        TextView mTvUseBill;
        TextView mTvUseCoupon;
        RelativeLayout mRlUseCoupon;
        TextView mTvRemarkText;
        EditText mEtOrderRemark;
        TextView mTvTotal;
        TextView mTvCount;

        public ShopsHolder(View view) {
            super(view);
            mIvShopImg = view.findViewById(R.id.iv_shop_img);
            mTvShopName = view.findViewById(R.id.tv_shop_name);
            mLlGoods = view.findViewById(R.id.ll_goods);
            mLlShopInfo = view.findViewById(R.id.ll_shop_info);
            mTvPostage = view.findViewById(R.id.tv_postage);
            mTvUseBill = view.findViewById(R.id.tv_use_bill);
            mTvUseCoupon = view.findViewById(R.id.tv_use_coupon);
            mRlUseCoupon = view.findViewById(R.id.ll_use_coupon);
            mTvRemarkText = view.findViewById(R.id.tv_remark_text);
            mEtOrderRemark = view.findViewById(R.id.et_order_remark);
            mTvCount = view.findViewById(R.id.tv_count);
            mTvTotal = view.findViewById(R.id.tv_total);
        }

        /**
         * A null bean or type 0 shows the no-invoice text, type 2 the personal text and type 3 the
         * company text; any other type leaves the current text as it is.
         */
        private void updateBill(InvoiceBean invoiceBean) {
            if (invoiceBean == null || invoiceBean.mInvoiceType == 0) {
                mTvUseBill.setText(R.string.invoice_type_not);
            } else if (invoiceBean.mInvoiceType == 2) {
                mTvUseBill.setText(R.string.invoice_type_personage);
            } else if (invoiceBean.mInvoiceType == 3) {
                mTvUseBill.setText(R.string.invoice_type_company);
            }
        }
    }

    /**
     * Resets usableJb and needPay, then walks the cart once. It adds each item's guobi_max once,
     * not multiplied by quantity, and adds sell price times quantity to needPay. It also buckets
     * items by m_short_name in first-seen order. For example, items A and C from shop X and B from
     * shop Y give two groups, X:[A,C] then Y:[B]. Empty input returns an empty list with both
     * totals at 0.
     */
    public List<ItemBean> ctrlData(List<CartBean.ListBean> data) {
        usableJb = 0;
        needPay = 0;
        List<ItemBean> items = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return items;
        }
        Map<String, List<CartBean.ListBean>> mapList = new LinkedHashMap<>();
        for (int i = 0; i < data.size(); i++) {
            CartBean.ListBean goods = data.get(i);
            usableJb = usableJb + goods.getGuobi_max();
            needPay = needPay + goods.getSell_price() * goods.getNumber();
            String m_short_name = goods.getM_short_name();
            List<CartBean.ListBean> tempList = null;
            // Putting an existing key back into a LinkedHashMap keeps its original position, so
            // group order is set by the first item of each shop.
            if (mapList.containsKey(m_short_name)) {
                tempList = mapList.get(m_short_name);
            } else {
                tempList = new ArrayList<>();
            }
            tempList.add(goods);
            mapList.put(m_short_name, tempList);
        }

        Iterator<String> iterator = mapList.keySet().iterator();

        items.clear();
        while (iterator.hasNext()) {
            String key = iterator.next();

            List<CartBean.ListBean> value = mapList.get(key);
            ItemBean itemBean = new ItemBean();
            itemBean.datas = value;
            itemBean.shopName = key;
            // Each group's mid comes from its first item only.
            itemBean.mid = value.get(0).getMid();
            items.add(itemBean);
        }
        return items;
    }

    @Subscribe(
            tags = {
                    @Tag("bus_tag_wechat_pay")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void wechatPayResault(String payResult) {
        if ("0".equals(payResult) && isAll) {
            RxBus.get().post("BUS_CLEAR_BUYCAR", "");
        }
        PayUtlis.wechatPayResult(payResult, mContext, getNeedPay(), 12, getPayType());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra(OrderDetailsActivity.RESULT_ADDRESS);
            String phone = data.getStringExtra(OrderDetailsActivity.RESULT_PHONE);
            String name = data.getStringExtra(OrderDetailsActivity.RESULT_NAME);
            String aid = data.getStringExtra(OrderDetailsActivity.RESULT_AID);
            if (mAddress == null) {
                mAddress = new AddressBean.ListBean();
            }
            mAddress.addrText = address;
            mAddress.setAdid(aid);
            mAddress.setTruename(name);
            mAddress.setMobile(phone);
            setAddrData(mAddress);
        } else if (requestCode == REQUEST_CODE_INVOICE && resultCode == Activity.RESULT_OK) {
            InvoiceBean invoiceBean = (InvoiceBean) data.getParcelableExtra(OrderDetailsActivity.RESULT_INVOICE);
            if (mShopsData == null || invoiceBean == null || invoiceBean.index >= mShopsData.size() || invoiceBean.index < 0) {
                return;
            }
            ItemBean itemBean = mShopsData.get(invoiceBean.index);
            itemBean.invoiceBean = invoiceBean;
            itemBean.mHolder.updateBill(invoiceBean);
        } else if (requestCode == REQUEST_CODE_COUPON && resultCode == Activity.RESULT_OK) {
            //选择优惠券返回
            mCouponPrice = data.getIntExtra(OrderDetailsActivity.COUPON_PRICE, 0);
            mCid = data.getStringExtra(OrderDetailsActivity.COUPON_ID);
            // The coupon always belongs to the first shop, which matches the only coupon listener
            // set in initShopData.
            ItemBean itemBean = mShopsData.get(0);
            itemBean.mHolder.mTvUseCoupon.setText(mCouponPrice <= 0 ? "" : AndriodUtils.formatText(R.string._d_x, AndriodUtils.getDecimal(mCouponPrice / 100.0)));
            int needTotolPay = getNeedPay();
            if (needTotolPay <= 0) {
                needTotolPay = 0;
            }
            mTvTotalJb.setText(AndriodUtils.formatText(R.string.total_count, AndriodUtils.getDecimal((needTotolPay) / 100.0)));

            // The first shop's subtotal minus the coupon, floored at 0: 3800 with a 500 coupon
            // gives 3300, and with a 5000 coupon gives 0.
            int shopTotal = getShopPrice(itemBean.datas) - mCouponPrice;
            if (shopTotal <= 0) {
                shopTotal = 0;
            }
            itemBean.mHolder.mTvTotal.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal((shopTotal) / 100.0)));
        }
    }

    /**
     * The gid is passed only when the shop has exactly one goods; otherwise it stays null. The
     * current invoiceBean goes along so the result keeps the same index.
     */
    private void needBill(ItemBean item) {
        String gid = null;
        if (item.datas != null) {
            if (item.datas.size() == 1) {
                gid = item.datas.get(0).getGid();
            }
        }
        Intent intent = InvoiceActivity.newIntent(mContext, item.invoiceBean, gid);
        startActivityForResult(intent, REQUEST_CODE_INVOICE);
    }

    @OnClick({R.id.ll_address, R.id.tv_commit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                if (ClickUtils.check(100)) {
                    Intent intent = AddressManagerActivity.newIntent(mContext, true);
                    startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                }
                break;
            case R.id.tv_commit:
                if (ClickUtils.check(100)) {
                    showPayDialog();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * When neither jb nor balance is used, payment starts at once with a null password. Otherwise
     * the app checks that a pay password exists. If it does, it asks for the password and
     * dismisses the input dialog before paying. If it does not, it shows a prompt to set one, and
     * no payment is sent.
     */
    private void pwdCheck() {
        if (!mUseJb && !mUseBalance) {
            pay(null);
            return;
        }
        ApiUtils.hasPayPwd(mContext, new ApiUtils.OnPayPwdListener() {
            @Override
            public void PayPwd(boolean isSet) {
                if (isSet) {
                    DialogUtils.showSecurityCodeInputDialog(mContext, new DialogUtils.DialogOnClickListener() {
                        @Override
                        public void onClick(String payPwd) {
                            DialogUtils.dialogDismiss();
                            pay(payPwd);
                        }

                    });
                } else {
                    AndriodUtils.showHintSetPayPwdDialog(mContext);
                }
            }

        });
    }

    /**
     * Serialises the order through generParams and hands it to PostIdRequestDataUtils.getInstance,
     * which supplies AESdata along with id, timestamp and sign. The outcome is read in onError via
     * PayUtlis.ctrlInfo. On SUCCESS it may clear the cart, opens the success page with the
     * discounted total and pay type, and finishes. Any other state only shows its message when one
     * is given.
     */
    private void pay(String pwd) {
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(generParams(pwd));
        ApiUtils.request(ApiUtils.getApiInterface().cardPay(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                PayUtlis.ctrlInfo(mContext, e, new PayUtlis.OnPayStateListener() {
                    @Override
                    public void payState(String message, PayUtlis.PayState payResult) {
                        if (payResult == PayUtlis.PayState.SUCCESS) {
                            if (isAll) {
                                RxBus.get().post("BUS_CLEAR_BUYCAR", "");
                            }
                            startActivity(PaySucceedActivity.newIntent(mContext, getNeedPay(), getPayType(), 12));
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastManager.showShort(mContext, message);
                            }
                        }
                    }
                });
            }
        });
    }

    private int getNeedPay() {
        // Coupon is subtracted from the undiscounted total and clamped at 0, e.g. needPay 3000
        // with mCouponPrice 5000 gives 0.
        return Math.max(0, needPay - mCouponPrice);
    }

    /**
     * Combines the choices as bit flags: 8 for jb, 4 for balance, ORed with mPaytype. For example,
     * jb used, balance unused and mPaytype 2 give 8|2 = 10.
     */
    public int getPayType() {
        int payTpe = 0;
        if (mUseJb) {
            payTpe |= 8;
        }
        if (mUseBalance) {
            payTpe |= 4;
        }
        payTpe |= mPaytype;
        return payTpe;
    }

    /**
     * Builds a brace-wrapped object text field by field with AndriodUtils.append. It always writes
     * type, useGold, device, aid and useYue. The ids, cid, payPwd and payType fields are added
     * only when their conditions hold. The list comes last, appended with the extra false
     * argument, before the closing brace.
     */
    private String generParams(String pwd) {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        AndriodUtils.append(builder, "type", isAll ? 1 : 2);

        AndriodUtils.append(builder, "useGold", mUseJb ? 1 : 0);

        AndriodUtils.append(builder, "device", 2);

        AndriodUtils.append(builder, "aid", mAddress.getAdid());

        AndriodUtils.append(builder, "useYue", mUseBalance ? 1 : 0);

        // Item ids are sent only for a partial-cart purchase; a whole-cart order leaves them out.
        if (!isAll) {
            AndriodUtils.append(builder, "ids", generIds());
        }

        //优惠券
        if (!TextUtils.isEmpty(mCid)) {
            AndriodUtils.append(builder, "cid", mCid);
        }

        if (!TextUtils.isEmpty(pwd)) {
            AndriodUtils.append(builder, "payPwd", pwd);
        }
        if (mPaytype != 0) {
            // A payType of 0 is left out, 2 is sent as 3, and any other value is sent unchanged.
            AndriodUtils.append(builder, "payType", mPaytype == 2 ? 3 : mPaytype);
        }
        AndriodUtils.append(builder, "list", generList(), false);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Writes one object per goods across all shops in group order, so two shops with 2 and 1 goods
     * give 3 objects. Each object carries its shop's invoice flag and remark. Invoice detail
     * fields follow only when the flag is 1 and the value is non-empty, and gid and option come
     * last.
     */
    private String generList() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < mShopsData.size(); i++) {
            ItemBean itemBean = mShopsData.get(i);
            for (int j = 0; j < itemBean.datas.size(); j++) {
                builder.append("{");

                int invice = 0;
                // Any invoice type other than 0 counts as wanting an invoice.
                if (itemBean.invoiceBean == null || itemBean.invoiceBean.mInvoiceType == 0) {
                    invice = 0;
                } else {
                    invice = 1;
                }

                String remark = "";
                if (itemBean.mHolder != null && itemBean.mHolder.mEtOrderRemark != null) {
                    // The remark is read from the shop's EditText when this runs, so whatever text
                    // is there at submit time is sent.
                    remark = itemBean.mHolder.mEtOrderRemark.getText().toString();
                }
                AndriodUtils.append(builder, "invoice", invice);
                AndriodUtils.append(builder, "remark", remark);

                if (invice != 0) {
                    if (!TextUtils.isEmpty(itemBean.invoiceBean.mTitle)) {
                        AndriodUtils.append(builder, "title", itemBean.invoiceBean.mTitle);
                    }
                    if (!TextUtils.isEmpty(itemBean.invoiceBean.mEmail)) {
                        AndriodUtils.append(builder, "email", itemBean.invoiceBean.mEmail);
                    }
                    if (!TextUtils.isEmpty(itemBean.invoiceBean.mNumber)) {
                        AndriodUtils.append(builder, "nsrsbh", itemBean.invoiceBean.mNumber);
                    }
                    if (!TextUtils.isEmpty(itemBean.invoiceBean.mPhone)) {
                        AndriodUtils.append(builder, "dzdh", itemBean.invoiceBean.mPhone);
                    }
                    if (!TextUtils.isEmpty(itemBean.invoiceBean.mBank)) {
                        AndriodUtils.append(builder, "yhmczh", itemBean.invoiceBean.mBank);
                    }
                }

                CartBean.ListBean goods = itemBean.datas.get(j);
                AndriodUtils.append(builder, "gid", goods.getGid());
                AndriodUtils.append(builder, "option", goods.getAttribute());

                // drop the trailing separator before closing the object
                builder.deleteCharAt(builder.length() - 1);
                builder.append("},");
            }
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Joins the id of every original cart item, ungrouped, with "|" separators, so ids 5 and 7
     * give "5|7".
     */
    private String generIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mData.size(); i++) {
            builder.append(mData.get(i).getId());
            builder.append("|");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
}
