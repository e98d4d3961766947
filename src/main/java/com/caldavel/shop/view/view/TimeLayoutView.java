/*
 * Shows an hours-minutes-seconds countdown as six single-digit text views with unit labels, and
 * calls a listener when the countdown reaches zero. The constructor reads styling attributes,
 * inflates and binds the layout, applies the styles, and displays the current remaining time.
 * reStart loads diff in milliseconds, either from setTime or from its argument in seconds, and
 * start posts message 1 to a main-looper handler. Each handled message subtracts one second and
 * redraws the digits. It reposts itself until diff is no longer positive or stopTime has set
 * isStop.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AndriodUtils;

public class TimeLayoutView extends LinearLayout {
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
    /**
     * Remaining milliseconds, updated by each tick and returned by getDiff.
     */
    private long diff;                //计算时间差
    /**
     * Countdown length in milliseconds, stored by setTime and copied into diff by reStart().
     */
    private long time = 0;
    private long hours;
    private long minutes;
    private long seconds;
    boolean isStop;

    private String unitText;                     //单位文字
    private int unitTextColor;                  //单位字体颜色
    private int unitTextSize;                    //单位字体大小
    private int bitTextColor;                    //数字字体颜色
    private int bitTextSize;                     //数字字体大小
    private int bitTextBg;                       //数字背景图

    private OnEndTimeListener mListener;

    public TimeLayoutView(Context context) {
        this(context, null);
    }

    public TimeLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取自定义属性
        int defaultSize = AndriodUtils.dip2px(context, 15f);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeLayoutView);
        bitTextBg = R.drawable.bg_solid_black;
        bitTextColor = 0xFFFFFFFF;
        bitTextSize = defaultSize;
        unitTextColor = 0xFF000000;
        unitTextSize = defaultSize;
        // Only attributes written in the XML are visited. Unset ones keep the defaults set above.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int itemIndex = typedArray.getIndex(i);

            // Cases are styleable indices. Indices 3 and 4 fall to default and are ignored.
            switch (itemIndex) {
                case 0: // 数字背景
                    bitTextBg = typedArray.getResourceId(itemIndex, R.drawable.bg_solid_black);
                    break;
                case 1: // 字体颜色
                    bitTextColor = typedArray.getColor(itemIndex, 0xFFFFFFFF);
                    break;
                case 2: // 字体大小
                    bitTextSize = typedArray.getDimensionPixelSize(itemIndex, defaultSize);
                    break;
                case 6: // 单位文字颜色
                    unitTextColor = typedArray.getColor(itemIndex, 0xFF000000);
                    break;
                case 7: // 单位文字大小
                    unitTextSize = typedArray.getDimensionPixelSize(itemIndex, defaultSize);
                    break;
                case 5: // 单位文字内容
                    unitText = typedArray.getString(itemIndex);
                    break;
                default:
                    break;
            }
        }
        // 资源回收
        typedArray.recycle();

        // 初始化
        init();

        // 初始化倒计时
        onCreate();
    }

    public void setOnEndTimeListener(OnEndTimeListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTime();
        super.onDetachedFromWindow();
    }

    public long getDiff() {
        return diff;
    }

    private void init() {
        // Inflating and binding must come before the styling calls, because every one of them
        // dereferences the bound fields.
        inflate(getContext(), R.layout.view_time_layout, this);
        ButterKnife.bind(this);
// 设置控件属性
        // 设置 item 背景
        mTvHour1.setBackgroundResource(bitTextBg);
        mTvHour2.setBackgroundResource(bitTextBg);
        mTvMinute1.setBackgroundResource(bitTextBg);
        mTvMinute2.setBackgroundResource(bitTextBg);
        mTvSecond1.setBackgroundResource(bitTextBg);
        mTvSecond2.setBackgroundResource(bitTextBg);
        // 设置 item 字体颜色
        mTvHour1.setTextColor(bitTextColor);
        mTvHour2.setTextColor(bitTextColor);
        mTvMinute1.setTextColor(bitTextColor);
        mTvMinute2.setTextColor(bitTextColor);
        mTvSecond1.setTextColor(bitTextColor);
        mTvSecond2.setTextColor(bitTextColor);
        // 设置 item 字体大小
        mTvHour1.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvHour2.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvMinute1.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvMinute2.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvSecond1.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);
        mTvSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, bitTextSize);

        // 设置单位 item 字体颜色
        mTvHourText.setTextColor(unitTextColor);
        mTvMinuteText.setTextColor(unitTextColor);
        mTvSecondText.setTextColor(unitTextColor);
        // 设置单位 item 字体大小
        mTvHourText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
        mTvMinuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
        mTvSecondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
        // A custom unit string replaces the hour and minute labels, and the seconds label is
        // hidden.
        if (!TextUtils.isEmpty(unitText)) {
            mTvHourText.setText(unitText);
            mTvMinuteText.setText(unitText);
            mTvSecondText.setVisibility(GONE);
        }
    }


    private void onCreate() {
        // Shows zeros while diff is still 0. No tick runs until reStart, so endTime is not fired
        // before a countdown began.
        initTime();
    }


    private void start() {
        // Removing any pending tick first keeps repeated restarts from running two one-second
        // chains at once.
        handler.removeMessages(1);
        isStop = false;
        initTime();
        Message message = handler.obtainMessage(1);
        // The first decrement happens one second after start, so the starting value stays on
        // screen for a full second.
        handler.sendMessageDelayed(message, 1000);
    }

    final Handler handler = new Handler(Looper.getMainLooper()) {
        // 重写父类的方法
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                TimeLayoutView.this.setVisibility(VISIBLE);
                diff = diff - 1000;
                getShowTime();
                // For example, reStart(3) sets diff to 3000. The ticks show 2 and then 1, and the
                // third tick reaches 0 and ends the chain about three seconds after start.
                if (diff > 0 && !isStop) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    // When a pending tick runs after stopTime, the listener is skipped but the
                    // digits still reset to zeros.
                    if (!isStop && mListener != null) mListener.endTime();
                    setText(0, 0, 0);
                }
            }
            super.handleMessage(msg);
        }

        ;
    };

    public void stopTime() {
        // Only sets a flag, so a pending tick still runs once. A later restart clears the flag.
        isStop = true;
    }

    public void setTime(long time) {
        // Converts seconds to milliseconds. A running countdown only picks up the new value on the
        // next reStart().
        this.time = time * 1000;
    }

    private void initTime() {
        // Any exception from the split or from setText is swallowed here, while getShowTime
        // repeats the same arithmetic without this guard.
        try {
            // Splits diff into whole units. For example, 3725000 ms gives 1 h, 2 min and 5 s.
            hours = diff / (1000 * 60 * 60);
            minutes = (diff - hours * (1000 * 60 * 60))
                    / (1000 * 60);
            seconds = (diff - hours * (1000 * 60 * 60) - minutes * (1000 * 60))
                    / 1000;
            setText(hours, minutes, seconds);
        } catch (Exception e) {
        }
    }

    private void getShowTime() {
        hours = diff / (1000 * 60 * 60);
        minutes = (diff - hours * (1000 * 60 * 60))
                / (1000 * 60);
        seconds = (diff - hours * (1000 * 60 * 60) - minutes * (1000 * 60))
                / 1000;
        setText(hours, minutes, seconds);
    }

    private void setText(long hours, long minutes, long seconds) {
        // Each value is split into tens and ones for its two boxes. Hours of 100 or more put a
        // multi-digit value, such as 12, into the first box.
        long h1 = hours / 10;
        long h2 = hours % 10;

        long m1 = minutes / 10;
        long m2 = minutes % 10;

        long s1 = seconds / 10;
        long s2 = seconds % 10;

        // Once the binding's unbind has nulled the views, display updates are skipped.
        if (null != mTvHour1) {
            mTvHour1.setText(String.valueOf(h1));
            mTvHour2.setText(String.valueOf(h2));

            mTvMinute1.setText(String.valueOf(m1));
            mTvMinute2.setText(String.valueOf(m2));


            mTvSecond1.setText(String.valueOf(s1));
            mTvSecond2.setText(String.valueOf(s2));

        }
    }

    public void reStart() {
        diff = time;
        start();
    }

    public void reStart(long endTime) {
        // Non-positive values are ignored, leaving any running countdown as it is.
        if (endTime > 0) {
            diff = endTime * 1000;
            start();
        }
    }

    public interface OnEndTimeListener {
        void endTime();
    }
}
