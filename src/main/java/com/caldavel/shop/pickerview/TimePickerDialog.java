/*
 * The Builder copies the range and callback into a new dialog, setDefault may set a start date,
 * and onCreateDialog builds the toolbar and three wheels in code. Each wheel item holds an offset,
 * not a value: year item = year − min year, month item = month − mMonthStart, and day item = day −
 * mDayStart. updateMonth and updateDay recompute these starts whenever a wheel's range changes,
 * and the getters add them back. A year change re-ranges the months and then the days, while a
 * month change re-ranges only the days.
 */
package com.caldavel.shop.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.pickerview.adapters.NumericWheelAdapter;
import com.caldavel.shop.pickerview.config.DefaultConfig;
import com.caldavel.shop.pickerview.data.Type;
import com.caldavel.shop.pickerview.listener.OnDateSetListener;
import com.caldavel.shop.pickerview.wheel.OnWheelChangedListener;
import com.caldavel.shop.pickerview.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom sheet with year, month and day wheels limited to [min, max]. Confirming reports the
 * picked day at local midnight to the OnDateSetListener.
 */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Both range calendars start at "now" and are overwritten in build(); their fields are read in
     * the default time zone.
     */
    private final Calendar mMin = Calendar.getInstance();
    private final Calendar mMax = Calendar.getInstance();
    /**
     * 0 means no default, and initView then starts on max.
     */
    private long mDefaultMillseconds;
    private OnDateSetListener mCallBack;
    private WheelView mYear;
    private WheelView mMonth;
    private WheelView mDay;
    /**
     * Month value shown by item 0 of the month wheel, recomputed for each year.
     */
    private int mMonthStart;
    /**
     * Day value shown by item 0 of the day wheel, recomputed for each month.
     */
    private int mDayStart;

    /**
     * Starts the wheels on a yyyy-MM-dd date. Empty or unreadable dates start on max.
     */
    public void setDefault(String date) {
        // Reset first, so an empty or unreadable date clears an earlier default instead of keeping
        // it.
        mDefaultMillseconds = 0;
        if (!TextUtils.isEmpty(date)) {
            try {
                // Parsed at local midnight. The format is lenient, so a date such as 2020-13-01
                // rolls over to 2021-01-01.
                mDefaultMillseconds = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
            } catch (ParseException ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after its activity was recreated, the dialog has no range or callback, so it
        // closes instead of showing.
        if (savedInstanceState != null) {
            // With showsDialog off, the fragment does not call onCreateDialog, so no wheels are
            // built from a range and callback it never received.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, once the dialog window exists: full width, picker_height tall, pinned
        // to the bottom edge.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        window.setGravity(Gravity.BOTTOM);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Tapping outside or pressing back closes the sheet without calling the callback.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout toolbar = new LinearLayout(getContext());
        root.addView(toolbar);
        TextView cancel = newText(DefaultConfig.CANCEL);
        // Only tv_sure is checked in onClick; any other tap just dismisses.
        cancel.setId(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        toolbar.addView(cancel);
        // The title takes the width left between the two actions.
        toolbar.addView(newText(DefaultConfig.DATE_TITLE), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView sure = newText(DefaultConfig.SURE);
        sure.setId(R.id.tv_sure);
        sure.setOnClickListener(this);
        toolbar.addView(sure);

        LinearLayout wheels = new LinearLayout(getContext());
        // The wheel row takes the height left below the toolbar.
        root.addView(wheels, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mYear = new WheelView(getContext(), null);
        mMonth = new WheelView(getContext(), null);
        mDay = new WheelView(getContext(), null);
        for (WheelView wheel : new WheelView[]{mYear, mMonth, mDay}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        Calendar current = Calendar.getInstance();
        // Clamps the start date into the range: no default gives max, and a default before min or
        // after max gives min or max. Example: min 2020-03-15, max 2024-06-10 and default
        // 2019-01-01 start on 2020-03-15.
        current.setTimeInMillis(Math.max(mMin.getTimeInMillis(), Math.min(mMax.getTimeInMillis(),
                mDefaultMillseconds == 0 ? mMax.getTimeInMillis() : mDefaultMillseconds)));
        int minYear = mMin.get(Calendar.YEAR);
        mYear.setViewAdapter(new NumericWheelAdapter(getContext(), minYear, mMax.get(Calendar.YEAR), "%d", DefaultConfig.YEAR));
        // The year wheel is placed first because updateMonth reads getYear() from it.
        mYear.setCurrentItem(current.get(Calendar.YEAR) - minYear);
        // Calendar months run from 0, so 1 is added to get the 1–12 values the wheels use.
        updateMonth(current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH));
        // Added after the first positions are set, and kept on the picked values when the ranges
        // change.
        mYear.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // getMonth() and getDay() are read before updateMonth recomputes the starts, so
                // they return the values that were on screen.
                updateMonth(getMonth(), getDay());
            }
        });
        mMonth.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Same as for the year: the day that was showing is carried into the new day
                // range.
                updateDay(getDay());
            }
        });
        return root;
    }

    private TextView newText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    private int getYear() {
        // Year shown = min year + item, e.g. item 3 with min 2020 gives 2023.
        return mMin.get(Calendar.YEAR) + mYear.getCurrentItem();
    }

    private int getMonth() {
        return mMonthStart + mMonth.getCurrentItem();
    }

    private int getDay() {
        return mDayStart + mDay.getCurrentItem();
    }

    /**
     * Months of the picked year that lie within [min, max], then the days.
     */
    private void updateMonth(int month, int day) {
        int year = getYear();
        // With min 2020-03-15 and max 2024-06-10, 2020 offers months 3–12, 2024 offers 1–6, and
        // other years 1–12. When min and max share a year, both limits apply.
        mMonthStart = year == mMin.get(Calendar.YEAR) ? mMin.get(Calendar.MONTH) + 1 : 1;
        int end = year == mMax.get(Calendar.YEAR) ? mMax.get(Calendar.MONTH) + 1 : 12;
        mMonth.setViewAdapter(new NumericWheelAdapter(getContext(), mMonthStart, end, "%02d", DefaultConfig.MONTH));
        // The item is the offset from the start, e.g. June in 2024 with a start of 1 is item 5.
        mMonth.setCurrentItem(month - mMonthStart);
        updateDay(day);
    }

    private void updateDay(int day) {
        int year = getYear();
        int month = getMonth();
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, and setting the 1st gives getActualMaximum the month's
        // true length, e.g. 29 for February 2024.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // With the same range, March 2020 offers days 15–31 and June 2024 offers days 1–10.
        boolean minMonth = year == mMin.get(Calendar.YEAR) && month == mMin.get(Calendar.MONTH) + 1;
        boolean maxMonth = year == mMax.get(Calendar.YEAR) && month == mMax.get(Calendar.MONTH) + 1;
        mDayStart = minMonth ? mMin.get(Calendar.DAY_OF_MONTH) : 1;
        int end = maxMonth ? mMax.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        mDay.setViewAdapter(new NumericWheelAdapter(getContext(), mDayStart, end, "%02d", DefaultConfig.DAY));
        // The day is given as a value and turned back into an offset from the new start.
        mDay.setCurrentItem(day - mDayStart);
    }

    @Override
    public void onClick(View v) {
        // Cancel, or sure with no callback, only dismisses.
        if (v.getId() == R.id.tv_sure && mCallBack != null) {
            Calendar calendar = Calendar.getInstance();
            // clear() leaves every time field at zero, and the month is reduced by 1 for
            // Calendar's 0-based months.
            calendar.clear();
            calendar.set(getYear(), getMonth() - 1, getDay());
            mCallBack.onDateSet(this, calendar.getTimeInMillis());
        }
        // Runs after the callback has returned, for every click.
        dismiss();
    }

    public static class Builder {
        private long mMinMillseconds;
        /**
         * Max defaults to the moment the Builder was created, and min to time 0, the 1970 epoch in
         * local time.
         */
        private long mMaxMillseconds = System.currentTimeMillis();
        private OnDateSetListener mCallBack;

        /**
         * Only YEAR_MONTH_DAY exists, so there is nothing to store.
         */
        public Builder setType(Type type) {
            // The argument is ignored and the builder is returned for chaining.
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            mCallBack = callBack;
            return this;
        }

        /**
         * Returns a new dialog without showing it.
         */
        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            // The millisecond values are copied into the dialog's calendars, so later builder
            // calls do not change a dialog already built.
            dialog.mMin.setTimeInMillis(mMinMillseconds);
            dialog.mMax.setTimeInMillis(mMaxMillseconds);
            dialog.mCallBack = mCallBack;
            return dialog;
        }
    }
}
