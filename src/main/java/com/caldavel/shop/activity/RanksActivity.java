/*
 * Shows the user's rank screen: the avatar, honor title, rank icon, experience total and a
 * progress bar toward the next rank. initData sets up the title bar and three equal-width
 * privilege tiles, loads the avatar, then calls loadData. loadData sends the myrank request with
 * the shared id, timestamp and sign, and shows a loading dialog until onNext or onError. setData
 * fills the text and progress views from the response and moves the current-level icon along the
 * bar. Clicks on the bound views go to onViewClicked.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.RankInfoBean;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AdapterUi;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.utils.ShareSdkUtils;
import com.caldavel.shop.utils.UserDataManager;

public class RanksActivity extends BaseActivity {

    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.iv_rank)
    ImageView mIvRank;
    @BindView(R.id.tv_rank_text)
    TextView mTvRankText;
    @BindView(R.id.tv_exp)
    TextView mTvExp;
    @BindView(R.id.iv_tequan1)
    ImageView mIvTequan1;
    @BindView(R.id.tv_tequan1)
    TextView mTvTequan1;
    @BindView(R.id.rl_tequan1)
    RelativeLayout mRlTequan1;
    @BindView(R.id.iv_tequan2)
    ImageView mIvTequan2;
    @BindView(R.id.tv_tequan2)
    TextView mTvTequan2;
    @BindView(R.id.rl_tequan2)
    RelativeLayout mRlTequan2;
    @BindView(R.id.iv_tequan3)
    ImageView mIvTequan3;
    @BindView(R.id.tv_tequan3)
    TextView mTvTequan3;
    @BindView(R.id.rl_tequan3)
    RelativeLayout mRlTequan3;
    @BindView(R.id.rl_lock1)
    RelativeLayout mRlLock1;
    @BindView(R.id.rl_lock2)
    RelativeLayout mRlLock2;
    @BindView(R.id.rl_lock3)
    RelativeLayout mRlLock3;
    @BindView(R.id.pb_progress)
    ProgressBar mPbProgress;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_start_exp)
    TextView mTvStartExp;
    @BindView(R.id.tv_end_exp)
    TextView mTvEndExp;
    @BindView(R.id.iv_current_icon)
    ImageView mIvCurrentIcon;

    /**
     * Only builds the intent; the caller starts the activity.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, RanksActivity.class);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_rank);
        mIvRightIcon.setImageResource(R.drawable.icon_share);
        // The share icon is set but hidden, so its case in onViewClicked runs only if the icon is
        // made visible elsewhere.
        mIvRightIcon.setVisibility(View.GONE);

        int width = AdapterUi.getViewRealWH(3, 0);
        // A width of 0 with weight 1 splits the row evenly among the tiles. One LayoutParams
        // instance is shared by all three, so changing it later changes every tile.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, width, 1.0f);
        mRlTequan1.setLayoutParams(layoutParams);
        mRlTequan2.setLayoutParams(layoutParams);
        mRlTequan3.setLayoutParams(layoutParams);

        // Only the first privilege icon stays enabled; the second and third start disabled.
        mIvTequan2.setEnabled(false);
        mIvTequan3.setEnabled(false);

        AndriodUtils.onLoadHttpImage(mContext, UserDataManager.getInstance().getAvatar(), mIvAvatar, R.drawable.default_avatar);
        loadData();
    }

    private void loadData() {
        showProgress("", getString(R.string.loading));
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance();
        ApiUtils.request(ApiUtils.getApiInterface().myrank(postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<RankInfoBean>() {
            @Override
            public void onError(Throwable e) {
                // The dialog is hidden before the base error handling, so it is gone whatever
                // super.onError does.
                hideProgress();
                super.onError(e);
            }

            @Override
            public void onNext(RankInfoBean rankInfoBean) {
                hideProgress();
                // A null bean stops here with the dialog already hidden, and the screen is left as
                // initData set it.
                if (null == rankInfoBean) return;
                setData(rankInfoBean.getRankInfo());
            }

        });
    }

    private void setData(RankInfoBean.RankInfoBean1 data) {
        if (null == data) return;

        mTvExp.setText(AndriodUtils.formatText(R.string.exp_count, data.getExperience()));
        mTvRankText.setText(data.getHonor());
        if (!TextUtils.isEmpty(data.getIcon())) AndriodUtils.onLoadHttpImage(mContext, data.getIcon(), mIvRank);

        int step = AndriodUtils.dip2px(mContext, 8);
        // The bar's current pixel width is the full distance the current-level icon can travel.
        int bgWidth = mPbProgress.getWidth();
        int progressDX = bgWidth;

        // A next_rank of 0 is treated as the top rank. Max and progress both equal experience, so
        // the bar is full and the end label shows the current experience. The icon offset stays at
        // the full bar width, and the division below is never reached with a zero divisor.
        if (data.getNext_rank() == 0) {
            mTvEndExp.setText("" + data.getExperience());
            mPbProgress.setMax(data.getExperience());
            mPbProgress.setProgress(data.getExperience());
            mTvProgress.setText(R.string.exp_max);
        } else {
            // The offset is the fraction of the way to next_rank times the bar width. For example,
            // experience 300, next_rank 1000 and width 600 give 0.3 × 600 = 180, and the tip shows
            // 1000 − 300 = 700 remaining.
            progressDX = (int) ((data.getExperience() * 1.0) / data.getNext_rank() * bgWidth);
            mTvEndExp.setText("" + data.getNext_rank());
            mPbProgress.setMax(data.getNext_rank());
            mPbProgress.setProgress(data.getExperience());
            mTvProgress.setText(AndriodUtils.formatText(R.string.exp_tips, data.getNext_rank() - data.getExperience()));
        }

        // The cast requires the icon's parent to supply margin layout params. The left margin is
        // the offset plus step, for example 180 + step.
        ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) mIvCurrentIcon.getLayoutParams();
        iconLayoutParams.leftMargin = progressDX + step;
        mIvCurrentIcon.setLayoutParams(iconLayoutParams);
    }

    @OnClick({R.id.iv_right_icon, R.id.iv_back, R.id.tv_exp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right_icon:
                ShareSdkUtils.showShare(getSupportFragmentManager(), null);
                break;
            case R.id.iv_back:
                finish();
                break;
            // tv_exp is bound for clicks, but its case does nothing.
            case R.id.tv_exp:
                break;
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_ranks;
    }
}
