/*
 * Lets the user set how many people may join and how long a sponsored pricing round lasts, then
 * submits it. initData reads gid and price from the launching Intent. It derives the default count
 * and duration from the price tiers in minCount and minTime, and asks the server whether to show
 * the guide overlay. Row clicks open TimeDialog pickers whose confirm callbacks write
 * intoMaxCount, pricingTime, curH and curM. The pay button validates these fields before
 * loadOrderInfo sends them, and RxBus registration in initData is paired with unregistration in
 * onDestroy.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.WalletBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.network.ErrorInfo;
import com.caldavel.shop.pickerview.TimeDialog;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ToastManager;
import com.caldavel.shop.view.shieldinglayer.GuideHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositActivity extends BaseActivity {
    /**
     * Intent extra keys shared by newIntent and initData. The price extra defaults to 0 when
     * absent, which falls below every tier and yields a count and duration of 0.
     */
    public final static String GID = "gid";
    public final static String PRICE = "price";
    @BindView(R.id.iv_right_text)
    TextView     mIvRightText;
    @BindView(R.id.iv_back)
    ImageView    mIvBack;
    @BindView(R.id.tv_title)
    TextView     mTvTitle;
    @BindView(R.id.tv_pricing_type)
    TextView     mTvPricingType;
    @BindView(R.id.rl_pricing_type)
    RelativeLayout mRlPricingType;
    @BindView(R.id.tv_set_count)
    TextView mTvSetCount;
    @BindView(R.id.rl_set_count)
    RelativeLayout mRlSetCount;
    @BindView(R.id.tv_set_time)
    TextView mTvSetTime;
    @BindView(R.id.rl_set_time)
    RelativeLayout mRlSetTime;
    @BindView(R.id.tv_agreement_hint)
    TextView mTvAgreementHint;
    @BindView(R.id.tv_agreement_details)
    TextView mTvAgreementDetails;
    @BindView(R.id.rl_agreement)
    RelativeLayout mRlAgreement;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    private boolean      isAgree        = true;//是否同意定金包赔
    /**
     * Maximum number of people who may join. The 20 here is replaced in initData by
     * minCount(price) and later by the count picker, and pay rejects 0.
     */
    private int          intoMaxCount   = 20;
    /**
     * Duration in seconds. 60 * 30 = 1800 s, or 30 minutes, and initData replaces this value
     * with minTime(price).
     */
    private int          pricingTime    = 60 * 30;
    private int          price;
    private String       gid;

    /**
     * Builds the launch Intent; initData reads gid and price back with the same keys, so both must
     * be supplied here.
     */
    public static Intent newIntent(Activity activity, String gid, int price) {
        Intent intent = new Intent(activity, DepositActivity.class);
        intent.putExtra(GID, gid);
        intent.putExtra(PRICE, price);
        return intent;
    }


    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the two must stay paired so the bus does
        // not keep a finished activity.
        RxBus.get().register(this);
        mTvTitle.setText(R.string.sponsor_pricing);
        mIvRightText.setText(R.string.rule);
        price = getIntent().getIntExtra(PRICE, 0);
        gid = getIntent().getStringExtra(GID);
        mRlSetCount.setVisibility(View.VISIBLE);
        mRlSetTime.setVisibility(View.VISIBLE);
        // These are derived from minTime, so the picker opens at the tier time shown in the label.
        curH = (minTime(price) / 3600);
        curM = (minTime(price) % 3600) / 60;
        // Example: price 150000 falls in the 100000 to 499999 tiers, giving 25 people and 7200
        // seconds, so curH is 2 and curM is 0.
        intoMaxCount = minCount(price);
        mTvSetCount.setText(AndriodUtils.formatText(R.string.x_ren, intoMaxCount));
        this.pricingTime = minTime(price);
        // Splits the duration into whole hours and leftover minutes for the label; for 7200
        // seconds h is 2 and m is (7200 - 7200) / 60 = 0.
        long h = pricingTime / 3600;
        long m = (pricingTime - h * 3600) / 60;
        mTvSetTime.setText(AndriodUtils.formatText(R.string.pricing_time, h, m));
        // The guide request starts after the count and time rows are made visible, since showGuide
        // anchors its tips on those rows.
        loadGuide();
    }

    /**
     * Asks the server through depositPage, signed with the request data from
     * PostIdRequestDataUtils, whether the guide should appear. A failed request only prints the
     * stack trace, and the screen works without the guide.
     */
    private void loadGuide() {
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().depositPage(postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<WalletBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

            }

            @Override
            public void onNext(WalletBean walletBean) {
                if (walletBean != null && walletBean.isShowGuid()) {
                    showGuide();
                }
            }
        });
    }

    /**
     * Last confirmed picker position: curH is the hour and curM is the minute slot index times 5,
     * so curM / 5 restores the slot when the dialog reopens.
     */
    int curH;
    int curM;


    /**
     * Opens the hour and minute picker, with hours 0 to 23 on the left and twelve five-minute
     * slots on the right, both starting at the last confirmed position.
     */
    private void showTime() {
        new TimeDialog.Builder(mContext)
                .setTitleString(getString(R.string.set_pricing_time))
                .setType(1)
                .setMin(6)
                .setLeftMin(0)
                .setLeftMax(23)
                .setRightMin(0)
                .setRightMax(11)
                .setLeftCurPos(curH)
                .setRightCurPos(curM / 5)
                .setListenr(new TimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int h, int min5, int param) {
                        // curM stores the raw slot times 5 before the below-one-hour offset is
                        // added, so reopening the picker returns to the same slot rather than one
                        // shifted by 6.
                        curH = h;
                        curM = min5 * 5;
                        int t = h * 3600;
                        // minutes are picked in 5-minute steps; below one hour the list starts at 30 minutes
                        if (h > 0) {
                            int m = min5 * 5;
                            t += m * 60;
                            // min5 is reused to hold the real minutes so the label shows the
                            // offset value, not the slot index.
                            min5 = m;
                        } else {
                            int m = (min5 + 6) * 5;
                            t += m * 60;
                            min5 = m;
                        }

                        pricingTime = t;
                        mTvSetTime.setText(AndriodUtils.formatText(R.string.pricing_time, h, min5));
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "HOURS_MIN");

    }

    /**
     * Opens the count picker over 2 to 100. The picker works in zero-based positions, so position
     * = count - 2 on open and count = position + 2 on confirm; for example, 25 people sits at
     * position 23. Math.max keeps the position at 0 when the count is 0 or 1, as after a price
     * below 1000.
     */
    private void showCount() {
        new TimeDialog.Builder(mContext)
                .setTitleString(getString(R.string.set_into_count))
                .setMin(2)
                .setRightMin(2)
                .setRightMax(100)
                .setRightCurPos(Math.max(0, intoMaxCount - 2))
                .setType(2)
                .setListenr(new TimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(int h, int min, int param) {
                        intoMaxCount = min + 2;
                        mTvSetCount.setText(AndriodUtils.formatText(R.string.x_ren, intoMaxCount));
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "count");
    }

    public void showGuide() {
        // Returns early when the rows are null, as they are after the bindings are cleared, since
        // the guide response can arrive after the screen is gone.
        if (mRlSetCount == null || mRlSetTime == null) return;

        // Two guide pages are shown one after another: first a tip above the count row, then one
        // below the time row.
        GuideHelper guideHelper = new GuideHelper(mContext);
        GuideHelper.TipData tipData = new GuideHelper.TipData(R.drawable.guide_deposit_count, Gravity.TOP, new View[]{mRlSetCount});
        tipData.setParentGravity(GuideHelper.TAGRET_RIGHT);
        GuideHelper.TipData tipData2 = new GuideHelper.TipData(R.drawable.guide_deposit_time, Gravity.BOTTOM, new View[]{mRlSetTime});
        tipData2.setParentGravity(GuideHelper.TAGRET_RIGHT);
        guideHelper.addPage(new GuideHelper.TipData[]{tipData});
        guideHelper.addPage(new GuideHelper.TipData[]{tipData2});

        guideHelper.show(false);
    }

    @Override
    public int getResId() {
        return R.layout.activity_deposit;
    }

    /**
     * Single click handler for every bound view id; the pricing type row is bound but does
     * nothing.
     */
    @OnClick({R.id.iv_right_text, R.id.iv_back, R.id.rl_pricing_type, R.id.rl_set_count, R.id.rl_set_time, R.id.tv_agreement_details, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right_text:
                AndriodUtils.showImgDialog(mContext, R.drawable.bg_pricing_rule);
                break;
            case R.id.iv_back:
                back();
                break;
            case R.id.rl_pricing_type:
                break;
            case R.id.rl_set_count:
                showCount();
                break;
            case R.id.rl_set_time:
                showTime();
                break;
            case R.id.tv_agreement_details:
                startActivity(UserAgreementActivity.newIntent(mContext, getString(R.string.pricing_agreement_title), R.string.pricing_agreement));
                break;
            case R.id.tv_pay:
                // pay runs only when ClickUtils.check accepts this view id.
                if (ClickUtils.check(view.getId()))
                    pay();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through back() and is consumed by returning true, so both
        // back paths finish the same way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    /**
     * Validates before sending. Without agreement only a toast is shown. When gid is set, a count
     * of 0 or a duration under 15 minutes (900 seconds) is rejected, and when gid is empty these
     * two checks are skipped and the request is still sent. With a price below 1000 both defaults
     * are 0, so a count and a time must both be picked before pay proceeds.
     */
    private void pay() {
        if (!isAgree) {
            ToastManager.showShort(mContext, R.string.toast_agreement);
            return;
        } else if (!TextUtils.isEmpty(gid)) {
            if (intoMaxCount == 0) {
                ToastManager.showShort(mContext, R.string.choose_xueping_count);
                return;
            } else if (pricingTime < 15 * 60) {
                ToastManager.showShort(mContext, R.string.choose_xueping_time);
                return;
            }
        }
        loadOrderInfo();
    }


    /**
     * Sends gid, the maximum count as maxMan and the duration in seconds as duration, encrypted
     * and signed through PostIdRequestDataUtils.
     */
    private void loadOrderInfo() {
        String params = EncodingUtils.initInstance()
                .put("gid", gid)
                .put("maxMan", intoMaxCount)
                .put("duration", pricingTime)
                .params2Json();
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(params);
        ApiUtils.request(ApiUtils.getApiInterface().enroll(
                postIdRequestDataUtils.AESdata,
                postIdRequestDataUtils.id,
                postIdRequestDataUtils.timestamp,
                postIdRequestDataUtils.sign
        ), new BaseSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                // Only onError is overridden, so every outcome of the request is read from the
                // exception's message.
                if (e == null)
                    return;
                Log.e(TAG, e.getMessage());
                try {
                    // the server reports success (code 101) through the error path
                    JSONObject jsonObject = new JSONObject(e.getMessage());
                    int code = jsonObject.getInt("code");
                    if (code == 101) {
                        ToastManager.showShort(mContext, R.string.sponsor_success);
                        // data.pid is passed to PricingActivity, and this screen then finishes so
                        // back does not return to the form.
                        String shopPid = jsonObject.getJSONObject("data").getString("pid");
                        startActivity(PricingActivity.newIntent(mContext, shopPid, false, true));
                        finish();
                    } else
                        ToastManager.showShort(mContext, ErrorInfo.getMessage(code));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * Maps price to the default maximum count: below 1000 gives 0, 1000 to 49999 gives 15, 50000
     * to 499999 gives 25, 500000 to 1499999 gives 50, and 1500000 and above gives 100.
     */
    private int minCount(int price) {
        int minCount = 0;
        if (price >= 1000 && price < 10000) {
            minCount = 15;
        } else if (price >= 10000 && price < 20000) {
            minCount = 15;
        } else if (price >= 20000 && price < 50000) {
            minCount = 15;
        } else if (price >= 50000 && price < 100000) {
            minCount = 25;
        } else if (price >= 100000 && price < 200000) {
            minCount = 25;
        } else if (price >= 200000 && price < 500000) {
            minCount = 25;
        } else if (price >= 500000 && price < 1000000) {
            minCount = 50;
        } else if (price >= 1000000 && price < 1500000) {
            minCount = 50;
        } else if (price >= 1500000 && price < 2000000) {
            minCount = 100;
        } else if (price >= 2000000 && price < 3000000) {
            minCount = 100;
        } else if (price >= 3000000) {
            minCount = 100;
        }
        return minCount;
    }

    /**
     * Maps price to the default duration in seconds. Below 1000 gives 0, up to 99999 gives one
     * hour, 100000 to 499999 two hours, 500000 to 999999 three, 1000000 to 1999999 four, and
     * 2000000 and above five. Example: price 50000 lands in the 20000 to 99999 branch and gets
     * 3600.
     */
    private int minTime(int price) {
        int minTime = 0;
        if (price >= 1000 && price < 10000) {
            minTime = 60 * 60;
        } else if (price >= 10000 && price < 20000) {
            minTime = 60 * 60;
        } else if (price >= 20000 && price < 100000) {
            minTime = 60 * 60;
        } else if (price >= 100000 && price < 500000) {
            minTime = 60 * 60 * 2;
        } else if (price >= 500000 && price < 1000000) {
            minTime = 60 * 60 * 3;
        } else if (price >= 1000000 && price < 2000000) {
            minTime = 60 * 60 * 4;
        } else if (price >= 2000000) {
            minTime = 60 * 60 * 5;
        }
        return minTime;
    }
}
