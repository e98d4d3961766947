/*
 * Shows a bottom-anchored dialog with two numeric wheels whose ranges, start positions and labels
 * come from a Builder, in one of two modes. In TYPE_TIME the left wheel lists hours, and the right
 * wheel lists minutes whose lower bound depends on whether the first hour is selected. In any
 * other mode the hour wheel is hidden and the right wheel lists counts labelled with the ren
 * string. Builder.build or show creates the instance, onCreateDialog calls initView to read the
 * builder, hour changes call updateMinute to rebuild the minute adapter, and confirm passes the
 * raw wheel indexes plus Builder.min to the listener.
 */
package com.caldavel.shop.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.pickerview.adapters.NumericWheelAdapter;
import com.caldavel.shop.pickerview.config.DefaultConfig;
import com.caldavel.shop.pickerview.wheel.OnWheelChangedListener;
import com.caldavel.shop.pickerview.wheel.WheelView;

public class TimeDialog extends DialogFragment implements View.OnClickListener {


    private WheelView hour;
    private WheelView minute;
    /**
     * While this stays zero, getCurrentMillSeconds returns the system clock instead.
     */
    private long mCurrentMillSeconds;

    NumericWheelAdapter mMinuteAdapter;
    NumericWheelAdapter mHourAdapter;

    /**
     * Copied from the builder and passed to every NumericWheelAdapter created here.
     */
    Context mContext;
    Builder mBuilder;

    /**
     * Private, so outside code obtains instances only through Builder.build or Builder.show.
     */
    private static TimeDialog newIntance(Builder builder){
        return new TimeDialog(builder);
    }

    /**
     * No-arg constructor, as Fragment re-creation requires; it leaves mBuilder and mContext null,
     * which is why onCreate dismisses restored instances.
     */
    public TimeDialog() {
        this(null);
    }

    public TimeDialog(Builder builder) {
        this.mBuilder = builder;
        if (builder != null){
            mContext = builder.mContext;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after its activity was recreated, the dialog has no builder or listener, so it
        // closes instead of showing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same sizing as the gender picker, but the height comes from the picker_height dimension.
        int height  = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    View initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_time, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        TextView tv_title = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.toolbar);
        hour = (WheelView)view.findViewById(R.id.hour);
        minute = (WheelView)view.findViewById(R.id.minute);

        if (mBuilder.type == Builder.TYPE_TIME) {
            mHourAdapter = new NumericWheelAdapter(mContext, mBuilder.leftMin, mBuilder.leftMax, "%02d", getString(R.string.picker_hour));
            // The minute lower bound follows the same rule as updateMinute: with min 3 and
            // rightMin 0, leftCurPos 0 starts the minutes at 3, while leftCurPos 2 starts them at
            // 0. The trailing 5 is an extra adapter argument.
            mMinuteAdapter = new NumericWheelAdapter(mContext, mBuilder.leftCurPos > 0 ? mBuilder.rightMin : mBuilder.min, mBuilder.rightMax, "%02d", getString(R.string.picker_minute), 5);
            minute.setViewAdapter(mMinuteAdapter);
            hour.setViewAdapter(mHourAdapter);
            //重置当前条目
            hour.setCurrentItem(mBuilder.leftCurPos);
            // Both start positions are indexes into their adapters, not the displayed values.
            minute.setCurrentItem(mBuilder.rightCurPos);
            // Added only in this mode, so only hour changes made in TYPE_TIME rebuild the minute
            // range.
            hour.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    updateMinute(newValue);
                }
            });
        }else {
            // The hour wheel is hidden but still read by sureClicked, so the listener gets its
            // index as well.
            hour.setVisibility(View.GONE);
            // The lower bound is max(rightMin, leftCurPos + min): with rightMin 1, min 3 and
            // leftCurPos 0, the list starts at 3.
            mMinuteAdapter = new NumericWheelAdapter(mContext, Math.max(mBuilder.rightMin, mBuilder.leftCurPos + mBuilder.min), mBuilder.rightMax, "%02d",getString(R.string.ren));
            minute.setViewAdapter(mMinuteAdapter);
            minute.setCurrentItem(mBuilder.rightCurPos);
        }
        tv_title.setText(mBuilder.mTitleString);
        tv_cancel.setText(mBuilder.mCancelString);
        tv_sure.setText(mBuilder.mSureString);
        return view;
    }

    /**
     * 滚动hour 联动刷新分钟
     *
     * @param hourIndex
     */
    private void updateMinute(int hourIndex) {

        // The first hour (index 0) restricts minutes to start at min; any later hour opens the
        // full rightMin to rightMax range.
        if (mBuilder.type == Builder.TYPE_TIME) {
            if (hourIndex > 0) {
                mMinuteAdapter = new NumericWheelAdapter(mContext, mBuilder.rightMin, mBuilder.rightMax, "%02d", getString(R.string.picker_minute), 5);
            } else {
                mMinuteAdapter = new NumericWheelAdapter(mContext, mBuilder.min, mBuilder.rightMax, "%02d", getString(R.string.picker_minute), 5);
            }
        } else {
            // The count's floor rises with the index: hourIndex 2, min 3 and rightMin 1 give
            // max(1, 5) = 5.
            int min = Math.max(mBuilder.rightMin, hourIndex + mBuilder.min);
            mMinuteAdapter = new NumericWheelAdapter(mContext, min, mBuilder.rightMax, "%02d", getString(R.string.ren));
        }


        minute.setViewAdapter(mMinuteAdapter);
        // Reset to the first entry because the old index may no longer exist, or may map to a
        // different value, in the new range.
        minute.setCurrentItem(0);
    }




    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                sureClicked();
                break;
        }
    }

    /**
     * Returns the stored milliseconds, or the current time when nothing nonzero is stored.
     */
    public long getCurrentMillSeconds(){
        long time = 0;
        if (mCurrentMillSeconds ==0){
            time = System.currentTimeMillis();
        }else {
            time = mCurrentMillSeconds;
        }
        return time;
    }

    void sureClicked(){
        if (mBuilder.mListenr!=null){
            // Indexes, not shown numbers; min is passed alongside so the receiver can relate an
            // index to the value it displayed.
            int h = hour.getCurrentItem();
            int m = minute.getCurrentItem();
            mBuilder.mListenr.onConfirm(h,m, mBuilder.min);
        }
        dismiss();
    }


    public interface OnConfirmListener {

        /**
         *
         * @param h 滚动的第一个wheelview
         * @param m 滚动的第二个wheelview
         * @param min 起始值 eg: 3
         */
        void onConfirm(int h, int m, int min);
    }


    /**
     * Holds every setting as a public field with defaults covering hours 0 to 23 and minutes 0 to
     * 59; each setter returns this for chaining.
     */
    public static class Builder{
        public String mCancelString = DefaultConfig.CANCEL;
        public String mSureString = DefaultConfig.SURE;
        public String mTitleString = DefaultConfig.TITLE;
        public int leftMax = 23;
        public int leftMin = 0;

        public int rightMax = 59;
        public int rightMin = 0;
        public long curTime ;
        public int leftCurPos = 0;
        public int rightCurPos = 0;
        public Context mContext;
        public OnConfirmListener mListenr;
        public int min = 0;  // 选择时间最小值

        public static final int TYPE_TIME = 1;
        public static final int TYPE_COUNT = 2;
        public int type = TYPE_TIME; // 是时间类型还是次数类型

        public Builder(Context context){
            this.mContext = context;
        }



        public Builder setCurTime(long curTime){
            this.curTime = curTime;
            return this;
        }
        public Builder setLeftCurPos(int pos){
            // Negative positions are clamped to 0; the same applies to setRightCurPos.
            this.leftCurPos = pos >= 0 ? pos: 0;
            return this;
        }

        public Builder setRightCurPos(int pos){
            this.rightCurPos = pos >=0 ? pos : 0;
            return this;
        }

        public Builder setListenr(OnConfirmListener listener){
            this.mListenr = listener;
            return this;
        }

        /**
         * Only TYPE_TIME selects the hour and minute layout; any other value, including
         * TYPE_COUNT, takes the count branch.
         */
        public Builder setType(int type){
            this.type = type;
            return this;
        }

        /**
         *  setMin 选择时间的最小值 比如选择超过3小时 , eg: 3 这个数据配合setLeftCurPos 也就是起始坐标来使用
         * @param min eg 3
         * @return
         */

        public Builder setMin(int min){
            this.min = min;
            return this;
        }


        public Builder setCancelString(String cancelString){
            this.mCancelString = cancelString;
            return this;
        }

        public Builder setSureString(String sureString){
            this.mSureString = sureString;
            return this;
        }

        public Builder setTitleString(String titleString){
            this.mTitleString = titleString;
            return this;
        }

        public Builder setLeftMax(int max){
            this.leftMax = max;
            return this;
        }
        public Builder setLeftMin(int min){
            this.leftMin = min;
            return this;
        }

        public Builder setRightMax(int max){
            this.rightMax = max;
            return this;
        }
        public Builder setRightMin(int min){
            this.rightMin = min;
            return this;
        }

        /**
         * Returns a dialog without showing it, whereas show creates a new instance on every call.
         */
        public TimeDialog build(){
            return newIntance(this);
        }

        public void show(FragmentManager fm,String tag){
            newIntance(this).show(fm,tag);
        }
    }

}
