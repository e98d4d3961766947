/*
 * Shows a countdown as two-digit hours, minutes and seconds plus one tenths-of-a-second digit,
 * styled from XML attributes. The constructor reads the attributes, inflates and binds the digit
 * views, styles them, then starts a CountDownTimer over the time field. That timer ticks every 100
 * ms and splits the remaining milliseconds into digits. The time field, the diff field and the
 * isStop flag are shared between the public calls and the timer callbacks. reStart sets a new
 * duration and restarts, stopTime cancels, and a finished countdown calls the end listener unless
 * it was stopped.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AndriodUtils;

/**
 * @Description: 时钟  （ 毫秒 ）
 */

public class MillTimeView extends LinearLayout {

    /**
     * Kept so start can cancel an earlier countdown before creating a new one, and stopTime can
     * cancel the running one.
     */
    private CountDownTimer mDownTimer;
    @BindView(R.id.tv_hour1)
    TextView mTvHour1;
    @BindView(R.id.tv_hour2)
    TextView mTvHour2;
    @BindView(R.id.tv_hour_text)
    TextView mTvHourText;
    @BindView(R.id.tv_minute1)
    TextView mTvMinute1;
    @BindView(R.id.tv_minute2)
    TextView mTvMinute2;
    @BindView(R.id.tv_minute_text)
    TextView mTvMinuteText;
    @BindView(R.id.tv_second1)
    TextView mTvSecond1;
    @BindView(R.id.tv_second2)
    TextView mTvSecond2;
    @BindView(R.id.tv_second_text)
    TextView mTvSecondText;
    @BindView(R.id.tv_mill)
    TextView mTvMill;


    /**
     * Countdown length in milliseconds. The XML attribute supplies it in milliseconds as is, while
     * setTime and reStart take seconds and multiply by 1000.
     */
    private long time = 0L;//毫秒

    /**
     * Written by initTime on each tick; diff holds the remaining milliseconds, is also set by
     * reStart and is what getDiff returns.
     */
    private long mill,seconds, minutes, hours, diff;//毫秒,秒,分,时,剩余时间
    //属性值
    private int unitTextSize;
    private int unitTextColor;
    private String unitText;
    private int bitTextSize;
    private int bitTextColor;
    /**
     * A drawable resource id, not a color, applied as the background of the six digit views.
     */
    private int bitTextBg;


    public MillTimeView(Context context) {
        // With null attributes every styled field keeps its default and time stays 0, so the view
        // shows zeros and starts no timer.
        this(context, null);
    }

    /**
     * Set by stopTime and cleared by reStart; onFinish reads it to decide whether to call the
     * listener.
     */
    boolean isStop;
    private OnEndTimeListener mListener;

    public void setOnEndTimeListener(OnEndTimeListener listener){
        this.mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before detaching so ticks stop writing into the digit views of a removed view.
        stopTime();
        super.onDetachedFromWindow();
    }

    public MillTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Default of 15 dp converted to pixels, used for both digit and unit text size.
        int defaultPx = AndriodUtils.dip2px(context, 15);

        // Indexes are positions within R.styleable.TimeLayoutView, so these cases must follow its
        // attribute order; index 3 is not read. An attribute absent from XML is skipped by the
        // loop, so its field keeps the default set below, the same fallback passed to the getter.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TimeLayoutView);
        bitTextBg = R.drawable.bg_solid_black;
        bitTextSize = defaultPx;
        bitTextColor = Color.WHITE;
        unitTextSize = defaultPx;
        unitTextColor = Color.BLACK;
        for (int i = 0; i < array.getIndexCount(); i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 4:
                    time = array.getInt(attr, 0);
                    break;
                case 0:
                    bitTextBg = array.getResourceId(attr, R.drawable.bg_solid_black);
                    break;
                case 2:
                    bitTextSize = array.getDimensionPixelSize(attr, defaultPx);
                    break;
                case 1:
                    bitTextColor = array.getColor(attr, Color.WHITE);
                    break;
                case 5:
                    unitText = array.getString(attr);
                    break;
                case 7:
                    unitTextSize = array.getDimensionPixelSize(attr, defaultPx);
                    break;
                case 6:
                    unitTextColor = array.getColor(attr, Color.BLACK);
                    break;
            }

        }
        array.recycle();
        // Order matters: init needs the attribute fields already read, and onCreate starts the
        // timer whose ticks write into the views that init binds.
        init();
        onCreate();


    }

    private void init() {
        inflate(getContext(), R.layout.view_time_layout, this);
        // Fills the annotated TextView fields from the inflated layout; every styling call below
        // and every setText depend on it.
        ButterKnife.bind(this);

        //时间背景
        mTvHour1.setBackgroundResource(bitTextBg);
        mTvHour2.setBackgroundResource(bitTextBg);
        mTvMinute1.setBackgroundResource(bitTextBg);
        mTvMinute2.setBackgroundResource(bitTextBg);
        mTvSecond1.setBackgroundResource(bitTextBg);
        mTvSecond2.setBackgroundResource(bitTextBg);

        //时间文字颜色
        mTvHour1.setTextColor(bitTextColor);
        mTvHour2.setTextColor(bitTextColor);
        mTvMinute1.setTextColor(bitTextColor);
        mTvMinute2.setTextColor(bitTextColor);
        mTvSecond1.setTextColor(bitTextColor);
        mTvSecond2.setTextColor(bitTextColor);

        //时间文字尺寸
        mTvHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        // The tenths view gets the digit text size but keeps the background and color from the
        // layout.
        mTvMill.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);

        //时间单位文字颜色
        mTvHourText.setTextColor(unitTextColor);
        mTvMinuteText.setTextColor(unitTextColor);
        mTvSecondText.setTextColor(unitTextColor);

        //时间单位文字尺寸
        mTvHourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
        mTvMinuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
        mTvSecondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);

        /*
         * 设置时间单位文字内容
         * */
        if (!TextUtils.isEmpty(unitText)) {
            mTvHourText.setText(unitText);
            mTvMinuteText.setText(unitText);
            mTvSecondText.setText(".");
        }

        mTvMill.setVisibility(VISIBLE);
    }


    private void onCreate() {

        start();
    }

    private void start() {
        // Cancel first so a restart never leaves two timers writing the same digits.
        if (mDownTimer != null) mDownTimer.cancel();

        // A zero duration shows all zeros and creates no timer, so neither onTick nor the end
        // listener runs.
        if(time == 0){
            setText(0,0,0,0);
            return;
        }


        // Ticks every 100 ms, matching the single tenths digit on screen.
        mDownTimer = new CountDownTimer(time, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                initTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // After stopTime the listener is skipped until reStart clears the flag.
                if (!isStop) {
                    if (mListener != null) mListener.endTime();
                }

                // Zeroes the display whether or not the listener ran, so the view ends on zeros
                // whatever the last tick showed.
                setText(0,0,0,0);

            }
        };
        mDownTimer.start();
    }

    /**
     * Cancels the running timer and silences the listener until reStart clears the flag.
     */
    public void stopTime() {
        isStop = true;
        if (mDownTimer != null) mDownTimer.cancel();
    }

    public void setTime(long time){

        // Converts seconds to milliseconds but only stores the result; the countdown reads time
        // when start runs.
        this.time = time*1000;

    }


    private void initTime(long millisUntilFinished) {

        // Splits the remaining milliseconds by subtracting each larger unit in turn. For example,
        // 3,725,450 ms gives hours 1 and leaves 125,450, which gives minutes 2 and leaves 5,450,
        // which gives seconds 5 and mill 450.
        diff = millisUntilFinished ;

        try {
            hours = diff / (1000 * 60 * 60);

            minutes = (diff - hours * (1000 * 60 * 60)) / (1000 * 60);

            seconds = (diff - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;

            mill = diff - hours * (1000 * 60 * 60) - minutes * (1000 * 60) - seconds*1000;

            setText(hours,minutes,seconds,mill);

        } catch (Exception e) {

        }

    }


    /**
     * Splits each value into tens and units digits, so each pair covers 0 to 99; 100 hours or more
     * puts a multi-digit number in the first hour view. mill/100 keeps only tenths, so 450 becomes
     * 4.
     */
    private void setText( long hours, long minute, long second,long mill) {

        long st1 = second/10;
        long sf1 = second%10;

        long ht1 = hours/10;
        long hf1 = hours%10;

        long mt1 = minute/10;
        long mf1 = minute%10;

        long mill1 = mill/100;

        // Checks only the first bound view; binding sets all ten together and unbind clears them
        // together.
        if (mTvHour1 != null) {
            mTvHour1.setText(String.valueOf(ht1));
            mTvHour2.setText(String.valueOf(hf1));
            mTvMinute1.setText(String.valueOf(mt1));
            mTvMinute2.setText(String.valueOf(mf1));
            mTvSecond1.setText(String.valueOf(st1));
            mTvSecond2.setText(String.valueOf(sf1));
            mTvMill.setText(String.valueOf(mill1));
        }
    }

    public void reStart(long time) {

        // Zero or negative input is ignored, so any running timer and the stop flag stay as they
        // were.
        if(time > 0){

            this.time= time*1000;
            // Set here so getDiff returns the full new duration before the first tick.
            diff = this.time;
            // Cleared before start so the new countdown may call the end listener again.
            isStop = false;

            start();

        }

    }

    /**
     * Remaining milliseconds from the latest tick or reStart; neither onFinish nor stopTime resets
     * it.
     */
    public long getDiff(){

        return diff;

    }



    /**
     * Called from onFinish when a countdown runs out, unless stopTime was called after the latest
     * reStart.
     */
    public interface OnEndTimeListener{
        void endTime();
    }
}
