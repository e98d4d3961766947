/*
 * Runs a one-shot egg-cracking prize game in a transparent dialog. Tapping one of three eggs sends
 * a single crackegg request for the product id given to the constructor; success or failure both
 * start startAnim, which moves the central egg image from the tapped egg toward its own spot while
 * the egg row fades, then plays a crack GIF for 1400 ms and reveals either the returned price or a
 * no-prize text. The close and buy buttons then fade in; buy hands the result, possibly null, to
 * the EggListener, and both dismiss.
 */
package com.caldavel.shop.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.CrackEgg;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;
import com.caldavel.shop.view.GifView;

public class CrackEggDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    ImageView mIvClose;
    TextView mIvBtn;
    TextView mTvText;
    ImageView mIvEgg1;
    ImageView mIvEgg2;
    ImageView mIvEgg3;
    ImageView mIvEgg;
    GifView mGvEgg;
    private EggListener eggListener;
    LinearLayout mLlContent;
    /**
     * Product id sent as "pid" in the encoded crackegg request body.
     */
    private String mPid;
    /**
     * Set on the first egg tap and never cleared, so only one request and one animation run per
     * dialog, even if more eggs are tapped while it is pending.
     */
    private boolean isChecked=false;

    public CrackEggDialog(Activity context, String id) {
        super(context, R.style.dialog_transparent);
        mContext = context;
        mPid = id;
    }


    public void setEggListener(EggListener listener) {
        eggListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_painted_egg);
        initView();
    }


    private void initView() {
        mLlContent = (LinearLayout) findViewById(R.id.ll_content);
        mIvEgg = (ImageView) findViewById(R.id.iv_egg);
        mGvEgg = (GifView) findViewById(R.id.iv_egg_gif);
        mIvEgg1 = (ImageView) findViewById(R.id.iv_egg1);
        mIvEgg2 = (ImageView) findViewById(R.id.iv_egg2);
        mIvEgg3 = (ImageView) findViewById(R.id.iv_egg3);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvBtn = (TextView) findViewById(R.id.iv_btn);
        mTvText = (TextView) findViewById(R.id.tv_egg_text);
        mIvEgg1.setOnClickListener(this);
        mIvEgg2.setOnClickListener(this);
        mIvEgg3.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvBtn.setOnClickListener(this);
        // The central egg and both buttons start INVISIBLE, keeping their layout space, until the
        // animation reveals them.
        mIvEgg.setVisibility(View.INVISIBLE);
        mIvClose.setVisibility(View.INVISIBLE);
        mIvBtn.setVisibility(View.INVISIBLE);

    }

    private void showEggData(ImageView view,TextView textView,String data) {
        view.setImageResource(R.drawable.goldenegg_open);
        textView.setText(data);
        textView.setVisibility(View.VISIBLE);
    }

    private void loadEgg(final ImageView view) {
        if (isChecked){
            return;
        }
        isChecked=true;

        // The pid is put into a params map, turned into JSON and wrapped by
        // PostIdRequestDataUtils; its AESdata, id, timestamp and sign fields become the request
        // arguments.
        PostIdRequestDataUtils postData = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("pid", mPid).params2Json());
        ApiUtils.request(ApiUtils.getApiInterface().crackegg(postData.AESdata,postData.id,postData.timestamp,postData.sign), new BaseSubscriber<CrackEgg>() {
            @Override
            public void onError(Throwable e) {
                // A failed request still plays the animation; mEggData stays null so the no-prize
                // text is shown.
                startAnim(view);
                super.onError(e);
            }

            @Override
            public void onNext(CrackEgg egg) {
                // The result is stored before animating so the reward step at the end of the
                // animation can read it.
                mEggData = egg;
                startAnim(view);
            }
        });
    }

    /**
     * Last crackegg result; null when no response arrived, and passed unchanged to eggBuy.
     */
    private CrackEgg mEggData;

    private void startAnim(final ImageView egg) {
        // The centre egg is moved on top of the tapped egg. topMargin is relative to the parent's
        // top and leftMargin to the parent's left. Example: egg top 900 and parent top 100
        // give topMargin 800.
        ViewGroup viewGroup = (ViewGroup) mIvEgg.getParent();
        Rect rectf = new Rect();
        viewGroup.getGlobalVisibleRect(rectf);
        int parentY = rectf.top;
        int parentX = rectf.left;
        Rect eggFirst = new Rect();
        egg.getGlobalVisibleRect(eggFirst);
        final int eggStartX = eggFirst.left;
        final int eggStartY = eggFirst.top;
        Rect eggEnd = new Rect();
        mIvEgg.getGlobalVisibleRect(eggEnd);
        // Read before the layout params change, so eggX/eggY is the central egg's original
        // position, the end point of the move.
        final int eggX = eggEnd.left;
        final int eggY = eggEnd.top;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvEgg.getLayoutParams();
        params.topMargin = eggStartY - parentY;
        params.leftMargin = eggStartX - parentX;
        // Dropping CENTER_IN_PARENT lets the new margins place the central egg over the tapped
        // one, which is then hidden.
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        mIvEgg.setLayoutParams(params);
        mIvEgg.setVisibility(View.VISIBLE);
        egg.setVisibility(View.GONE);

        // Translations are relative to the new margin position, so the egg travels the distance
        // between the two eggs. Example: tapped egg left 100 and central egg left 400 give
        // translationX 0 to 300, ending at 400.
        ObjectAnimator open1 = ObjectAnimator.ofFloat(mIvEgg, "translationX", new float[]{0f, eggX - eggStartX});
        open1.setDuration(500);
        ObjectAnimator open2 = ObjectAnimator.ofFloat(mIvEgg, "translationY", new float[]{0f, eggY - eggStartY});
        open2.setDuration(500);
        ObjectAnimator open3 = ObjectAnimator.ofFloat(mIvEgg, "scaleX", 0.8f, 1.3f);
        open3.setDuration(500);
        ObjectAnimator open4 = ObjectAnimator.ofFloat(mIvEgg, "scaleY", 0.8f, 1.3f);
        open4.setDuration(500);
        // All five animators last 500 ms and run together; the egg row fades out while the egg
        // grows from 0.8 to 1.3 scale.
        ObjectAnimator open5 = ObjectAnimator.ofFloat(mLlContent, "alpha", 1f, 0);
        open5.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(open1, open2, open3, open4, open5);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the move, the row and the moving egg are hidden and the GIF view takes
                // their place.
                mLlContent.setVisibility(View.INVISIBLE);
                mIvEgg.setVisibility(View.INVISIBLE);
                mGvEgg.setVisibility(View.VISIBLE);


                mGvEgg.setGifResource(R.drawable.egg_po);
                mGvEgg.play();
                // This ValueAnimator only times the GIF: its values are unused, and its end 1400
                // ms later pauses the GIF and shows the reward.
                ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
                va.setDuration(1400);
                //显示奖励
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mGvEgg.pause();
                        mGvEgg.setVisibility(View.GONE);
                        mIvEgg.setScaleY(2f);
                        mIvEgg.setScaleX(2f);
                        mIvEgg.setVisibility(View.VISIBLE);
                        mIvEgg.setImageResource(R.drawable.goldenegg_open);
                        if (mEggData != null) {
                            // Price is divided by 100 before formatting; for example 1250 becomes
                            // 12.5, which getDecimal and the d_x string then format.
                            showEggData(mIvEgg, mTvText, AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(mEggData.getPrice()/100.0)));
                        }else{
                            showEggData(mIvEgg, mTvText, AndriodUtils.getString(R.string.egg_not));
                        }
                        startShowBtn();
                    }
                });
                va.start();
            }
        });
    }


    /**
     * Runs after the reward is shown, so close and buy appear only once the result text is set;
     * each fade lasts 500 ms.
     */
    private void startShowBtn() {
        mIvClose.setAlpha(0f);
        mIvBtn.setAlpha(0f);
        mIvClose.setVisibility(View.VISIBLE);
        mIvBtn.setVisibility(View.VISIBLE);
        ObjectAnimator open1 = ObjectAnimator.ofFloat(mIvClose, "alpha", new float[]{0f, 1f});
        open1.setDuration(500);
        ObjectAnimator open2 = ObjectAnimator.ofFloat(mIvBtn, "alpha", new float[]{0f, 1f});
        open2.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(open1, open2);
        // The buttons are VISIBLE at alpha 0 from the start and fade in after this 1000 ms delay.
        set.setStartDelay(1000);
        set.start();

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void startPo() {
    }


    /**
     * Builds an 800 ms shake on the central egg: CycleInterpolator(5) repeats the 5 px move five
     * times, about 160 ms per cycle, and the given listener receives its events.
     */
    private void shakeAnim(final Animation.AnimationListener listener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(-5, 5, 5, -5);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(5);
        translateAnimation.setInterpolator(cycleInterpolator);
        translateAnimation.setDuration(800);
        translateAnimation.setAnimationListener(listener);
        mIvEgg.setAnimation(translateAnimation);
        startPo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_egg1:
                loadEgg(mIvEgg1);
                break;
            case R.id.iv_egg2:
                loadEgg(mIvEgg2);
                break;
            case R.id.iv_egg3:
                loadEgg(mIvEgg3);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            // Buy passes mEggData, which is null after a failed request, then dismisses whether or
            // not a listener is set.
            case R.id.iv_btn:
                if (eggListener!=null){
                    eggListener.eggBuy(mEggData);
                }
                dismiss();
                break;
        }

    }

    public interface EggListener {
        public void eggBuy(CrackEgg egg);
    }
}
