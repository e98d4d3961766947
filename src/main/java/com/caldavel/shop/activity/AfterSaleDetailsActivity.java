/*
 * Shows one after-sale request and lets the user act on it. initData reads an id and/or bid from
 * the launching intent, parses a fixed courier list, and calls loadData. loadData fetches the
 * record from the server, and setData fills a TaskProgressView and the info panels according to
 * the numeric status. Two actions, confirming receipt and submitting the buyer's return shipment,
 * each post to the server and then call loadData again. The redrawn screen then reflects the
 * status the server returns; setData, getBottomText and the click handlers all read the shared
 * status, mId and billno fields.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.PostJsonBean;
import com.caldavel.shop.bean.databean.AfterSaleDetailsBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.TaskProgressView;

import java.util.List;

/**
 * Description:售后详情
 */
public class AfterSaleDetailsActivity extends BaseActivity {
    /**
     * ButterKnife injects each of these views by the id in its annotation, from the layout
     * returned by getResId; they are used only after that binding.
     */
    @BindView(R.id.tpv_progress)
    TaskProgressView mTpvProgress;
    @BindView(R.id.tv_order_code)
    TextView mTvOrderCode;
    @BindView(R.id.tv_order_time)
    TextView mTvOrderTime;
    @BindView(R.id.tv_problem)
    TextView mTvProblem;
    @BindView(R.id.ll_buyer_info)
    LinearLayout mLlBuyerInfo;
    @BindView(R.id.rl_receive_info)
    LinearLayout mRlReceiveInfo;
    @BindView(R.id.tv_receive_address)
    TextView mTvReceiveAddress;
    @BindView(R.id.tv_receive_name)
    TextView mTvReceiveName;
    @BindView(R.id.tv_receive_code)
    TextView mTvReceiveCode;
    @BindView(R.id.tv_receive_phone)
    TextView mTvReceivePhone;
    @BindView(R.id.tv_buyer_code)
    TextView mTvBuyerCode;
    @BindView(R.id.tv_buyer_logistics)
    TextView mTvBuyerLogistics;
    @BindView(R.id.ll_auditor_info)
    LinearLayout mLlAuditorInfo;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.ll_seller_info)
    LinearLayout mLlSellerInfo;
    @BindView(R.id.tv_seller_code)
    TextView mTvSellerCode;
    @BindView(R.id.tv_seller_logistics)
    TextView mTvSellerLogistics;
    @BindView(R.id.tv_conform)
    TextView mTvComform;
    @BindView(R.id.ll_buyer_show)
    LinearLayout mLlBuyerShow;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.sp_spinner)
    TextView mSpSpinner;
    @BindView(R.id.et_post_name)
    EditText mEtPostName;
    @BindView(R.id.ll_buyer_edit)
    LinearLayout mLlBuyerEdit;
    @BindView(R.id.rl_post_name)
    View mRlPostName;
    @BindView(R.id.et_post_number)
    EditText mEtPostNumber;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Both are created only by initSpinner, which runs only for STATUS_SHENHE_PASS, so they stay
     * null for every other status.
     */
    SAdapter mAdapter;
    ListPopupWindow popupWindow;

    /**
     * These values are compared with the status field of the server record. setData and
     * getBottomText branch on them, and the two submit callbacks assign STATUS_BUYER_CONFORM or
     * STATUS_SELLER_WAIT_GET locally until the reload replaces it.
     */
    public static final int STATUS_SELLER_WAIT_GET = 0;
    public static final int STATUS_SELLER_WAIT_POST = 1;
    public static final int STATUS_BUYER_WAIT_GET = 2;
    public static final int STATUS_SHENHE_ING = 3;
    public static final int STATUS_SHENHE_PASS = 4;
    public static final int STATUS_SHENHE_NOPASS = 5;
    public static final int STATUS_BUYER_CONFORM = 6;

    /**
     * Keys for the intent extras written by newIntent and read back in initData.
     */
    private static final String ID = "id";
    private static final String BID = "bid";
    private static final String STATUS = "status";
    /**
     * Starts as the id extra and is replaced by the server's id in setData, so later calls to
     * conform and submitLogis work even when the screen was opened with only a bid.
     */
    private String mId;
    /**
     * Last status taken from the server, or the value set by a successful submit while the reload
     * is in flight.
     */
    private int status;
    /**
     * Set only in setData; while it is still null or empty, the two logistics links do nothing.
     */
    private String billno;
    private String mBId;
    /**
     * Parsed courier list, shared by the spinner adapter and by getPostString to turn a courier
     * code back into its label.
     */
    private PostJsonBean mPostDatas;

    /**
     * Either argument may be null or empty; loadData only needs one of them to be present.
     */
    public static Intent newIntent(Activity activity, String id, String bid) {
        Intent intent = new Intent(activity, AfterSaleDetailsActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(BID, bid);
        return intent;
    }

    /**
     * Order matters: the courier list must be parsed before loadData, because setData may call
     * initSpinner and getPostString, which both read mPostDatas.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText("售后详情");
        mId = getIntent().getStringExtra(ID);
        mBId = getIntent().getStringExtra(BID);
        // The list's order is relied on elsewhere. Index 0 is the "choose" placeholder, which
        // leaves curBean null. The last entry is "other", which makes onItemClick show the
        // free-text name field and makes submitLogis send the typed name instead of a code.
        String json = "{\"postlist\":[{\"value\": \"choose\",\"label\": \"请选择快递公司\"},{\"value\": \"SFEXPRESS\",\"label\": \"顺丰快递\"},{\"value\": \"YTO\",\"label\": \"圆通快递\"},{\"value\": \"STO\",\"label\": \"申通快递\"},{\"value\": \"ZTO\",\"label\": \"中通快递\"},{\"value\": \"YUNDA\",\"label\": \"韵达快递\"},{\"value\": \"DEPPON\",\"label\": \"德邦快递\"},{\"value\": \"TTKDEX\",\"label\": \"天天快递\"},{\"value\": \"EMS\",\"label\": \"EMS\"},{\"value\": \"ZJS\",\"label\": \"宅急送\"},{\"value\": \"ANEEX\",\"label\": \"安能物流\"},{\"value\": \"GTO\",\"label\": \"国通快递\"},{\"value\": \"HTKY\",\"label\": \"百世快递\"},{\"value\": \"QFKD\",\"label\": \"全峰快递\"},{\"value\": \"QRT\",\"label\": \"全日通快递\"},{\"value\": \"ST\",\"label\": \"速通物流\"},{\"value\": \"SURE\",\"label\": \"速尔快递\"},{\"value\": \"APEX\",\"label\": \"全一快递\"},{\"value\": \"UC56\",\"label\": \"优速快递\"},{\"value\": \"CHINAPOST\",\"label\": \"邮政包裹\"},{\"value\": \"JD\",\"label\": \"京东物流\"},{\"value\": \"FASTEXPRESS\",\"label\": \"快捷快递\"},{\"value\": \"AMAZON\",\"label\": \"亚马逊\"},{\"value\": \"BSKY\",\"label\": \"百世快运\"},{\"value\": \"CITY100\",\"label\": \"城市100\"},{\"value\": \"other\",\"label\": \"其他\"}]}";
        // If parsing gives null, initSpinner returns without building the popup, and getPostString
        // returns an empty string for any code.
        mPostDatas = ParseJson.parse(json, PostJsonBean.class);
        loadData();
    }


    /**
     * When both ids are missing there is nothing to query, so the screen shows a toast and closes.
     * Otherwise every non-empty id is added, so a launch with both sends both.
     */
    private void loadData() {
        if (TextUtils.isEmpty(mId) && TextUtils.isEmpty(mBId)) {
            ToastManager.showShort(mContext, R.string.need_info);
            finish();
            return;
        }
        EncodingUtils initInstance = EncodingUtils.initInstance();
        if (!TextUtils.isEmpty(mId)) {
            initInstance.put("id", mId);
        }
        if (!TextUtils.isEmpty(mBId)) {
            initInstance.put("bid", mBId);
        }
        // The parameters are turned into JSON and passed to PostIdRequestDataUtils. Its four
        // fields become the four arguments of the API call.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(initInstance.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().afterSaleDetails(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<AfterSaleDetailsBean>() {
            @Override
            public void onNext(AfterSaleDetailsBean afterSaleDetailsBean) {
                // A null response or a record without info leaves the screen unchanged, with no
                // message shown.
                if (afterSaleDetailsBean == null || afterSaleDetailsBean.getInfo() == null) {
                    return;
                }

                AfterSaleDetailsBean.InfoBean info = afterSaleDetailsBean.getInfo();
                setData(info);
            }

        });
    }

    /**
     * Fills the screen for one status. Each branch sets the labels of the progress steps, the
     * current step index and which panels are shown. The bottom time row is set after the branch
     * for every status. Timestamps from the server are multiplied by 1000L before formatting. The
     * long literal makes the product long even if the getter returns an int, so 1,600,000,000
     * becomes 1,600,000,000,000 without overflow.
     */
    private void setData(AfterSaleDetailsBean.InfoBean info) {
        billno = info.getBillno();
        mId = info.getId();
        mTvOrderCode.setText(getString(R.string.apply_order1) + info.getBillno());
        mTvOrderTime.setText(getString(R.string.apply_time) + AndriodUtils.getFormatTime(info.getTime() * 1000L));
        mTvProblem.setText(info.getContent());
        status = info.getStatus();
        // A request still at this stage shows step 1 as current and no other panel.
        if (status == STATUS_SHENHE_ING) {
            mTpvProgress.setCurrProgress(1);

        } else if (status == STATUS_SHENHE_NOPASS) {
            // A rejection puts its own label and the audit time on step 1 and shows the auditor's
            // message, which is the audit content.
            mTpvProgress.setText2Index(1, getString(R.string.shenhe_nopass), AndriodUtils.getFormatTime(info.getAudit_time() * 1000L));
            mTpvProgress.setCurrProgress(1);
            mLlAuditorInfo.setVisibility(View.VISIBLE);
            mTvMessage.setText(info.getAudit_content());

        } else if (status == STATUS_SHENHE_PASS) {
            // This is the only status in which the user can enter a return shipment, so the
            // courier picker is built here. The read-only buyer row is hidden, so mLlBuyerInfo
            // shows only its input controls.
            initSpinner();
            mTpvProgress.setText2Index(1, getString(R.string.shenhe_pass), AndriodUtils.getFormatTime(info.getAudit_time() * 1000L));
            mTpvProgress.setText2Index(2, getString(R.string.buyer_post), "");
            mTpvProgress.setCurrProgress(2);
            mLlAuditorInfo.setVisibility(View.VISIBLE);
            mTvMessage.setText(info.getAudit_content());
            // The receiver block, repeated in each later branch, is hidden when the address is
            // empty. Otherwise each of its four fields is shown after its prefix string.
            if (TextUtils.isEmpty(info.getAddress())) {
                mRlReceiveInfo.setVisibility(View.GONE);
            } else {
                mRlReceiveInfo.setVisibility(View.VISIBLE);
                mTvReceiveAddress.setText(getString(R.string.receiver_address) + info.getAddress());
                mTvReceiveName.setText(getString(R.string.receiver_name) + info.getContacts());
                mTvReceiveCode.setText(getString(R.string.receiver_code) + info.getPostalcode());
                mTvReceivePhone.setText(getString(R.string.receiver_phone) + info.getPhone());

            }
            mLlBuyerInfo.setVisibility(View.VISIBLE);
            mLlBuyerShow.setVisibility(View.GONE);

        } else if (status == STATUS_SELLER_WAIT_GET) {
            // The buyer has shipped and step 3 is current. The edit controls are hidden, and the
            // buyer's courier and tracking number are shown only when a courier code exists.
            mTpvProgress.setText2Index(1, getString(R.string.shenhe_pass), AndriodUtils.getFormatTime(info.getAudit_time() * 1000L));
            mTpvProgress.setText2Index(2, getString(R.string.buyer_posted), "");
            mTpvProgress.setText2Index(3, getString(R.string.sell_get), "");
            mTpvProgress.setCurrProgress(3);
            mLlAuditorInfo.setVisibility(View.VISIBLE);
            mTvMessage.setText(info.getAudit_content());
            if (TextUtils.isEmpty(info.getAddress())) {
                mRlReceiveInfo.setVisibility(View.GONE);
            } else {
                mRlReceiveInfo.setVisibility(View.VISIBLE);
                mTvReceiveAddress.setText(getString(R.string.receiver_address) + info.getAddress());
                mTvReceiveName.setText(getString(R.string.receiver_name) + info.getContacts());
                mTvReceiveCode.setText(getString(R.string.receiver_code) + info.getPostalcode());
                mTvReceivePhone.setText(getString(R.string.receiver_phone) + info.getPhone());

            }
            mLlBuyerInfo.setVisibility(View.VISIBLE);
            mLlBuyerEdit.setVisibility(View.GONE);

            // getPostString turns a code from the list into its label. A name typed under "other"
            // is not in the list, so it is shown unchanged, followed by ':' and the tracking
            // number.
            if (!TextUtils.isEmpty(info.getShipper_code_buy())) {
                mLlBuyerShow.setVisibility(View.VISIBLE);
                mTvBuyerCode.setText(getPostString(info.getShipper_code_buy()) + ":" + info.getLogistic_code_buy());
            }

        } else if (status == STATUS_SELLER_WAIT_POST) {
            // Same progress labels as STATUS_SELLER_WAIT_GET. Here the buyer panel itself is made
            // visible only when a buyer courier code exists.
            mTpvProgress.setText2Index(1, getString(R.string.shenhe_pass), AndriodUtils.getFormatTime(info.getAudit_time() * 1000L));
            mTpvProgress.setText2Index(2, getString(R.string.buyer_posted), "");
            mTpvProgress.setText2Index(3, getString(R.string.sell_get), "");
            mTpvProgress.setCurrProgress(3);
            mLlAuditorInfo.setVisibility(View.VISIBLE);
            mTvMessage.setText(info.getAudit_content());
            if (TextUtils.isEmpty(info.getAddress())) {
                mRlReceiveInfo.setVisibility(View.GONE);
            } else {
                mRlReceiveInfo.setVisibility(View.VISIBLE);
                mTvReceiveAddress.setText(getString(R.string.receiver_address) + info.getAddress());
                mTvReceiveName.setText(getString(R.string.receiver_name) + info.getContacts());
                mTvReceiveCode.setText(getString(R.string.receiver_code) + info.getPostalcode());
                mTvReceivePhone.setText(getString(R.string.receiver_phone) + info.getPhone());

            }
            mLlBuyerEdit.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(info.getShipper_code_buy())) {
                mLlBuyerInfo.setVisibility(View.VISIBLE);
                mTvBuyerCode.setText(getPostString(info.getShipper_code_buy()) + ":" + info.getLogistic_code_buy());
            }

        } else if (status == STATUS_BUYER_WAIT_GET) {
            mTpvProgress.setText2Index(1, getString(R.string.shenhe_pass), AndriodUtils.getFormatTime(info.getAudit_time() * 1000L));
            mTpvProgress.setText2Index(2, getString(R.string.buyer_posted), "");
            // A delivery time of 0 means none was recorded, so step 3 gets an empty time instead
            // of a formatted epoch.
            String sell_get = "";
            if (info.getDelivery_time() != 0) {
                sell_get = AndriodUtils.getFormatTime(info.getDelivery_time() * 1000L);
            }
            mTpvProgress.setText2Index(3, getString(R.string.sell_posted), sell_get);
            mTpvProgress.setCurrProgress(3);
            mLlAuditorInfo.setVisibility(View.VISIBLE);
            mTvMessage.setText(info.getAudit_content());
            if (TextUtils.isEmpty(info.getAddress())) {
                mRlReceiveInfo.setVisibility(View.GONE);
            } else {
                mRlReceiveInfo.setVisibility(View.VISIBLE);
                mTvReceiveAddress.setText(getString(R.string.receiver_address) + info.getAddress());
                mTvReceiveName.setText(getString(R.string.receiver_name) + info.getContacts());
                mTvReceiveCode.setText(getString(R.string.receiver_code) + info.getPostalcode());
                mTvReceivePhone.setText(getString(R.string.receiver_phone) + info.getPhone());

            }
            if (!TextUtils.isEmpty(info.getShipper_code_buy())) {
                mLlBuyerInfo.setVisibility(View.VISIBLE);
                mLlBuyerEdit.setVisibility(View.GONE);
                mTvBuyerCode.setText(getPostString(info.getShipper_code_buy()) + ":" + info.getLogistic_code_buy());
            }

            // The seller's return shipment row appears only once the record carries a seller
            // courier code.
            if (!TextUtils.isEmpty(info.getShipper_code())) {
                mLlSellerInfo.setVisibility(View.VISIBLE);
                mTvSellerCode.setText(getPostString(info.getShipper_code()) + ":" + info.getLogistic_code());
            }

        } else if (status == STATUS_BUYER_CONFORM) {
            mTpvProgress.setText2Index(1, getString(R.string.shenhe_pass), AndriodUtils.getFormatTime(info.getAudit_time() * 1000L));
            mTpvProgress.setText2Index(2, getString(R.string.buyer_posted), "");
            mTpvProgress.setText2Index(3, getString(R.string.after_finish), "");

            mTpvProgress.setCurrProgress(3);
            mLlAuditorInfo.setVisibility(View.VISIBLE);
            mTvMessage.setText(info.getAudit_content());
            if (TextUtils.isEmpty(info.getAddress())) {
                mRlReceiveInfo.setVisibility(View.GONE);
            } else {
                mRlReceiveInfo.setVisibility(View.VISIBLE);
                mTvReceiveAddress.setText(getString(R.string.receiver_address) + info.getAddress());
                mTvReceiveName.setText(getString(R.string.receiver_name) + info.getContacts());
                mTvReceiveCode.setText(getString(R.string.receiver_code) + info.getPostalcode());
                mTvReceivePhone.setText(getString(R.string.receiver_phone) + info.getPhone());

            }
            if (!TextUtils.isEmpty(info.getShipper_code_buy())) {
                mLlBuyerInfo.setVisibility(View.VISIBLE);
                mLlBuyerEdit.setVisibility(View.GONE);
                mTvBuyerCode.setText(getPostString(info.getShipper_code_buy()) + ":" + info.getLogistic_code_buy());
            }

            // The confirm button is hidden only when seller shipping details are present; without
            // them it keeps its layout visibility.
            if (!TextUtils.isEmpty(info.getShipper_code())) {
                mLlSellerInfo.setVisibility(View.VISIBLE);
                mTvSellerCode.setText(getPostString(info.getShipper_code()) + ":" + info.getLogistic_code());
                mTvComform.setVisibility(View.GONE);
            }

        }
        mTpvProgress.setBottomTexts(getBottomText(info));

    }

    /**
     * Courier chosen in the popup. It is null before any choice and after picking the placeholder
     * at index 0, and submitLogis refuses to send while it is null.
     */
    PostJsonBean.PostlistBean curBean;

    /**
     * Each call builds a new adapter and popup anchored under the courier row, so a reload in this
     * status replaces the earlier ones. The popup is modal, so it closes on an outside touch
     * rather than passing the touch through.
     */
    private void initSpinner() {
        if (mPostDatas == null) {
            return;
        }
        mAdapter = new SAdapter(mPostDatas.getPostlist());
        popupWindow = new ListPopupWindow(this);
        popupWindow.setAdapter(mAdapter);
        popupWindow.setAnchorView(mRlPostName);
        popupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the "other" entry, as long as the list keeps that order.
                // Choosing it shows the name field and focuses it; any other choice hides it
                // again.
                if (position == mAdapter.getCount() - 1) {//如果换货选择的是其他快递公司，就要让填写框出现
                    mEtPostName.setVisibility(View.VISIBLE);
                    mEtPostName.requestFocus();
                    mEtPostName.setClickable(true);
                } else {
                    mEtPostName.setVisibility(View.GONE);
                }
                // 当点击选项时，把内容显示在文本框中
                if (position == 0) {
                    curBean = null;
                } else {
                    curBean = mAdapter.getItem(position);

                }
                // The placeholder's label is shown too, so the field visibly goes back to its
                // prompt text while curBean is null.
                mSpSpinner.setText(mAdapter.getItem(position).getLabel());
                popupWindow.dismiss();
            }
        });
        // 点击文本框时，显示下拉列表
        mSpSpinner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup exists only after initSpinner. The isShowing check keeps repeated taps
                // from calling show on a popup that is already open.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.show();
                }
            }
        });
    }

    /**
     * Builds the four time captions under the progress steps. Entry 0 is always the application
     * time. A step with a zero timestamp gets an empty string. For example, in
     * STATUS_SELLER_WAIT_GET with buy_delivery_time 0, entry 2 becomes "" and entry 3 is always
     * "".
     */
    private String[] getBottomText(AfterSaleDetailsBean.InfoBean info) {
        String[] bottomText = new String[4];
        bottomText[0] = AndriodUtils.getFormatTime(info.getTime() * 1000L);
        if (status == STATUS_SHENHE_ING) {
            //审核中
            bottomText[1] = bottomText[0];
            bottomText[2] = "";
            bottomText[3] = "";
        } else if (status == STATUS_SHENHE_NOPASS || status == STATUS_SHENHE_PASS) {
            //审核没通过  审核通过
            bottomText[1] = info.getAudit_time() == 0 ? "" : AndriodUtils.getFormatTime(info.getAudit_time() * 1000L);
            bottomText[2] = "";
            bottomText[3] = "";
        } else if (status == STATUS_SELLER_WAIT_GET) {
            //卖家待收货
            bottomText[1] = info.getAudit_time() == 0 ? "" : AndriodUtils.getFormatTime(info.getAudit_time() * 1000L);
            bottomText[2] = info.getBuy_delivery_time() == 0 ? "" : AndriodUtils.getFormatTime(info.getBuy_delivery_time() * 1000L);
            bottomText[3] = "";
        } else if (status == STATUS_SELLER_WAIT_POST || status == STATUS_BUYER_WAIT_GET) {
            //卖家待发货  买家待收货
            bottomText[1] = info.getAudit_time() == 0 ? "" : AndriodUtils.getFormatTime(info.getAudit_time() * 1000L);
            // Both of these statuses read receive_time for step 2, unlike STATUS_SELLER_WAIT_GET,
            // which reads buy_delivery_time.
            bottomText[2] = info.getReceive_time() == 0 ? "" : AndriodUtils.getFormatTime(info.getReceive_time() * 1000L);
            bottomText[3] = "";
        } else if (status == STATUS_BUYER_CONFORM) {
            //买家确认
            bottomText[1] = info.getAudit_time() == 0 ? "" : AndriodUtils.getFormatTime(info.getAudit_time() * 1000L);
            bottomText[2] = info.getDelivery_time() == 0 ? "" : AndriodUtils.getFormatTime(info.getDelivery_time() * 1000L);
            bottomText[3] = info.getBuy_rec_time() == 0 ? "" : AndriodUtils.getFormatTime(info.getBuy_rec_time() * 1000L);
        }
        return bottomText;
    }

    /**
     * Scans the courier list for an entry whose value equals the code and returns its label. With
     * no list it returns ""; with no match it returns the code itself. For example, "other" gives
     * the label of the last entry, and a typed name gives that name.
     */
    private String getPostString(String code) {
        String back = "";
        if (mPostDatas == null || mPostDatas.getPostlist() == null) {
            return back;
        }
        for (int i = 0; i < mPostDatas.getPostlist().size(); i++) {
            PostJsonBean.PostlistBean bean = mPostDatas.getPostlist().get(i);
            if (bean != null && TextUtils.equals(bean.getValue(), code)) {
                return bean.getLabel();
            }
        }
        return code;
    }

    @OnClick({R.id.iv_back, R.id.tv_seller_logistics, R.id.tv_conform, R.id.tv_buyer_logistics, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both logistics links pass mId and a side flag, 1 for the seller row and 2 for the
            // buyer row. They do nothing until setData has stored a bill number.
            case R.id.tv_seller_logistics:
                if (!TextUtils.isEmpty(billno)) {
                    startActivity(DeliveryInfoActivity.newIntent(mContext, mId, 1));
                }
                break;
            case R.id.tv_conform:
                conform();
                break;
            case R.id.tv_buyer_logistics:
                if (!TextUtils.isEmpty(billno)) {
                    startActivity(DeliveryInfoActivity.newIntent(mContext, mId, 2));
                }
                break;
            case R.id.tv_submit:
                submitLogis();
                break;
        }
    }

    /**
     * Sends only the record id. On success the local status is set to STATUS_BUYER_CONFORM, but
     * the reload right after replaces it with whatever status the server returns.
     */
    private void conform() {
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        EncodingUtils initInstance = EncodingUtils.initInstance();
        if (!TextUtils.isEmpty(mId)) {
            initInstance.put("id", mId);
        }
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(initInstance.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().afterConfirm(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String afterSaleDetailsBean) {
                ToastManager.showShort(mContext, R.string.submit_success);
                status = STATUS_BUYER_CONFORM;
                loadData();
            }
        });
    }

    /**
     * Checks run in order and each stops at the first failure with its own toast: a record id, a
     * chosen courier, a typed name when "other" is chosen, then a tracking number.
     */
    private void submitLogis() {
        if (TextUtils.isEmpty(mId)) {
            return;
        }
        if (curBean == null || curBean.getValue() == null) {
            ToastManager.showShort(mContext, R.string.delivery_company);
            return;
        }
        if (TextUtils.equals(curBean.getValue(), "other") && TextUtils.isEmpty(mEtPostName.getText())) {
            ToastManager.showShort(mContext, R.string.input_delivery_company);
            return;
        }
        String code = mEtPostNumber.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastManager.showShort(mContext, R.string.input_delivery_code);
            return;
        }
        // With "other" the typed company name is sent as shipper_code; otherwise the list value is
        // sent. getPostString later shows either one readably.
        String postName = TextUtils.equals(curBean.getValue(), "other") ? mEtPostName.getText().toString() : curBean.getValue();

        EncodingUtils initInstance = EncodingUtils.initInstance();
        if (!TextUtils.isEmpty(mId)) {
            initInstance.put("id", mId);
        }
        initInstance.put("shipper_code", postName);
        initInstance.put("logistic_code", code);
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(initInstance.params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().putLogistics(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String afterSaleDetailsBean) {
                ToastManager.showShort(mContext, R.string.submit_success);
                // Set locally for the interval before loadData's response arrives; setData then
                // overwrites it with the server's value.
                status = STATUS_SELLER_WAIT_GET;
                loadData();

            }
        });

    }


    @Override
    public int getResId() {
        return R.layout.acrivity_after_sale_details;
    }

    /**
     * Adapter for the courier popup, backed by the parsed list. Each row is a single TextView from
     * R.layout.items, showing the entry's label.
     */
    class SAdapter extends BaseAdapter {
        List<PostJsonBean.PostlistBean> mData;

        SAdapter(List<PostJsonBean.PostlistBean> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            // With a null list the popup has no rows, so no click can reach getItem.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public PostJsonBean.PostlistBean getItem(int position) {
            return mData == null ? null : mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView mTvItem;
            // A recycled row keeps its TextView in the view tag, so only a new row needs the
            // inflate and findViewById.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.items, null);
                mTvItem = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(mTvItem);
            } else {
                mTvItem = (TextView) convertView.getTag();
            }
            mTvItem.setText(mData.get(position).getLabel());
            return convertView;
        }
    }

}
