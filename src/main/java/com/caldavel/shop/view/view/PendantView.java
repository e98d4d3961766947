/*
 * Shows one ranking entry (title with a count, avatar, nickname, time) above a column of bar
 * blocks whose number follows the rank level, with a pulsing sticker at level 1. setData keeps the
 * previous entry in mPreData, and when the uid changes it first explodes the avatar through
 * ExplosionField, then refreshes the text and image. setLevel picks a target block count and hands
 * it to initBlocks. initBlocks grows or shrinks the column one animated block at a time, and each
 * chain ends with a bounce of the entity row. initData must run after layout: it derives
 * blockHeight from the measured size and clears the column, so the next setLevel rebuilds it at
 * the new size.
 */
package com.caldavel.shop.view.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.RanksBean;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.view.particlebreak.ExplosionField;

/**
 * 排榜挂件View
 */

public class PendantView extends LinearLayout{
    private String TAG = getClass().getSimpleName();
    /**
     * Rank level; 1 shows the halo and six blocks, -1 means there is no data.
     */
    private int level = 5;

    /**
     * Built once on the first startHaloAnim and reused afterwards; it is only cancelled, never
     * rebuilt.
     */
    AnimatorSet mHaloAnim;
    /**
     * Content height seen by the last initData, so repeated calls at an unchanged size return
     * early.
     */
    int mHeight;


    private Context mContext;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_rank)
    LinearLayout mLlRank;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.iv_sticker)
    ImageView mIvSticker;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.ll_entity)
    LinearLayout mLlEntity;
    /**
     * Drawable for each block; 0 leaves the blocks without an image.
     */
    private int mBlockResId;

    private RanksBean mData;
    private RanksBean mPreData;//上个挂件数据
    /**
     * Last height written to mLlRank: the block count times (blockHeight + 1dp).
     */
    private int mRanksHeight;
    /**
     * Height of one block in px: 8dp from init until initData recomputes it; a block is five times
     * as wide as it is high.
     */
    private int blockHeight;
    private int blockCount;//目标block数量
    /**
     * Horizontal margin in px, subtracted twice from the width when initData caps blockHeight.
     */
    private int marginLR;

    public PendantView(Context context) {
        this(context, null);
    }


    public PendantView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The layout is inflated and bound before init, so the bound views exist before any setData or
     * setLevel call.
     */
    public PendantView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        init();
    }

    private void initView() {
        inflate(mContext, R.layout.view_pendant, this);
        ButterKnife.bind(this);
    }

    /**
     * A null argument is ignored, so mData only becomes null again if it was never set.
     */
    public void setData(RanksBean data){
        if(data == null){
            return;
        }
        mPreData = mData;
        mData = data;


        // On the first call mPreData is null, so there is no explosion; with the same uid the view
        // is refreshed in place.
        if(mPreData != null && mData !=  null && !TextUtils.equals(mPreData.getUid(),mData.getUid())){
            downAnim(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The real avatar is hidden while its particles fly, and shown again with the
                    // new data once they finish.
                    mIvAvatar.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mIvAvatar.setVisibility(VISIBLE);
                    updateUi(false);
                }
            });
        }else {
            updateUi(false);
        }
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * With forceUpdate the block column is emptied, so a later initBlocks sees zero children and
     * adds every block again at the current blockHeight.
     */
    private void updateUi(boolean forceUpdate) {
        if(forceUpdate){
            mLlRank.removeAllViews();
        }

        if(mData == null){
            // Without data the level becomes -1, which leaves one block and hides the name and
            // title.
            setLevel(-1);
        }else{
            mTvTitle.setText(AndriodUtils.formatText(R.string.x_ci, mData.getUppriceNum()));

            AndriodUtils.onLoadHttpImage(mContext,mData.getAvatar(),mIvAvatar,R.drawable.default_avatar);
            mTvName.setText(mData.getNickname());
            // The time is in seconds; the 1000L makes the millisecond product a long before
            // formatting.
            String timeFormat = AndriodUtils.getFormatTime("HH:mm:ss",mData.getTime() * 1000L);
            mTvDate.setText(timeFormat);
        }
    }

    private void init(){
        blockHeight = AndriodUtils.dip2px(mContext, 8);
        marginLR = AndriodUtils.dip2px(mContext, 3);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The halo repeats without end, so it is cancelled when the view leaves the window.
        hideHaloAnim();
        super.onDetachedFromWindow();
    }

    public int getLevel() {
        return level;
    }

    /**
     * Shows the sticker and starts the shared set unless it is already running.
     */
    private void startHaloAnim() {
        mIvSticker.setVisibility(VISIBLE);
        if(mHaloAnim != null && mHaloAnim.isRunning()){
            return;
        }
        if(mHaloAnim == null){
            // Over 2s, X and Y scale go from 0.75 to 1 while alpha drops from 1 to 0.7, restarting
            // forever, which gives a pulse.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(mIvSticker,"scaleX",0.75f,1f).setDuration(2000);
            anim1.setRepeatMode(ObjectAnimator.RESTART);
            anim1.setRepeatCount(ObjectAnimator.INFINITE);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mIvSticker,"scaleY",0.75f,1f).setDuration(2000);
            anim2.setRepeatMode(ObjectAnimator.RESTART);
            anim2.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator anim3 = ObjectAnimator.ofFloat(mIvSticker,"alpha",1f,0.7f).setDuration(2000);
            anim3.setRepeatMode(ObjectAnimator.RESTART);
            anim3.setRepeatCount(ObjectAnimator.INFINITE);

            mHaloAnim = new AnimatorSet();
            mHaloAnim.playTogether(anim1,anim2,anim3);
        }
        mHaloAnim.start();
    }

    private void hideHaloAnim() {
        // The sticker is hidden even when no animation exists yet.
        mIvSticker.setVisibility(INVISIBLE);
        if(mHaloAnim != null && mHaloAnim.isRunning()){
            mHaloAnim.cancel();
        }
    }

    /**
     * Stores the level first, because initBlocks reads the field to decide whether the name and
     * title are shown.
     */
    public void setLevel(int level) {
        this.level = level;
        if(level == 1){
            startHaloAnim();
        }else {
            hideHaloAnim();
        }
        levelUi(level);
    }

    /**
     * Maps level to block count: 1→6, 2→4, 3→3, 4→2, and any other value (including -1 and 5)→1.
     * Nothing happens before mLlRank is bound.
     */
    private void levelUi(int level) {
        if(mLlRank!= null){

        }else {
            return;
        }
        switch (level){
            case 1:
                initBlocks(6);
                break;
            case 2:
                initBlocks(4);
                break;
            case 3:
                initBlocks(3);
                break;
            case 4:
                initBlocks(2);
                break;
            default:
                initBlocks(1);
                break;
        }
    }

    private void initBlocks(int count) {
        if(mLlRank == null){
            return;
        }

        // Only the no-data case (level -1, one block) hides the name and title.
        if(count == 1 && level == -1){
            mTvName.setVisibility(GONE);
            mTvTitle.setVisibility(GONE);
        }else {
            mTvName.setVisibility(VISIBLE);
            mTvTitle.setVisibility(VISIBLE);
        }

        blockCount = count;

        // Example: 2 blocks shown and level 2 wanted (4), so diff is 2: the column is cleared and
        // rebuilt from 0 up to 4.
        int diff = count - mLlRank.getChildCount();
        if(diff > 0){
            // Growing always restarts from an empty column rather than adding to the blocks
            // already there.
            mLlRank.removeAllViews();
            addAnim();
        }else if(diff < 0){
            subsAnim();
        }else {

            // With an unchanged count and data equal to the previous entry, the bounce is skipped.
            if(mData != null && mData.equals(mPreData)){
                return;
            }

            avatarAnim();
        }
    }

    /**
     * Adds one block, pops it in, and calls itself again from onAnimationEnd until the count
     * reaches blockCount; then it bounces the avatar.
     */
    private void addAnim() {
        if(blockCount <= mLlRank.getChildCount()){
            return;
        }
        addBlockView();

        // Child 0 is the block just added, because addBlockView inserts at index 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mLlRank.getChildAt(0),"scaleY",0.2f,1.0f).setDuration(100);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(mLlRank.getChildCount() == blockCount){
                    avatarAnim();
                }else{
                    addAnim();
                }
            }
        });
        anim.start();
    }

    /**
     * Shrinks the top block to zero height; removeBlockView then removes it and decides whether to
     * continue.
     */
    private void subsAnim() {
        if(blockCount >= mLlRank.getChildCount()){
            return;
        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(mLlRank.getChildAt(0),"scaleY",1.0f,0.0f).setDuration(100);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeBlockView();
            }
        });
        anim.start();
    }

    private synchronized void addBlockView() {
        if(blockCount <= mLlRank.getChildCount()){
            return;
        }

        // The column is sized for one more block, each taking blockHeight plus a 1dp top margin.
        // Example: blockHeight 20px, 1dp = 3px, 2 existing children → 69px.
        mRanksHeight = (blockHeight + AndriodUtils.dip2px(mContext,1)) * (mLlRank.getChildCount() + 1);
        ViewGroup.LayoutParams layoutParams = mLlRank.getLayoutParams();
        layoutParams.height =  mRanksHeight;
        mLlRank.setLayoutParams(layoutParams);

        View view = generBlock();
        mLlRank.addView(view,0);

        // LinearLayout gives its children LinearLayout.LayoutParams, a MarginLayoutParams, so this
        // cast holds after addView.
        ViewGroup.MarginLayoutParams lParams = (MarginLayoutParams)view.getLayoutParams();
        lParams.topMargin = AndriodUtils.dip2px(mContext,1);
        lParams.width = blockHeight * 5;
        lParams.height = blockHeight;
        view.setLayoutParams(lParams);
    }

    private synchronized void removeBlockView() {
        if(blockCount >= mLlRank.getChildCount()){
            return;
        }

        // Removes the top block, the one subsAnim just shrank.
        mLlRank.removeViewAt(0);

        int childCount = mLlRank.getChildCount();

        mRanksHeight = (blockHeight + AndriodUtils.dip2px(mContext,1)) * childCount;
        ViewGroup.LayoutParams layoutParams = mLlRank.getLayoutParams();
        layoutParams.height =  mRanksHeight;
        mLlRank.setLayoutParams(layoutParams);

        // Stops with a bounce once the target count is reached; otherwise it shrinks the next
        // block.
        if(blockCount >= childCount){
            avatarAnim();
        }else {
            subsAnim();
        }


    }


    private void avatarAnim() {
        // Lifts the entity row by an eighth of the avatar height and drops it back with a bounce,
        // over 600ms after a 200ms delay.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mLlEntity,"translationY",0,-mIvAvatar.getHeight()/8,0).setDuration(600);
        anim.setStartDelay(200);
        anim.setInterpolator(new BounceInterpolator());
        anim.start();
    }

    private View generBlock() {
        ImageView block = new ImageView(mContext);
        if(mBlockResId != 0){
            block.setImageResource(mBlockResId);
        }
        return block;
    }

    public void downAnim(AnimatorListenerAdapter listener) {
        // mContext must be an Activity, or the cast throws; the listener receives the explosion's
        // start and end.
        ExplosionField explosionField = ExplosionField.attach2Window((Activity) mContext);
        explosionField.setListener(listener);
        explosionField.explode(mIvAvatar);
    }

    public void setBloackResId(int bloackResId) {
        mBlockResId = bloackResId;
    }

    /**
     * Reads the measured height, so it does nothing useful before layout.
     */
    public void initData() {
        int height = getHeight() - getPaddingTop()  - getPaddingBottom();
        if(height ==  mHeight){
            return;
        }

        Log.d(TAG,"当前高度:" + height + ",上次高度:" + mHeight);
        if(height !=  mHeight){//数据重新加载
            mHeight = height;
        }

        //计算展开block大小
        blockHeight =  (height - mLlEntity.getHeight() - mTvDate.getHeight() - mTvTitle.getHeight() - AndriodUtils.dip2px(mContext,13))/6 - AndriodUtils.dip2px(mContext,1);
        // Worked example: height 300, entity 100, date 20, title 20, 13dp = 39px, 1dp = 3px →
        // (300-140-39)/6 - 3 = 17. Six rows of blocks must fit the remaining space; below 5px the
        // value is raised to 5.
        if(5 > blockHeight){//最小5
            blockHeight =  5;
        }

        // Blocks are five times their height in width, so blockHeight is capped at a fifth of the
        // width minus both margins; a width of 300 with 9px margins gives at most 56.
        int width = (getWidth() - marginLR * 2 );
        int max = width/ 5;
        if(max < blockHeight ){//最大为宽度的五分之一
            blockHeight =  max;
        }

        updateUi(true);
    }

}
