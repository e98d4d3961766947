/*
 * Shows a countdown as text, counting down from a total held in milliseconds. The total comes from
 * the XML attribute, or from setTime and reStart. A CountDownTimer ticks every 100 ms, and each
 * tick splits the remaining time into hours, minutes and seconds and formats it by showType. The
 * same ticks report to the optional listener. The countdown starts from the constructor, reStart
 * cancels the running timer and builds a new one, and detaching the view cancels it.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AndriodUtils;

public class TimeView extends AppCompatTextView {

    /**
     * interval receives the remaining and total time in milliseconds on every tick, then once more
     * with 0 at finish, just before endTime.
     */
    public interface OnEndTimeListener{
        void interval(View v, long millisUntilFinished,long total);
        void endTime();
    }

    private OnEndTimeListener mListener;
    private CountDownTimer mDownTimer;
    /**
     * time is the total in milliseconds; diff is the remaining milliseconds, rewritten on every
     * tick.
     */
    private long time=0;
    private long hours;
    private long minutes;
    private long seconds;
    private long diff;

    private int showType;
    /**
     * Any showType other than these four named values falls through to the plain HH:MM:SS format,
     * as does the attribute default of 0.
     */
    public static final int SHOW_TYPE_NONE=-1,
            SHOW_TYPE_HMS=0,
            SHOW_TYPE_S = 1,
            SHOW_TYPE_HMSS=2,
            SHOW_TYPE_HMSM=3;

    public void setOnEndTimeListener(OnEndTimeListener listener){
        this.mListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the timer from going on calling setText and the listener after the
        // view is removed.
        stopTime();
        super.onDetachedFromWindow();
    }

    public long getDiff(){
        return diff;
    }

    public TimeView(Context context) {
        this(context,null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.TimeView);
        // The total attribute is in seconds. start() below counts down from it, or shows zeros
        // when it is 0.
        time=typedArray.getInteger(R.styleable.TimeView_total,0)*1000;
        // diff starts at the full total, so getDiff reports it before the first tick arrives.
        diff=time;
        showType = typedArray.getInteger(R.styleable.TimeView_timeShowType, 0);
        typedArray.recycle();
        // The countdown begins inside the constructor, so a listener set afterwards gets only the
        // callbacks that come after it is set.
        onCreate();
    }

    private void onCreate(){
        start();
    }

    private void start() {
        // Cancelling the old timer first keeps a restart from leaving two timers writing to the
        // same text.
        if (mDownTimer!=null) {
            mDownTimer.cancel();
        }
        // With a zero total no timer is made, so the listener never gets interval or endTime.
        if(time==0){
            setText(0,0,0);
            return;
        }
        mDownTimer=new CountDownTimer(time,100) {//总时长,计时的时间间隔
            @Override
            public void onTick(long millisUntilFinished) {
                if(mListener!=null){
                    mListener.interval(TimeView.this,millisUntilFinished,time);
                }
                initTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {//计时完毕时触发
                setText(0,0,0);
                if(mListener!=null){
                    mListener.interval(TimeView.this,0,time);
                    mListener.endTime();
                }
            }
        };
        mDownTimer.start();//开始计时
    }

    public void stopTime(){
        if(mDownTimer!=null){
            mDownTimer.cancel();
        }
    }

    /**
     * This only stores the new total; it takes effect on the next reStart().
     */
    public void setTime(long secs){
        this.time=secs*1000;
    }

    /**
     * Example: 3,725,400 ms gives hours 1, then 125,400 / 60,000 = 2 minutes, then 5,400 / 1,000 =
     * 5 seconds, shown as 01:02:05.
     */
    private void initTime(long diff){
        this.diff = diff;
        try{
            hours=diff/(1000*60*60);
            minutes=(diff-hours*(1000*60*60))/(1000*60);
            seconds=(diff-hours*(1000*60*60)-minutes*(1000*60))/1000;
            long ms = diff%1000;
            setText(hours,minutes,seconds);
        }catch (Exception e){

        }
    }

    private void getShowTime(){
        hours=diff/(1000*60*60);
        minutes=(diff-hours*(1000*60*60))/(1000*60);
        seconds=(diff-hours*(1000*60*60)-minutes*(1000*60))/1000;
        setText(hours,minutes,seconds);
    }

  public void setShowType(int showType){
    this.showType = showType;
  }

  private void setText(long hours,long minutes,long seconds){
    if(hours==0&&minutes==0&&seconds==0){
      // Zeroing diff makes the second-only formats show 0 and the tenths digit read 0; at 900 ms
      // left, HMSM shows 00:00:00.0 rather than .9.
      diff=0;
    }
    if(showType==SHOW_TYPE_S){
      setText((diff/1000)+"s");
    }else if(showType==SHOW_TYPE_NONE){
      setText((""+(diff/1000)));
    }else if(showType==SHOW_TYPE_HMSS){
      setText(
              (hours<10?"0"+hours:hours)+ AndriodUtils.getString(R.string.picker_hour)
                      +(minutes<10?"0"+minutes:minutes)+AndriodUtils.getString(R.string.picker_minute)
                      +(seconds<10?"0"+seconds:seconds)+AndriodUtils.getString(R.string.picker_second));
    }else if(showType == SHOW_TYPE_HMSM){
        setText(
                (hours<10?"0"+hours:hours) + ":"
                + (minutes<10?"0"+minutes:minutes)+ ":"
                + (seconds<10?"0"+seconds:seconds)+ "."
                + ((diff%1000)/100));
      }else{
      setText(
              (hours<10?"0"+hours:hours)+ ":"
                      + (minutes<10?"0"+minutes:minutes)+ ":"
                      + (seconds<10?"0"+seconds:seconds));
    }
  }
    public void setPause(boolean pause){
    }

    /**
     * Restarts from the last total, including one stored by setTime.
     */
    public void reStart(){
        this.diff=time;
        start();
    }

    public void reStart(long secs){
        // A zero or negative value is ignored and the current countdown keeps running.
        if(secs>0){
            this.time=secs*1000;
            this.diff=time;
            start();
        }
    }
}
