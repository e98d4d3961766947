/*
 * Shows the user's sign-in streak and gold and lets them sign in for the day. initData fills the
 * avatar and nickname from UserDataManager, then queries the sign-in record. The reply sets the
 * day marker, progress bar, gold text and the button's label and enabled state through setData. A
 * tap on the button posts the sign-in and then shows SigninDialog with the new day and the gold
 * earned. The progress bar advances and the gold total refreshes only when that dialog is
 * dismissed.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.ResaultBean;
import com.caldavel.shop.bean.databean.SigninInfoBean;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ParseJson;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.TaskProgressView;
import com.caldavel.shop.view.dialog.SigninDialog;

import java.lang.reflect.Type;

/**
 * Activity of sign in
 */

public class SigninActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_glob_count)
    TextView mTvGlobCount;
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    @BindView(R.id.tpv_progress)
    TaskProgressView mTpvProgress;
    @BindView(R.id.iv_current)
    ImageView mIvCurrent;
    @BindView(R.id.tv_sign_in_hint)
    TextView mTvSignInHint;
    @BindView(R.id.tv_signin)
    TextView mTvSignin;

    /**
     * Day and gold from the last record reply. signin builds the dialog's day and the running gold
     * total from them.
     */
    int signDays;
    int mGold;
    /**
     * Created in initData and reused for every successful sign-in.
     */
    SigninDialog mDialog;

    public static Intent newIntent(Activity act) {
        return new Intent(act, SigninActivity.class);
    }

    @Override
    public int getResId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mDialog = new SigninDialog(mContext);
        mTvTitle.setText(R.string.sign_in);
        AndriodUtils.onLoadHttpImage(mContext, UserDataManager.getInstance().getAvatar(), mIvAvatar, R.drawable.default_avatar);
        mTvNickname.setText(UserDataManager.getInstance().getNickname());
        loadData();
    }

    /**
     *  查询签到记录
     */
    private void loadData(){
        // Code 1 (today still to sign) reaches onNext; the other codes reach onError, whose message
        // is parsed as a ResaultBean JSON body. Codes 1 and 211 enable the button, while 217
        // disables it. Code 211 hides the day marker, and any other code only updates the gold count.
        showProgress("", getString(R.string.loading));
        // Both requests are signed with the id, timestamp and sign of PostIdRequestDataUtils'
        // shared instance.
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().signinRecord(instance.id,
                instance.timestamp, instance.sign), new BaseSubscriber<SigninInfoBean>() {

            @Override
            public void onNext(SigninInfoBean data) {
                signDays = data.getDay();
                mGold = data.getGold();
                // The server day is one-based and the progress index zero-based, so day 3 marks
                // the slot at index 2.
                setData(true, data.getDay() - 1, data.getGold());
                hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ResaultBean<SigninInfoBean>, so the parser can build the nested data object.
                    Type type = new TypeToken<ResaultBean<SigninInfoBean>>() {
                    }.getType();
                    ResaultBean<SigninInfoBean> resaultBean = (ResaultBean<SigninInfoBean>) ParseJson.parse(e.getMessage(), type);
                    // A message that is not such a body, or has no data, only dismisses the
                    // progress.
                    if (resaultBean == null || resaultBean.getData() == null) {
                        hideProgress();
                        return;
                    }
                    signDays = resaultBean.getData().getDay();
                    mGold = resaultBean.getData().getGold();
                    // Gold is shown before the code switch, so it updates even for codes with no
                    // case.
                    mTvGlobCount.setText(""+mGold);
                    switch (resaultBean.getCode()) {
                        case 1:
                            if(resaultBean.getData() != null){
                                setData(true,resaultBean.getData().getDay()-1,resaultBean.getData().getGold());
                            }
                            break;
                        case 211:
                            setData(true,-1,resaultBean.getData().getGold());
                            break;
                        case 217:
                            if(resaultBean.getData() != null){
                                setData(false,resaultBean.getData().getDay()-1,resaultBean.getData().getGold());
                            }
                            break;
                    }
                } catch (Exception e2) {
                    // Parse or view errors are only printed; the progress is still hidden below.
                    e2.printStackTrace();
                }
                hideProgress();
            }
        });
    }

    /**
     * bln chooses between a tappable "sign in" button and a disabled "signed in" one. count is the
     * zero-based day index for both the marker and the progress bar, and a negative count hides
     * the marker.
     */
    private void setData(boolean bln,int count,int gold){
        setIconCurr(count);
        mTvGlobCount.setText(""+gold);
        mTpvProgress.setCurrProgress(count);
        mTvSignin.setText(bln?R.string.sign_in:R.string.has_sign_in);
        mTvSignin.setEnabled(bln?true:false);
    }

    private void setIconCurr(int count) {
        if(count < 0){
            mIvCurrent.setVisibility(View.INVISIBLE);
            return;
        }
        // The progress bar is split into eight equal slots, and the 13dp marker is centred in slot
        // count. Example: an 800px bar gives 100px slots; if dip2px returns 26px the inset is 37,
        // so count 3 puts the marker at 337px. The width is read live, so the bar must already be
        // laid out.
        int itemWidth = mTpvProgress.getWidth() / 8;
        int iconWidth = 13;
        int max = (itemWidth - AndriodUtils.dip2px(mContext,iconWidth)) / 2;
        ((ViewGroup.MarginLayoutParams) mIvCurrent.getLayoutParams()).leftMargin = itemWidth * count + max;
        mIvCurrent.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_back, R.id.tv_signin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_signin:
                signin();
                break;
        }
    }

    /**
     *  签到
     */
    private void signin(){
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().signin(instance.id,
                instance.timestamp, instance.sign), new BaseSubscriber<SigninInfoBean>() {

            @Override
            public void onError(Throwable e) {
                // Failure is left to BaseSubscriber's handling; the button stays enabled, so the
                // user can tap again.
                super.onError(e);
            }

            @Override
            public void onNext(SigninInfoBean data) {
                // The earned gold is added to the stored total now but shown only after the dialog
                // closes.
                int day = signDays + 1;
                mTvSignin.setEnabled(false);
                mTvSignin.setText(R.string.has_sign_in);
                mGold = mGold + data.getGold();
                if (mDialog == null) {
                    mDialog = new SigninDialog(mContext);
                }
                mDialog.setData(day, data.getGold());
                // Set on every success, replacing the previous listener on the reused dialog.
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        int currProgress = mTpvProgress.getCurrProgress();
                        // Advances the bar one step after the dialog closes. Reaching
                        // getMaxProgress() wraps both the bar and the marker back to 0, so with a
                        // max of M the step from M-1 lands on 0.
                        if (++currProgress >= mTpvProgress.getMaxProgress()) {
                            mTpvProgress.setCurrProgress(0);
                            setIconCurr(0);
                        } else {
                            mTpvProgress.setCurrProgress(currProgress);
                            setIconCurr(currProgress);
                        }
                        mTvGlobCount.setText(""+mGold);
                    }
                });
                mDialog.show();
            }
        });
    }
}
