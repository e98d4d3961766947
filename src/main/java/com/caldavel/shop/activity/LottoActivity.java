/*
 * Shows the lottery wheel screen: initData sets the title, registers a listener on the wheel panel
 * and requests the draw page data, whose list is handed to the panel and whose gold, free-draw
 * count and cost fill the labels. When the panel reports a finished draw, the prize dialog is
 * shown, the draw is applied to the locally held mData, and the labels are redrawn from it, so no
 * second request is made per draw. Until the request returns, mData stays null and drawOne and
 * updateData do nothing.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.DrawPageBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.view.view.LuckyMonkeyPanelView;

/**
 * 大乐透  开始转盘
 */
public class LottoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lmpv_lucky)
    LuckyMonkeyPanelView mLmpvLucky;
    @BindView(R.id.iv_lotto_rule)
    ImageView mIvLottoRule;
    @BindView(R.id.tv_gold)
    TextView mTvGold;
    @BindView(R.id.tv_remain_count)
    TextView mTvRemainCount;
    @BindView(R.id.iv_review_cord)
    ImageView mIvReviewCord;
    /**
     * Last draw page response; updated in place by drawOne and read by updateData, so it is the
     * only source of the shown gold and count.
     */
    DrawPageBean mData;

    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, LottoActivity.class);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_lotto;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.lotto);
        mLmpvLucky.setListener(new LuckyMonkeyPanelView.OnDrawEndListener() {
            @Override
            public void onDrawEnd(DrawPageBean.ListBean data) {
                // A null prize is ignored. Otherwise the dialog is built from the prize first,
                // then mData is changed, and only then are the labels redrawn, so they show the
                // values after this draw.
                if (data != null) {
                    Log.e(TAG, "中奖弹框被调用");
                    showLuckyDialog(data);
                    drawOne(data);
                    updateData();
                }
            }
        });
        loadData();
    }

    /**
     * Ensures the panel's size is set up once, on the first time the window gains focus, and not
     * again on later focus changes.
     */
    boolean first = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && first) {
            first = false;
            mLmpvLucky.initSelfSize();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private void loadData() {
        PostIdRequestDataUtils util = PostIdRequestDataUtils.getInstance();
        // The id, timestamp and sign come from the shared request helper. A null response returns
        // early and leaves mData null, so the labels stay unset.
        ApiUtils.request(ApiUtils.getApiInterface().drawPage(util.id, util.timestamp, util.sign), new BaseSubscriber<DrawPageBean>() {
            @Override
            public void onNext(DrawPageBean data) {
                if (data == null) {
                    return;
                }
                mData = data;
                mLmpvLucky.setData(data.getList());
                updateData();
            }
        });
    }

    /**
     * Applies one draw to mData: a type 1 prize adds its reward to gold, and the draw uses a free
     * time if any is left, otherwise it costs need. Example: gold 500, reward 20, times 0, need 50
     * gives 520 - 50 = 470; with times 2 it gives gold 520 and times 1.
     */
    private void drawOne(DrawPageBean.ListBean listBean) {
        if (mData == null) {
            return;
        }
        long gold = mData.getGold();
        if (listBean.getType() == 1) {
            gold += listBean.getReward();
        }
        if (mData.getTimes() > 0) {
            mData.setTimes(mData.getTimes() - 1);
        } else {
            gold -= mData.getNeed();
        }
        mData.setGold(gold);
    }

    private void updateData() {
        if (mData == null) {
            return;
        }
        mTvGold.setText(AndriodUtils.formatText(R.string.my_gold, mData.getGold()));
        // With no free times left, the label shows the cost per draw (need) instead of a remaining
        // count.
        if (mData.getTimes() == 0) {
            mTvRemainCount.setText(AndriodUtils.formatText(R.string.draw_money_hint, mData.getNeed()));
        } else {
            mTvRemainCount.setText(AndriodUtils.formatText(R.string.today_remain_count, mData.getTimes()));
        }
    }

    private void showLuckyDialog(DrawPageBean.ListBean listBean) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_transparent);
        dialog.setContentView(R.layout.dialog_draw_lucky);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.lucky_pre_text));
        // Type 1 shows the reward as is, and type 2 divides it by 100 before formatting, e.g. 150
        // becomes 1.5; both use the same unit string. Type 3 uses the exp string, and any other
        // type shows only the prefix text.
        switch (listBean.getType()) {
            case 1:
                builder.append(listBean.getReward());
                builder.append(getString(R.string.jb));
                break;
            case 2:
                builder.append(AndriodUtils.getDecimal(listBean.getReward() / 100D));
                builder.append(getString(R.string.jb));
                break;
            case 3:
                builder.append(listBean.getReward());
                builder.append(getString(R.string.exp));
                break;
        }
        tvContent.setText(builder.toString());
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showRuleDialog() {
        AndriodUtils.showImgDialog(mContext, R.drawable.bg_lotto_rule);
    }

    /**
     * One handler for three views: back closes the screen, the rule icon shows the rule image
     * dialog, and the record icon opens the draw record screen.
     */
    @OnClick({R.id.iv_back, R.id.iv_lotto_rule, R.id.iv_review_cord})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_lotto_rule:
                showRuleDialog();
                break;
            case R.id.iv_review_cord:
                startActivity(DrawRecordActivaty.newIntent(mContext));
                break;
        }
    }
}
