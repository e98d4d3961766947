/*
 * Shows one exchange item in one of two modes picked by the launching intent: a confirm mode that
 * loads item details and lets a logged-in user exchange for it, and a details mode that loads an
 * existing order with its card number, password, expiry and order code. initData reads the id and
 * the mode, switches which layout sections are visible and starts the matching request. Each
 * request's subscriber fills the views and stores its response in mGoodsData or mOrderData, which
 * the click handlers read later. Requests are built with EncodingUtils and wrapped by
 * PostIdRequestDataUtils, whose AESdata, id, timestamp and sign fields are passed to the API.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.DhDetailsBean;
import com.caldavel.shop.bean.databean.DhOrderDetailsBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.dialog.BindPhoneDialog;

/**
 * 兑换订单页面
 */
public class ExchangeOrderActivity extends BaseActivity
{

    /**
     * The ID extra holds a goods id in confirm mode and an order id in details mode, as the
     * request keys gid and bid below show.
     */
    private static final String ID="gid";
    private static final String IS_CONFIRM="isConfirm";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_img)
    ImageView mIvImg;
    @BindView(R.id.tv_goods_name)
    TextView mTvGoodsName;
    @BindView(R.id.tv_need_jb)
    TextView mTvNeedJb;
    @BindView(R.id.tv_org_price)
    TextView mTvOrgPrice;
    @BindView(R.id.tv_total_jb)
    TextView mTvTotalJb;
    @BindView(R.id.tv_commit)
    TextView mTvCommit;
    @BindView(R.id.ll_goods_info)
    LinearLayout mLlGoodsInfo;
    @BindView(R.id.tv_card_number)
    TextView mTvCardNumber;
    @BindView(R.id.tv_pwd)
    TextView mTvPwd;
    @BindView(R.id.tv_valid_date)
    TextView mTvValidDate;
    @BindView(R.id.ll_card_info)
    LinearLayout mLlCardInfo;
    @BindView(R.id.tv_order_code)
    TextView mTvOrderCode;
    @BindView(R.id.tv_copy_order)
    TextView mTvCopyOrder;
    @BindView(R.id.tv_submit_time)
    TextView mTvSubmitTime;
    @BindView(R.id.tv_order_delete)
    TextView mTvOrderDelete;
    @BindView(R.id.ll_order_info)
    LinearLayout mLlOrderInfo;
    @BindView(R.id.ll_bottom_pay)
    LinearLayout mLlBottomPay;
    @BindView(R.id.rl_bottom_other)
    RelativeLayout mRlBottomOther;

    /**
     * Read once from the intent; a missing extra gives false, which means details mode.
     */
    private boolean isConfirm;
    private String mId;
    /**
     * Set only by the details request's onNext; the goods-info click reads it to open the item
     * page.
     */
    private DhOrderDetailsBean mOrderData;
    /**
     * Set by the confirm request's onNext even when the response or its info is null, so check and
     * showHintExchangeDialog test both before use.
     */
    private DhDetailsBean mGoodsData;


    /**
     * The id may be null; both loaders then show a toast and send no request.
     */
    public static Intent newIntent(Activity activity,String id,boolean isConfirm){
        Intent intent=new Intent(activity, ExchangeOrderActivity.class);
        intent.putExtra(ID,id);
        intent.putExtra(IS_CONFIRM,isConfirm);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_exchange_order;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        Intent intent=getIntent();
        mId=intent.getStringExtra(ID);
        isConfirm=intent.getBooleanExtra(IS_CONFIRM,false);

        // ORs the strike-through flag into the current paint flags, so flags already set stay set.
        mTvOrgPrice.getPaint().setFlags(mTvOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Card and order sections belong to an existing order, so confirm mode hides them and
        // shows the pay bar instead of the other bottom bar.
        if(isConfirm){
            mTvTitle.setText(R.string.confirm_order);
            mLlBottomPay.setVisibility(View.VISIBLE);
            mRlBottomOther.setVisibility(View.GONE);
            mLlCardInfo.setVisibility(View.GONE);
            mLlOrderInfo.setVisibility(View.GONE);
            loadPayData();
        }else{
            mTvTitle.setText(R.string.order_details);
            mLlBottomPay.setVisibility(View.GONE);
            mRlBottomOther.setVisibility(View.VISIBLE);
            mLlCardInfo.setVisibility(View.VISIBLE);
            mLlOrderInfo.setVisibility(View.VISIBLE);
            loaddOrderData();
        }

    }

    /**
     * Sends the order id under key bid and fills the goods, card and order views; unlike
     * loadPayData it shows no progress dialog.
     */
    private void loaddOrderData() {
        if(TextUtils.isEmpty(mId)){
            ToastManager.showShort(mContext,R.string.toast_need_info);
            return;
        }

        PostIdRequestDataUtils utils= PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("bid",mId)
                .params2Json());

        BaseSubscriber<DhOrderDetailsBean> subscriber=new BaseSubscriber<DhOrderDetailsBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                super.onError(e);
            }

            @Override
            public void onNext(DhOrderDetailsBean dhOrderDetailsBean) {
                // A null body or info leaves mOrderData null, so a later tap on the goods row does
                // nothing.
                if(dhOrderDetailsBean==null|| dhOrderDetailsBean.getInfo()==null){
                    return;
                }
                mOrderData=dhOrderDetailsBean;

                DhOrderDetailsBean.InfoBean bean= dhOrderDetailsBean.getInfo();
                AndriodUtils.onLoadHttpImage(mContext,bean.getPictures(),mIvImg);
                mTvGoodsName.setText(bean.getTitle());
                // Integer division drops the remainder: a value of 25 shows as 2. Confirm mode
                // shows getSell_guobi without dividing.
                mTvNeedJb.setText(AndriodUtils.formatText(R.string.x_jb,bean.getGuobi()/10));
                // The cast to double keeps the fraction: 1999 becomes 19.99 before getDecimal
                // formats it.
                mTvOrgPrice.setText(AndriodUtils.formatText(R.string.x_yuan,
                        AndriodUtils.getDecimal((double)bean.getPrice()/100)));
                mTvCardNumber.setText(bean.getCard_no());
                mTvPwd.setText(bean.getCard_pwd());
                mTvValidDate.setText(bean.getExpire_date());
                mTvOrderCode.setText(bean.getBillno());
                // Multiplying by the long 1000L keeps the product in long; in int, any value above
                // 2147483 would overflow past 2147483647.
                mTvSubmitTime.setText(AndriodUtils.getFormatTime(bean.getTime()*1000L));
            }
        };
        ApiUtils.request(ApiUtils.getApiInterface()
                .exchangeOrderDetails(utils.AESdata,utils.id,utils.timestamp,utils.sign),subscriber);
    }

    /**
     * Sends the goods id under key gid; logged-out users go through the goldDetail overload that
     * takes a Base64 string, logged-in users through the signed overload, and both share one
     * subscriber.
     */
    private void loadPayData(){

        if(TextUtils.isEmpty(mId)){
            ToastManager.showShort(mContext,R.string.toast_need_info);
            return;
        }

        BaseSubscriber<DhDetailsBean> commomSubscriber=new BaseSubscriber<DhDetailsBean>() {
            @Override
            public void onError(Throwable e) {
                // Both callbacks hide the progress dialog, because showProgress runs before either
                // request is sent.
                hideProgress();
                e.printStackTrace();
                super.onError(e);
            }

            @Override
            public void onNext(DhDetailsBean result) {
                hideProgress();
                // Stored before the null check, so an empty response still replaces any earlier
                // data.
                mGoodsData=result;
                if(result==null|| result.getInfo()==null){
                    return;
                }
                DhDetailsBean.InfoBean bean= result.getInfo();
                AndriodUtils.onLoadHttpImage(mContext,bean.getPictures(),mIvImg);
                mTvGoodsName.setText(bean.getTitle());
                String jb=AndriodUtils.formatText(R.string.x_jb,bean.getSell_guobi());
                mTvNeedJb.setText(jb);
                mTvOrgPrice.setText(AndriodUtils.formatText(R.string.x_yuan
                        ,AndriodUtils.getDecimal((double)bean.getPrice()/100)));

                // The total reuses the single-item text jb with the sum label in front, so it
                // always matches the per-item figure.
                mTvTotalJb.setText(getString(R.string.sum)+jb);
            }
        };
        showProgress("",getString(R.string.toast_wait));
        if(!UserDataManager.getInstance().isLogin()){
            String encoding=EncodingUtils.initInstance()
                    .put("gid",mId)
                    .getBase64();
            ApiUtils.request(ApiUtils.getApiInterface().goldDetail(encoding),commomSubscriber);
        }else{
            PostIdRequestDataUtils utils= PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                    .put("gid",mId)
                    .params2Json());
            ApiUtils.request(ApiUtils.getApiInterface()
                    .goldDetail(utils.AESdata,utils.id,utils.timestamp,utils.sign),commomSubscriber);

        }
    }

    /**
     * The view id picks the action; clicks arrive through the listeners set in the view binding.
     */
    @OnClick({R.id.iv_back, R.id.tv_commit, R.id.ll_goods_info, R.id.tv_copy_order, R.id.tv_order_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // check runs again when the dialog's confirm is tapped, so login and balance are
            // tested at that moment as well.
            case R.id.tv_commit:
                if (check()) {
                    showHintExchangeDialog();
                }
                break;
            case R.id.ll_goods_info:
                // Only details mode sets mOrderData, so in confirm mode this tap has no effect.
                if(mOrderData!=null&& mOrderData.getInfo()!=null){
                    startActivity(ExchangeDetailsActivity.newIntent(mContext,mOrderData.getInfo().getGid()));
                }
                break;
            case R.id.tv_copy_order:
                copy();
                break;
            case R.id.tv_order_delete:
                // The delete dialog is gated by ClickUtils.check, while tv_commit is gated by
                // check().
                if(ClickUtils.check()){
                    showHintDeleteDialog();
                }
                break;
        }
    }

    /**
     * Confirm calls deleteOrder; the cancel listener passed here is null.
     */
    private void showHintDeleteDialog() {
        AndriodUtils.showSubmitDialog(mContext
                , getString(R.string.cancel), getString(R.string.confirm)
                , getString(R.string.hint_is_delete_order), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteOrder();
                    }
                });
    }

    /**
     * Returns quietly while item details are not loaded; otherwise the prompt quotes
     * getSell_guobi.
     */
    private void showHintExchangeDialog() {
        if(mGoodsData==null||mGoodsData.getInfo()==null){
            return;
        }
        String content= AndriodUtils.formatText(R.string.dh_confirm,mGoodsData.getInfo().getSell_guobi());
        AndriodUtils.showSubmitDialog(mContext, getString(R.string.cancel), getString(R.string.confirm),
                content, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(check()){
                    exchange();
                }
            }
        });
    }

    /**
     * Copies whatever the order-code view shows; before the order loads that is its current text.
     */
    private void copy(){
        ClipboardManager clipboardManager=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(mTvOrderCode.getText());
        ToastManager.showShort(mContext,R.string.copy_success);
    }

    /**
     * Sends the order id as bid; on success it shows a toast and closes the page, and errors go to
     * BaseSubscriber's default handling.
     */
    private void deleteOrder(){
        PostIdRequestDataUtils utils= PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("bid",mId)
                .params2Json());
        BaseSubscriber<String> subscriber=new BaseSubscriber<String>() {
            @Override
            public void onNext(String o) {
                ToastManager.showShort(mContext,R.string.delete_msg_success);
                finish();
            }
        };
        ApiUtils.request(ApiUtils.getApiInterface()
                .delDhOrder(utils.AESdata,utils.id,utils.timestamp,utils.sign),subscriber);
    }

    /**
     * Sends the goods id as gid; on success it opens the order list and finishes this page.
     */
    private void exchange(){
        PostIdRequestDataUtils utils= PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("gid",mId)
                .params2Json());

        BaseSubscriber<String> commoSubscriber=new BaseSubscriber<String>() {

            @Override
            public void onError(Throwable e) {
                // The error message is compared with the text of error_code_179; on a match it is
                // shown and BindPhoneDialog opens, and every other error goes to BaseSubscriber.
                if(getString(R.string.error_code_179).equals(e.getMessage())){
                    ToastManager.showShort(mContext,e.getMessage());
                    BindPhoneDialog bindPhoneDialog=new BindPhoneDialog(mContext);
                    bindPhoneDialog.show();
                }else{
                    super.onError(e);
                }
            }

            @Override
            public void onNext(String o) {
                ToastManager.showShort(mContext,R.string.exchange_success);
                startActivity(ExchangeOrderListActivity.newIntent(mContext));
                finish();
            }
        };
        ApiUtils.request(ApiUtils.getApiInterface()
                .exchange(utils.AESdata,utils.id,utils.timestamp,utils.sign),commoSubscriber);
    }

    /**
     * True only when the user is logged in, details are loaded and getGuobi is at least
     * getSell_guobi; for example 50 against 80 shows the insufficient toast and returns false. A
     * logged-out user is sent to LoginFlowActivity and this page finishes.
     */
    private boolean check(){
        if(!UserDataManager.getInstance().isLogin()){
            startActivity(LoginFlowActivity.newIntent(mContext,LoginFlowActivity.LOGIN_TYPE_LOGIN));
            finish();
            return false;
        }

        if (mGoodsData == null|| mGoodsData.getInfo()==null) {
            return false;
        }
        final int needJ = mGoodsData.getInfo().getSell_guobi();
        final int flag = mGoodsData.getGuobi();
        if (flag<needJ) {
            ToastManager.showShort(mContext, R.string.toast_jb_insufficient);
            return false;
        }
        return true;
    }
}
