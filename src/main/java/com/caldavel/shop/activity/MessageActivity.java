/*
 * Shows the message center with entries for system, personal and activity messages, each opening
 * its own screen. The unread count arrives as an intent extra and is shown on the personal message
 * badge. Opening the personal messages passes whether any were unread, then clears the count and
 * the badge.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_my_msg_new)
    TextView mTvMyMsgNew;
    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.iv_right_text)
    TextView mIvRightText;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_sys_msg_new)
    TextView mTvSysMsgNew;
    @BindView(R.id.rl_sys_msg)
    RelativeLayout mRlSysMsg;
    @BindView(R.id.iv_my_icon)
    ImageView mIvMyIcon;
    @BindView(R.id.rl_my_msg)
    RelativeLayout mRlMyMsg;
    @BindView(R.id.tv_action_msg_new)
    TextView mTvActionMsgNew;
    @BindView(R.id.iv_action_icon)
    ImageView mIvActionIcon;
    @BindView(R.id.rl_action_msg)
    RelativeLayout mRlActionMsg;
    /**
     * 未读消息数量
     */
    int unread;

    /**
     * The "unread" key must match the one read in initData.
     */
    public static Intent newIntent(Activity activity, int unread) {
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra("unread", unread);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_message;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.msg_center);
        unread = getIntent().getIntExtra("unread", 0);
        // A count of zero or less, including the default when the extra is missing, leaves the
        // badge blank.
        if (unread > 0) {
            mTvMyMsgNew.setText(unread + "");
        } else {
            mTvMyMsgNew.setText("");
        }
        loadData();
    }

    private void loadData() {

    }

    @OnClick({R.id.iv_back, R.id.rl_sys_msg, R.id.rl_my_msg, R.id.rl_action_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_sys_msg:
                startActivity(SysMsgActivity.newIntent(mContext));
                break;
            case R.id.rl_my_msg:
                // The unread flag is taken before unread is reset, so the next screen still learns
                // there were unread messages while this screen's badge is cleared for when the
                // user returns.
                startActivity(SelfMsgActivity.newIntent(mContext, unread > 0));
                unread = 0;
                mTvMyMsgNew.setText("");
                break;
            case R.id.rl_action_msg:
                startActivity(MyMsgActivity.newIntent(mContext));
                break;
        }
    }
}
