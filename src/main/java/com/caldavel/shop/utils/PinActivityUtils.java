/*
 * Holds the helpers for a group-buy detail screen: one-time guide overlays, animations that move
 * or flip TextViews, parsing of one pipe-separated rank entry, and launchers for four dialogs tied
 * to the same product id. The constructor captures the Activity and pid, which every dialog launch
 * and guide uses. The guide flags are per-instance state, so each guide shows at most once for a
 * given PinActivityUtils object. Most animation methods place a spare overlay view over a source
 * view by setting its margins from on-screen coordinates, animate its translation and scale, and
 * swap the visibility of source and overlay at the end. OrderBean and OrderState carry order data
 * through a Parcel.
 */
package com.caldavel.shop.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.PinResultBean;
import com.caldavel.shop.bean.databean.RanksBean;
import com.caldavel.shop.view.ShineTextView;
import com.caldavel.shop.view.dialog.CrackEggDialog;
import com.caldavel.shop.view.dialog.PricingLuckerDialog;
import com.caldavel.shop.view.dialog.PricingResultDialog;
import com.caldavel.shop.view.dialog.RedPacketDialog;
import com.caldavel.shop.view.particlebreak.ExplosionField;
import com.caldavel.shop.view.shieldinglayer.GuideHelper;

/**
 * 说明 :拼购详情操作类
 */
public class PinActivityUtils {

    /**
     * Product id passed into every dialog constructor below.
     */
    private String mPid;
    /**
     * Each guide flag becomes true only after its guards pass and is never reset, so each guide
     * shows at most once per instance.
     */
    private boolean isGuidePlus;//加减按钮引导
    private boolean isGuideMyRecord;//砍价历史记录引导
    private boolean isGuideAllRecord;//全部砍价记录引导
    private boolean isGuideDetails;//详情引导

    /**
     * Activity used as context for dialogs, guides, resources and the isFinishing checks.
     */
    private Activity mContext;

    ExplosionField explosionField;


    public interface OnEndListener {
        void end();
    }

    /**
     * Takes the pid and activity and calls ExplosionField.attach2Window once per instance, so each
     * new instance makes its own call.
     */
    public PinActivityUtils(Activity context, String pid) {
        mPid = pid;
        mContext = context;
        explosionField = ExplosionField.attach2Window(context);

    }

    /**
     * @param shareView        //分享按钮
     * @param detailsView      //商品详情
     * @param priceView        //价格
     * @param rechargeView     //充值
     */
    public void showGuideDetails(View shareView, View detailsView, View priceView, View rechargeView) {
        // The guard order matters: the flag stops repeats, isFinishing skips building an overlay
        // for an Activity that is closing, and a null share view returns before the flag is set,
        // so a later call can still show the guide.
        if (isGuideDetails) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        if (shareView == null) {
            return;
        }
        isGuideDetails = true;
        // Four pages are added in this order, share, details, price and recharge; each TipData
        // pairs a hint drawable with its target view and a gravity, and setLocation gives an x/y
        // offset.
        GuideHelper guideHelper = new GuideHelper(mContext);
        GuideHelper.TipData tip1 = new GuideHelper.TipData(R.drawable.guide_p_share, Gravity.BOTTOM, shareView);
        tip1.setParentGravity(GuideHelper.RIGHT);
        tip1.setLocation(-15, 5);

        GuideHelper.TipData tip2 = new GuideHelper.TipData(R.drawable.guide_p_details, Gravity.TOP, detailsView);
        tip2.setParentGravity(GuideHelper.RIGHT);
        // The details and recharge pages also pass a background drawable through setViewBg.
        tip2.setViewBg(mContext.getResources().getDrawable(R.drawable.btn_circ_white));
        tip2.setLocation(-15, -5);

        GuideHelper.TipData tip3 = new GuideHelper.TipData(R.drawable.guide_p_price, Gravity.BOTTOM, priceView);
        tip3.setLocation(5, 5);

        GuideHelper.TipData tip4 = new GuideHelper.TipData(R.drawable.guide_p_recharge, Gravity.BOTTOM, rechargeView);
        tip4.setParentGravity(GuideHelper.RIGHT);
        tip4.setViewBg(mContext.getResources().getDrawable(R.drawable.bg_solid_white));
        tip4.setLocation(-15, 5);

        guideHelper.addPage(tip1);
        guideHelper.addPage(tip2);
        guideHelper.addPage(tip3);
        guideHelper.addPage(tip4);
        guideHelper.show(false);
    }

    /**
     * @param view //加减按钮引导
     */
    public void showGuidePlus(View view) {
        if (isGuidePlus) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        if (view == null) {
            return;
        }
        // As in showGuideDetails, the flag is set only after every guard has passed.
        isGuidePlus = true;
        GuideHelper mGuide = new GuideHelper(mContext);
        GuideHelper.TipData tipx = new GuideHelper.TipData(R.drawable.guide_price_plus, Gravity.TOP, view);
        tipx.setParentGravity(GuideHelper.TAGRET_RIGHT);
        // The offsets are given in dp and converted to pixels, so the hint keeps the same position
        // across densities; for example, 35dp is about 70px at density 2.
        int top = AndriodUtils.dip2px(mContext, 35);
        int left = AndriodUtils.dip2px(mContext, 25);
        tipx.setLocation(left, top);
        mGuide.addPage(tipx);
        mGuide.show(false);

    }

    /**
     * 抛物线动画
     *
     * @param mTvPrice //起点文字 从这个位置过去
     * @param v        //终点
     * @param mTvGuZhi //执行动画的文字
     */
    public void animParabola(TextView mTvPrice, TextView v, TextView mTvGuZhi) {


        // The parent of mTvGuZhi serves as the reference frame: its global top turns screen
        // coordinates into a top margin, and the overlay must use MarginLayoutParams or the cast
        // fails.
        ViewGroup decorView = (ViewGroup) mTvGuZhi.getParent();
        Rect rect = new Rect();
        decorView.getGlobalVisibleRect(rect);
        int top = rect.top;
        int left;
        int titleTop;


        Rect rect1 = new Rect();
        mTvPrice.getGlobalVisibleRect(rect1);

        // The overlay starts exactly over mTvPrice: topMargin is mTvPrice's global top minus the
        // parent's global top, and leftMargin is mTvPrice's global left used unchanged.
        left = rect1.left;
        titleTop = rect1.top;


        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvGuZhi.getLayoutParams();
        layoutParams.topMargin = titleTop - top;
        layoutParams.leftMargin = left;
        mTvGuZhi.setLayoutParams(layoutParams);

        // Color, text and pixel text size are copied so the flying copy looks the same as the
        // source.
        mTvGuZhi.setTextColor(mTvPrice.getTextColors());
        mTvGuZhi.setText(mTvPrice.getText());
        mTvGuZhi.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTvPrice.getTextSize());


        Rect rect2 = new Rect();
        v.getGlobalVisibleRect(rect2);
        int left1 = rect2.left;
        int right = rect2.right;
        int titleTop1 = rect2.top;
        // The target x centres a box as wide as mTvPrice inside v; for example, if v spans 100 to
        // 300 and mTvPrice is 80 wide, toLeft = 100 + (200 - 80) / 2 = 160.
        int toLeft = left1 + (right - left1 - mTvPrice.getWidth()) / 2;
        int toTop = titleTop1;

        // Offsets are measured from the overlay's start; continuing the example with left = 40,
        // offsetX = -(40 - 160) = 120, and offsetY is v's top minus the source top.
        int offsetX = -(left - toLeft);
        int offsetY = toTop - titleTop;

        // The source is hidden while the copy flies, so only one price shows at a time.
        mTvGuZhi.setVisibility(View.VISIBLE);
        mTvPrice.setVisibility(View.INVISIBLE);
        // A linear x motion combined with an accelerating y motion gives the curved path; all four
        // animators last 900 ms.
        ObjectAnimator x = ObjectAnimator.ofFloat(mTvGuZhi, "translationX", 0, offsetX).setDuration(900);
        x.setInterpolator(new LinearInterpolator());

        ObjectAnimator y = ObjectAnimator.ofFloat(mTvGuZhi, "translationY", 0, offsetY).setDuration(900);
        y.setInterpolator(new AccelerateInterpolator());

        // Scale goes from 0.5 to 2 and back to 1, so the copy lands at its normal size.
        ObjectAnimator x1 = ObjectAnimator.ofFloat(mTvGuZhi, "scaleX", 0.5f, 2f, 1.0f).setDuration(900);
        x1.setInterpolator(new LinearInterpolator());

        ObjectAnimator y1 = ObjectAnimator.ofFloat(mTvGuZhi, "scaleY", 0.5f, 2f, 1.0f).setDuration(900);
        y1.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(x, y, x1, y1);
        animatorSet.start();
        // The listener is added after start(), but the end callback comes 900 ms later, so it
        // still runs: it restores the source and hides the copy.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTvGuZhi.setVisibility(View.INVISIBLE);
                mTvPrice.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 模拟翻开扑克牌
     *
     * @param tv                   牌
     * @param backOfPokerSource    //背面
     * @param frontOfPokerSource   //正面
     * @param frontOfPokerBgSource //正面文字
     */
    public void drawPoker(final TextView tv, final int backOfPokerSource, final int frontOfPokerSource, final String frontOfPokerBgSource) {
        // The card first shows its back with no text; the front drawable and text are set only in
        // back_scale's end callback, and then front_scale runs, so the face changes between the
        // two animations.
        tv.setBackgroundResource(backOfPokerSource);
        tv.setText("");
        Animation mBackScaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.back_scale);

        mBackScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                tv.setBackgroundResource(frontOfPokerSource);
                tv.setText(frontOfPokerBgSource);
                tv.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.front_scale));
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tv.startAnimation(mBackScaleAnimation);

    }

    /**
     * 解析底部砍价排行榜信息
     */
    public RanksBean paresRankInfo(final String item, int index, String pid, long endTime) {
        // Null or empty input returns null; any other input returns a bean that carries pid and
        // endTime.
        if (TextUtils.isEmpty(item)) {
            return null;
        }
        // Fields are uid|uppriceNum|avatar|nickname|time|city, and missing trailing fields are
        // left unset; for example, "u7|3|img|nick" sets uid, count 3, avatar and nickname, but no
        // time or city. A non-numeric field 1 or field 4 throws NumberFormatException to the
        // caller.
        String[] arr = item.split("\\|");
        RanksBean ranksBean = new RanksBean();
        ranksBean.setPid(pid);
        ranksBean.setEndTime(endTime);
        if (arr == null) {
            return ranksBean;
        }
        if (arr.length > 0) {
            ranksBean.setUid(arr[0]);
        }
        if (arr.length > 1) {
            ranksBean.setUppriceNum(Integer.parseInt(arr[1]));
        }
        if (arr.length > 2) {
            ranksBean.setAvatar(arr[2]);
        }
        if (arr.length > 3) {
            ranksBean.setNickname(arr[3]);
        }
        if (arr.length > 4) {
            ranksBean.setTime(Long.parseLong(arr[4]));
        }

        if (arr.length > 5) {
            ranksBean.setCity(arr[5]);
        }

        return ranksBean;
    }

    /**
     * 插价
     */
    public void showChaJia(PinActivityUtils.OrderBean bean) {
        // Each of the four dialog launchers builds a new dialog with the stored activity and pid,
        // passes in its data or listener, and shows it at once.
        PricingLuckerDialog pricingLuckerDialog = new PricingLuckerDialog(mContext, mPid);
        pricingLuckerDialog.setBean(bean);
        pricingLuckerDialog.show();
    }

    /**
     * 砸金蛋
     */
    public void showPaintedEgg(CrackEggDialog.EggListener listener) {
        CrackEggDialog crackEggDialog = new CrackEggDialog(mContext, mPid);
        crackEggDialog.setEggListener(listener);
        crackEggDialog.show();
    }

    /*
     *红包墙
     */
    public void showRedWars(int money, RedPacketDialog.RedPacketListener redPacketListener) {
        RedPacketDialog redPacketDialog = new RedPacketDialog(mContext, mPid, money);
        redPacketDialog.setRedPacketListener(redPacketListener);
        redPacketDialog.show();
    }

    /**
     * 对话框
     */

    public void showResult(PinResultBean bean) {
        PricingResultDialog pricingResultDialog = new PricingResultDialog(mContext, mPid);
        pricingResultDialog.setBean(bean);
        pricingResultDialog.show();
    }

    /**
     * Puts mTvExp over mTvPrice, then runs two 800 ms phases: first it rises and grows, then it
     * grows to 3x while fading with shine on, and it is hidden at the end.
     */
    public void animExp(TextView mTvPrice, ShineTextView mTvExp, View rootV) {

        int[] windowLoc = new int[2];
        rootV.getLocationOnScreen(windowLoc);

        // topMargin is mTvPrice's y in the window minus rootV's y on the screen; leftMargin is
        // mTvPrice's x in the window.
        int topY = windowLoc[1];


        int[] globalLoc = new int[2];
        mTvPrice.getLocationInWindow(globalLoc);
        int targetX = globalLoc[0];
        int targetY = globalLoc[1];


        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTvExp.getLayoutParams();
        layoutParams.topMargin = targetY - topY;
        layoutParams.leftMargin = targetX;
        mTvExp.setLayoutParams(layoutParams);

        mTvExp.setVisibility(View.VISIBLE);
        mTvExp.setAlpha(1);
        mTvExp.setText(mTvPrice.getText());

        //min向max飞的时候变大
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mTvExp, "translationY", 0, -((targetY - windowLoc[1])/ 2));
        // The first phase lifts the view by half the computed margin; for example, targetY 600 and
        // root top 100 give translationY from 0 to -250, while the scale grows from 0.5 to 1.5.
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mTvExp, "scaleX", 0.5f, 1.5f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mTvExp, "scaleY", 0.5f, 1.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);

        animatorSet.setDuration(800);
        animatorSet.start();

        //飞的时候爆  3倍
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mTvExp, "scaleX", 1.5f, 3.0f).setDuration(800);
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(mTvExp, "scaleY", 1.5f, 3.0f).setDuration(800);
        ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(mTvExp, "alpha", 1.0f, 0.1f).setDuration(800);
        AnimatorSet animatorSet9 = new AnimatorSet();
        animatorSet9.playTogether(objectAnimator, objectAnimator8, objectAnimator5);
        // Both sets are started here; the second one's 800 ms delay equals the first one's
        // duration, so the burst begins as the rise ends.
        animatorSet9.setStartDelay(800);
        animatorSet9.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mTvExp.setShine(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mTvExp.setShine(false);
                mTvExp.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet9.start();


    }

    //砍价加减动画
    public void startPriceChangeAnimtion(final View mTvExp) {
        // A null view is ignored; otherwise the view is visible only while anim_price_change runs
        // and is hidden when it ends.
        if (mTvExp == null) {
            return;
        }
        Animation mAddPriceChangeAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_price_change);
        mAddPriceChangeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mTvExp != null) {
                    mTvExp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mTvExp != null) {
                    mTvExp.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mTvExp.startAnimation(mAddPriceChangeAnim);
    }

    public void animMyRank(TextView tv, final TextView v) {
        // v's parent is the reference frame: v is placed over tv through margins from window
        // coordinates, and leftover translation and scale are cleared before the new run.
        ViewGroup decorView = (ViewGroup) v.getParent();
        int[] windowLoc = new int[2];
        decorView.getLocationInWindow(windowLoc);

        int topY = windowLoc[1];


        int[] globalLoc = new int[2];
        tv.getLocationInWindow(globalLoc);
        int targetX = globalLoc[0];
        int targetY = globalLoc[1];


        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        layoutParams.topMargin = targetY - topY;
        layoutParams.leftMargin = targetX;
        v.setLayoutParams(layoutParams);

        v.setTextColor(tv.getTextColors());
        v.setText(tv.getText());
        v.setTranslationY(0);
        v.setTranslationX(0);
        v.setScaleY(1);
        v.setScaleX(1);

        //min向max飞的时候变大
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(v, "scaleX", 0.8f, 1.5f).setDuration(500);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(v, "scaleY", 0.8f, 1.5f).setDuration(500);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(v, "translationY", 0, -20).setDuration(500);

        // Phase one lasts 500 ms, lifting the view 20 px and growing it from 0.8 to 1.5; phase two
        // starts after a 500 ms delay and bounces back to rest at scale 1.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator2, objectAnimator3, translationY);
        animatorSet.start();

        //飞回原位的时候缩小
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1.5f, 1.0f).setDuration(500);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(v, "scaleY", 1.5f, 1.0f).setDuration(500);
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(v, "translationY", -20, 0).setDuration(500);

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.setStartDelay(500);
        animatorSet1.playTogether(objectAnimator, objectAnimator1, translationY1);
        animatorSet1.setInterpolator(new BounceInterpolator());
        // The visibility swap happens in phase two's callbacks: the copy shows and tv hides at its
        // start, and the reverse happens at its end.
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                v.setVisibility(View.VISIBLE);
                tv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.INVISIBLE);
                tv.setVisibility(View.VISIBLE);
            }
        });
        animatorSet1.start();
    }

    /**
     * Each constant carries a string code through getValue(); the Parcel code uses name() instead
     * of this code.
     */
    public enum OrderState {
        Luck("3"), QunGou("2"), Egg("1");
        String value;

        OrderState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 订单实体类
     */
    public static class OrderBean implements Parcelable {

        public String goodsName;
        public String goodsUrl;
        public int luckPrice;
        public String contentText;
        public OrderState mState;
        public String pid;
        public int YaJing;


        /**
         * luckPrice minus deposit, with no clamping; for example, 500 and 100 give 400, and a
         * larger deposit gives a negative total.
         */
        public int getTotal() {
            return luckPrice - deposit;
        }

        public int deposit;
        public int price;//插价时当做手动插价的钱带过去展示

        /**
         * Reads fields in the same order writeToParcel writes them; changing one side alone would
         * misread every later field.
         */
        protected OrderBean(Parcel in) {
            goodsName = in.readString();
            goodsUrl = in.readString();
            luckPrice = in.readInt();
            contentText = in.readString();
            pid=in.readString();
            deposit=in.readInt();
            YaJing=in.readInt();
            price=in.readInt();
            String state = in.readString();
            // mState travels as its enum name, and null is kept as null; a name that matches no
            // constant makes valueOf throw IllegalArgumentException.
            mState = state == null ? null : OrderState.valueOf(state);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goodsName);
            dest.writeString(goodsUrl);
            dest.writeInt(luckPrice);
            dest.writeString(contentText);
            dest.writeString(pid);
            dest.writeInt(deposit);
            dest.writeInt(YaJing);
            dest.writeInt(price);
            dest.writeString(mState == null ? null : mState.name());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable creator used to rebuild single beans and arrays from a Parcel.
         */
        public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
            @Override
            public OrderBean createFromParcel(Parcel in) {
                return new OrderBean(in);
            }

            @Override
            public OrderBean[] newArray(int size) {
                return new OrderBean[size];
            }
        };

        /**
         * The no-arg constructor leaves every field at its default for callers to fill in.
         */
        public OrderBean() {
        }
    }
}
