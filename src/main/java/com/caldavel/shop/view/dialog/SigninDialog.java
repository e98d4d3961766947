/*
 * Shows sign-in progress: days signed in so far, days left until an award, and gold earned, each
 * with part of its text colored. setData stores the two numbers, and initView reads them once when
 * onCreate runs, so setData has to be called before the dialog is first shown. Later calls do not
 * update the text.
 */
package com.caldavel.shop.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AndriodUtils;

public class SigninDialog extends Dialog {
    int progress;
    int gold;
    ImageView mIvClose;
    TextView mTvSigninDays, mTvAwardDays, mTvSigninGolb;
    private Activity mContext;

    public SigninDialog(Activity context) {
        super(context, R.style.dialog_transparent);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signin);
        initView();
    }

    private void initView() {
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvSigninDays = (TextView) findViewById(R.id.tv_signin_days);
        mTvAwardDays = (TextView) findViewById(R.id.tv_award_days);
        mTvSigninGolb = (TextView) findViewById(R.id.tv_signin_golb);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        String days = AndriodUtils.formatText(R.string.signin_days, progress);
        SpannableString customSpanStr = new SpannableString(days);
        // Colors only the second-to-last character, e.g. index 8 in a ten-character string.
        AndriodUtils.onChangTextColor(customSpanStr, customSpanStr.length() - 2, customSpanStr.length() - 1, mContext.getResources().getColor(R.color.color_fb4a4f));
        mTvSigninDays.setText(customSpanStr);

        // Eight days complete the cycle: progress 5 gives 3 days left, while 8 or more switches to
        // the award text.
        if (8 - progress > 0) {
            String awardDays = AndriodUtils.formatText(R.string.signin_award_days, 8 - progress);
            SpannableString spannableString = new SpannableString(awardDays);
            // Colors only the character at index 3.
            AndriodUtils.onChangTextColor(spannableString, 3, 4, mContext.getResources().getColor(R.color.color_fb4a4f));
            mTvAwardDays.setText(spannableString);
        } else {
            mTvAwardDays.setText(R.string.signin_days_award);
        }
        String signinGold = AndriodUtils.formatText(R.string.signin_golb, gold);
        SpannableString golb = new SpannableString(signinGold);
        // Colors from index 4 to the end of the string.
        AndriodUtils.onChangTextColor(golb, 4, golb.length(), mContext.getResources().getColor(R.color.color_fb4a4f));
        mTvSigninGolb.setText(golb);
    }

    public void setData(int days, int gold){
        this.progress = days;
        this.gold = gold;
    }
}
