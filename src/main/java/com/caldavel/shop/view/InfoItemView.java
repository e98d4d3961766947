package com.caldavel.shop.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AndriodUtils;

/**
 * One row of the personal info page: left icon and title, right text or picture, and a divider
 * line or a gap below.
 */
public class InfoItemView extends LinearLayout {

    /** Row followed by a thin divider line. */
    private static final int TYPE_LINE = 1;
    /** Row followed by a gap that ends a group of rows. */
    private static final int TYPE_SPACE = 2;

    ImageView mIvItemLeftIcon;
    TextView mTvItemLeftText;
    TextView mTvItemRightText;
    ImageView mIvItemRightIcon;
    ImageView mIvItemRightMore;
    View mVItemLine;
    View mVItemSpace;
    RelativeLayout mRlItem;

    public InfoItemView(Context context) {
        this(context, null);
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_info_item, this);
        ButterKnife.bind(this);
    }

    /**
     * Fills the row. The right picture shows only when rightIconUrl is not null; type is
     * {@link #TYPE_LINE} or {@link #TYPE_SPACE}.
     */
    public View getItemView(@DrawableRes int leftIcon, String leftText, String rightText, String rightIconUrl,
                            int type, View.OnClickListener listener) {
        mIvItemLeftIcon.setImageResource(leftIcon);
        mTvItemLeftText.setText(leftText);
        mTvItemRightText.setText(rightText);
        if (rightIconUrl != null) {
            mIvItemRightIcon.setVisibility(VISIBLE);
            AndriodUtils.onLoadHttpImage(getContext(), rightIconUrl, mIvItemRightIcon, R.drawable.default_avatar);
        } else {
            mIvItemRightIcon.setVisibility(GONE);
        }
        mVItemLine.setVisibility(type == TYPE_LINE ? VISIBLE : GONE);
        mVItemSpace.setVisibility(type == TYPE_SPACE ? VISIBLE : GONE);
        mRlItem.setOnClickListener(listener);
        return this;
    }

    public void setRightText(String text) {
        mTvItemRightText.setText(text);
    }

    public ImageView getIvItemRightIcon() {
        return mIvItemRightIcon;
    }
}
