/*
 * Offers three packets to tap. The first tap asks the server for a red packet for the product id,
 * and on success plays a fly-out and flip animation that reveals the amount, then fades in a close
 * icon and a buy button. Control runs onClick, redWars, the network callback onNext, startAnim,
 * fanpai and startShowBtn, each step starting the next from a callback or an animation end.
 * isChecked and mRedData are shared between the request and the buy button, which hands mRedData
 * to the RedPacketListener before dismissing.
 */
package com.caldavel.shop.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.RedWars;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

public class RedPacketDialog extends Dialog implements View.OnClickListener{
    LinearLayout mLlContent;
    ImageView mIvEgg1, mIvEgg2, mIvEgg3, mIvEgg;
    ImageView mIvClose;
    TextView mIvBtn, mTvText;
    private Activity mContext;
    private boolean isChecked = false;
    private String mPid;
    /**
     * Price in hundredths; initView divides it by 100.0, so 1250 reaches getDecimal as 12.5 for
     * the button text.
     */
    private int price;
    private RedPacketListener mRedPacketListener;
    private RedWars mRedData;


    public void setRedPacketListener(RedPacketListener redPacketListener) {
        mRedPacketListener = redPacketListener;
    }

    public RedPacketDialog(Activity context, String pid, int price) {
        super(context, R.style.dialog_transparent);
        mContext = context;
        mPid = pid;
        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_package);
        initView();
    }

    private void initView() {
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mIvEgg1 = (ImageView) findViewById(R.id.iv_pkg1);
        mIvEgg2 = (ImageView) findViewById(R.id.iv_pkg2);
        mIvEgg3 = (ImageView) findViewById(R.id.iv_pkg3);
        mIvEgg = (ImageView) findViewById(R.id.iv_pkg);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvBtn = (TextView) findViewById(R.id.iv_btn);
        mTvText = (TextView) findViewById(R.id.tv_pkg_text);

        mIvEgg1.setOnClickListener(this);
        mIvEgg2.setOnClickListener(this);
        mIvEgg3.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvBtn.setOnClickListener(this);


        // The large packet, close icon and buy button start hidden; the animations make them
        // visible later.
        mIvEgg.setVisibility(View.INVISIBLE);
        mIvClose.setVisibility(View.INVISIBLE);
        mIvBtn.setVisibility(View.INVISIBLE);

        mIvBtn.setText(AndriodUtils.formatText(R.string.x_yuan_qiang, AndriodUtils.getDecimal(price / 100.0)));
    }

    private void startShowBtn() {
        // Both views are made VISIBLE at alpha 0 before the set starts, then fade in after the
        // 1000 ms delay over 500 ms.
        mIvClose.setAlpha(0f);
        mIvBtn.setAlpha(0f);
        mIvClose.setVisibility(View.VISIBLE);
        mIvBtn.setVisibility(View.VISIBLE);
        ObjectAnimator closeAlpha = ObjectAnimator.ofFloat(mIvClose, "alpha", 0.0f, 1f)
                .setDuration(500);
        ObjectAnimator btnAlpha = ObjectAnimator.ofFloat(mIvBtn, "alpha", 0.0f, 1f)
                .setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(closeAlpha, btnAlpha);
        animatorSet.setStartDelay(1000);
        animatorSet.start();
    }


    private void redWars(final ImageView iv) {

        // The flag is set before the request and cleared only on error. While a request is pending
        // or has succeeded, further taps send no request in this dialog.
        if (isChecked) {
            return;
        }
        isChecked = true;
        // Wraps a JSON object holding only the pid, and the request sends the four fields this
        // helper produces.
        PostIdRequestDataUtils postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("pid", mPid).params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().redpacket(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id,
                postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign), new BaseSubscriber<RedWars>() {

            // On error the flag is cleared so a packet can be tapped again: no animation, mRedData
            // stays null and the buy button stays hidden.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isChecked = false;
            }

            @Override
            public void onNext(RedWars redWars) {
                mRedData = redWars;
                // The amount is divided like the price, e.g. 300 becomes 3.0 before formatting.
                String text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(redWars.getAmount() / 100.0));
                setRedPacketData(text);

                // The text was set but kept hidden, so the flip in fanpai can reveal it at the
                // end.
                startAnim(iv);
            }
        });
    }

    private void startAnim(ImageView iv) {
        // All three rectangles are read in global screen coordinates before any layout change, so
        // eggRect1 still records the centered position of the large packet.
        ViewGroup parent = (ViewGroup) mIvEgg.getParent();
        Rect parentRect = new Rect();
        parent.getGlobalVisibleRect(parentRect);
        int parentTop = parentRect.top;

        Rect eggRect = new Rect();
        iv.getGlobalVisibleRect(eggRect);
        int eggLeft = eggRect.left;
        int eggTop = eggRect.top;

        Rect eggRect1 = new Rect();
        mIvEgg.getGlobalVisibleRect(eggRect1);
        int eggLeft1 = eggRect1.left;
        int eggTop1 = eggRect1.top;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvEgg.getLayoutParams();
        // Margins are the tapped packet's global offsets minus the parent's global origin, placing
        // the large packet exactly over the tapped one once centering is removed.
        layoutParams.topMargin = eggTop - parentTop;
        layoutParams.leftMargin = eggLeft - parentRect.left;
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        mIvEgg.setLayoutParams(layoutParams);
        mIvEgg.setVisibility(View.VISIBLE);
        iv.setVisibility(View.INVISIBLE);

        // The translation runs from the tapped spot back to the recorded centered spot; e.g.
        // tapped at left 100, top 500 and centered at left 300, top 200 gives translationX 200 and
        // translationY -300.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mIvEgg, "translationX", 0, eggLeft1 - eggLeft)
                .setDuration(500);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mIvEgg, "translationY", 0, eggTop1 - eggTop)
                .setDuration(500);
        // Grows from 0.8 to 2 while the content row fades out over the same 500 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvEgg, "scaleX", 0.8f, 2f)
                .setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvEgg, "scaleY", 0.8f, 2f)
                .setDuration(500);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mLlContent, "alpha", 1f, 0f)
                .setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY, scaleX, scaleY, alpha);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting the faded row INVISIBLE also stops it and its children from taking
                // touches, which alpha 0 alone would not.
                mLlContent.setVisibility(View.INVISIBLE);
                fanpai(R.drawable.details_redenvelopes_s);
            }
        });
    }

    private void setRedPacketData(String text) {
        mTvText.setVisibility(View.INVISIBLE);
        mTvText.setText(text);
    }

    private void fanpai(final int ofterResId) {
        // Squeezes scaleX from 2 to 0, swaps the drawable at zero width, then widens back to 2,
        // which reads as the packet turning over.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvEgg, "scaleX", 2f, 0f)
                .setDuration(300);
        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIvEgg.setImageResource(ofterResId);
            }
        });

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(mIvEgg, "scaleX", 0f, 2f)
                .setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scaleX, scaleX1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The amount text appears only after the flip, then the close icon and buy button
                // fade in.
                mTvText.setVisibility(View.VISIBLE);
                startShowBtn();
            }
        });
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pkg1:
                redWars(mIvEgg1);
                break;
            case R.id.iv_pkg2:
                redWars(mIvEgg2);
                break;
            case R.id.iv_pkg3:
                redWars(mIvEgg3);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_btn:
                // The buy button becomes visible only after onNext has stored mRedData, since
                // invisible views take no touches, so the listener receives the fetched packet.
                if (mRedPacketListener != null) {
                    mRedPacketListener.redPacketBuy(mRedData);
                }
                dismiss();
                break;
        }
    }


    /**
     * Called with the fetched packet when the buy button is tapped.
     */
    public interface RedPacketListener {
        void redPacketBuy(RedWars redWars);
    }
}
