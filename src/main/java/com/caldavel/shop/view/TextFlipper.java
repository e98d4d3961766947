/*
 * Runs a vertical news-ticker of purchase records: setData turns each bean into a one-line
 * TextView and the flipper cycles through them. generString builds each line as nickname,
 * formatted price, a fixed phrase and the product name, with the price part in a fixed color. Each
 * rebuild stops flipping, clears the old children, adds the new ones, then reapplies the
 * animations before flipping starts again. A tap on any line hands its bean to the item click
 * listener.
 */
package com.caldavel.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.ScrollInfoBean;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.List;

public class TextFlipper extends ViewFlipper {

    /**
     * Text color for every line. It comes from the first styled attribute, or green when that is
     * absent or the one-argument constructor is used.
     */
    private int mFontColor;
    /**
     * Text size in pixels, since getDimension returns pixels and each TextView applies it with
     * COMPLEX_UNIT_PX.
     */
    private float mFontSize;

    public TextFlipper(Context context) {
        super(context);
        mFontColor = Color.GREEN;
        mFontSize = 24;
    }

    public TextFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TextFlipper);
        mFontColor = t.getColor(0, Color.GREEN);
        mFontSize = t.getDimension(1, 24);
        t.recycle();

        // Only this constructor turns on auto-start, so a flipper built in code begins cycling
        // through startFlipping in initData alone.
        setAutoStart(true);
    }

    private List<ScrollInfoBean.BillBean> mData;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void itemClick(ScrollInfoBean.BillBean bean);
    }

    public void setData(List<ScrollInfoBean.BillBean> mData) {
        this.mData = mData;
        initData();
    }

    private void initData() {
        // A null or empty list returns before anything is cleared, so the lines from the previous
        // call stay on screen and keep flipping.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        // Stopping and clearing first ensures flipping never runs over a half-built set of
        // children.
        stopFlipping();
        removeAllViews();

        for (int i = 0; i < mData.size(); i++) {
            ScrollInfoBean.BillBean bean = mData.get(i);
            SpannableString spannableString = generString(bean);

            TextView view = new TextView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(lp);
            view.setText(spannableString);
            view.setLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextColor(mFontColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
            // The bean rides on the view as its tag so one listener shape serves every row and
            // returns the right record without index bookkeeping.
            view.setTag(bean);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.itemClick((ScrollInfoBean.BillBean) v.getTag());
                    }
                }
            });
            addView(view);
        }
        initAnimation();
        startFlipping();
    }

    private OnItemClickListener mOnItemClickListener;

    private SpannableString generString(ScrollInfoBean.BillBean bean) {
        StringBuilder sb = new StringBuilder();
        // Deal price is in hundredths, so 1990 becomes 19.9 before getDecimal formats it.
        String price = AndriodUtils.getDecimal(bean.getDeal_price() / 100.0);
        String nickName = TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname();
        sb.append(nickName).append(AndriodUtils.formatText(R.string.x_yuan, price))
                .append(getContext().getString(R.string.qiang_ed))
                .append(bean.getPname());
        SpannableString spannableString = new SpannableString(sb.toString());
        // The color span starts right after the nickname and covers as many characters as the
        // price string has, for example characters 3 to 7 for a 3-character nickname and price
        // "19.9".
        AndriodUtils.onChangTextColor(spannableString, nickName.length(),
                nickName.length() + price.length(), 0xfffb4a4f);
        return spannableString;
    }

    private void initAnimation() {
        // A new line arrives every 1500 ms. The 500 ms enter and 200 ms exit animations fit inside
        // that interval.
        setFlipInterval(1500);
        //load the animation
        AnimationSet set = new AnimationSet(false);
        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        // The entering line slides up from one full height of itself below into place while fading
        // in.
        TranslateAnimation animation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        set.addAnimation(animation1);
        set.addAnimation(animation2);
        set.setFillAfter(true);
        set.setDuration(500);
        setInAnimation(set);
        AnimationSet outset = new AnimationSet(false);
        AlphaAnimation outAlpha = new AlphaAnimation(1.0f, 0.0f);
        // The leaving line slides up by its own height while fading out, so the old and new lines
        // appear to scroll together.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        outset.addAnimation(outAlpha);
        outset.addAnimation(translateAnimation);
        outset.setDuration(200);
        setOutAnimation(outset);
    }
}
