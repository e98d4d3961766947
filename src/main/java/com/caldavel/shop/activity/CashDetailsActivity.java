/*
 * Shows the details of one cash record picked by a bill number passed in the launching Intent.
 * initData reads that number and calls loadData, which sends it through cashDetails. The response
 * is parsed inside the subscriber's onError and handed to setData along with its result code.
 * setData fills in the amounts, the dates and the progress icons, then uses the code to choose the
 * wording and whether the fee block is shown. The back icon and the back text both close the
 * screen.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.CashDetailsBean;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public class CashDetailsActivity extends BaseActivity {

    /**
     * Used both as the Intent extra key and as the request parameter name, so newIntent, initData
     * and loadData all rely on the same string.
     */
    private static final String PARAMS_BILLNO = "billno";
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_money)
    TextView mTvMoney;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_orderid)
    TextView mTvOrderid;
    @BindView(R.id.tv_service_charge)
    TextView mTvServiceCharge;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;
    @BindView(R.id.tv_prog_date2)
    TextView mTvProgDate2;
    @BindView(R.id.tv_prog_date1)
    TextView mTvProgDate1;
    @BindView(R.id.ll_cash_type)
    LinearLayout mLlCashType;
    @BindView(R.id.iv_prog2)
    ImageView mIvProg2;
    @BindView(R.id.iv_prog3)
    ImageView mIvProg3;
    @BindView(R.id.tv_prog_name2)
    TextView mTvProgName2;
    @BindView(R.id.tv_prog_name3)
    TextView mTvProgName3;
    private String mBillno;

    /**
     * Building the Intent here puts the bill number under the key that initData reads back.
     */
    public static Intent newIntent(Activity mContext, String billno) {
        Intent intent = new Intent(mContext, CashDetailsActivity.class);
        intent.putExtra(PARAMS_BILLNO, billno);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.acrivity_cash_details;
    }

    /**
     * mBillno has to be assigned before loadData runs, because the request reads the field rather
     * than taking a parameter.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.cash_details);
        mBillno = getIntent().getStringExtra(PARAMS_BILLNO);
        loadData();
    }

    private void loadData() {
        // The JSON holding the single billno parameter goes to PostIdRequestDataUtils, and its
        // AESdata, id, timestamp and sign fields are then passed to cashDetails in that order.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put(PARAMS_BILLNO, mBillno)
                .params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().cashDetails(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<CashDetailsBean>() {
            @Override
            public void onError(Throwable e) {
                // the details arrive through the error path with a result code
                Type type = new TypeToken<ResaultBean<CashDetailsBean>>() {
                }.getType();
                // The exception message is parsed as a JSON ResaultBean. If the result is null or
                // has no data, setData is skipped and the views keep their layout text.
                ResaultBean<CashDetailsBean> bean = ParseJson.parse(e.getMessage(), type);
                if (bean == null || bean.getData() == null) return;
                setData(bean.getData(), bean.getCode());
            }
        });
    }

    /**
     * Amounts are divided by 100.0 and times are multiplied by 1000L before formatting. An amount
     * of 12345 reaches getDecimal as 123.45, and a time of 1000 becomes 1000000 milliseconds.
     */
    private void setData(CashDetailsBean data, int code) {
        mTvMoney.setText(AndriodUtils.getDecimal(data.getAmount() / 100.0));
        mTvDate.setText(AndriodUtils.getFormatTime(data.getTime() * 1000L));
        mTvProgDate1.setText(AndriodUtils.getFormatTime("MM-dd HH:mm", data.getTime() * 1000L));
        // The second step's date is the device's current time when the record is shown, not a
        // value from the response.
        mTvProgDate2.setText(AndriodUtils.getFormatTime("MM-dd HH:mm", System.currentTimeMillis()));
        // The progress icons are updated before the code switch, so they change even when the code
        // matches no case.
        initCashProgress(data.getStatus());
        // Only codes 156, 157 and 158 touch the type, account and fee views; any other code leaves
        // them as laid out. 156 puts the same string in both the type and account views and hides
        // the fee block.
        switch (code) {
            case 156:
                mTvType.setText(R.string.cash_type_back);
                mTvAccount.setText(R.string.cash_type_back);
                mLlCashType.setVisibility(View.GONE);
                break;
            // 157 and 158 set the same views to the same values and make the fee block visible;
            // only the order of the setters differs.
            case 157:
                mTvType.setText(R.string.cash);
                mTvAccount.setText(AndriodUtils.formatText(R.string.cash_account, data.getAccount()));
                mTvOrderid.setText(data.getBillno());
                // A transfer fee of 250 reaches getDecimal as 2.5, and the minimum fee in the
                // remark is scaled the same way.
                mTvServiceCharge.setText(AndriodUtils.getDecimal(data.getTransferFee() / 100.0));
                // The rate is a fraction whose decimal text is shifted two places, so 0.5
                // renders as "50%".
                mTvRemark.setText(AndriodUtils.formatText(R.string.cash_remark_text, new BigDecimal(String.valueOf(data.getTransferRate())).movePointRight(2).toPlainString() + "%", AndriodUtils.getDecimal(data.getTransferMinFee() / 100.0)));
                mLlCashType.setVisibility(View.VISIBLE);
                break;
            case 158:
                mTvType.setText(R.string.cash);
                mTvOrderid.setText(data.getBillno());
                mTvServiceCharge.setText(AndriodUtils.getDecimal(data.getTransferFee() / 100.0));
                mTvRemark.setText(AndriodUtils.formatText(R.string.cash_remark_text, new BigDecimal(String.valueOf(data.getTransferRate())).movePointRight(2).toPlainString() + "%", AndriodUtils.getDecimal(data.getTransferMinFee() / 100.0)));
                mTvAccount.setText(AndriodUtils.formatText(R.string.cash_account, data.getAccount()));
                mLlCashType.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Statuses 2 and 3 both mark step two as done and step three as current. Status 3 also
     * replaces the third step's label with a fixed text. Any other status leaves the icons as laid
     * out.
     */
    public void initCashProgress(int status) {
        switch (status) {
            case 2:
                mIvProg2.setImageResource(R.drawable.icon_prog_done);
                mIvProg3.setImageResource(R.drawable.icon_prog_current);
                break;
            case 3:
                mIvProg2.setImageResource(R.drawable.icon_prog_done);
                mIvProg3.setImageResource(R.drawable.icon_prog_current);
                mTvProgName3.setText("提现冻结");
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        // Both ids finish the activity; the two cases run the same call.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
