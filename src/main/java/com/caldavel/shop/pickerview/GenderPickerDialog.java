/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a two-entry wheel and a
 * toolbar holding title, cancel and confirm labels. onCreateDialog builds the window and calls
 * initView, which wires both buttons to onClick and attaches the inner adapter to the wheel.
 * onResume then sizes and anchors the window. On confirm, the wheel's index is turned into its
 * label through the same adapter, both are handed to the optional listener, and the dialog closes.
 */
package com.caldavel.shop.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.pickerview.adapters.AbstractWheelTextAdapter;
import com.caldavel.shop.pickerview.config.DefaultConfig;
import com.caldavel.shop.pickerview.wheel.WheelView;

public class GenderPickerDialog extends DialogFragment implements View.OnClickListener {


    private WheelView mWheelView;
    private MyAdapter mAdapter;
    private String mCancelString = DefaultConfig.CANCEL;
    private String mSureString = DefaultConfig.SURE;
    private String mTitleGender = DefaultConfig.GENDER_TITLE;
    private int mThemeColor = Color.WHITE;
    /**
     * Returns a fresh instance with the default strings and white toolbar; attach the listener
     * afterwards with setOnCheckedListener, which returns this for chaining.
     */
    public static GenderPickerDialog newIntance(){
        GenderPickerDialog pickerDialog = new GenderPickerDialog();
        return pickerDialog;
    }


    /**
     * Optional: while null, confirming only dismisses the dialog.
     */
    private OnCheckedListener mOnCheckedListener;

    public GenderPickerDialog setOnCheckedListener(OnCheckedListener onCheckedListener){
        this.mOnCheckedListener = onCheckedListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's window, not the dialog's, to keep the soft keyboard hidden.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sized in onResume because the dialog's window exists by then; the width fills the
        // screen, the height comes from the gender_height dimension, and gravity pins it to the
        // bottom.
        int height  = getResources().getDimensionPixelSize(R.dimen.gender_height);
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
        // Inflated with a null parent because the view is handed straight to
        // Dialog.setContentView.
        View view  = LayoutInflater.from(getContext()).inflate(R.layout.genderpicker_layout ,null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
        TextView tv_title = view.findViewById(R.id.tv_title);
        View toolbar = view.findViewById(R.id.toolbar);
        tv_title.setText(mTitleGender);
        tv_cancel.setText(mCancelString);
        tv_sure.setText(mSureString);
        toolbar.setBackgroundColor(mThemeColor);
        mWheelView = view.findViewById(R.id.gender);
        mAdapter = new MyAdapter(getContext());
        mWheelView.setViewAdapter(mAdapter);
        // Starts on index 1, which getItemText maps to the gender_boy string.
        mWheelView.setCurrentItem(1);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // The wheel index goes through the adapter: 0 gives the gender_girl string and 1
                // the gender_boy string; the listener gets both before dismiss.
                int item = mWheelView.getCurrentItem();
                String result = mAdapter.getItemText(item).toString();
                if (mOnCheckedListener != null){
                    mOnCheckedListener.checked(result, item);
                }
                dismiss();

                break;

            case R.id.tv_cancel:
                dismiss();

                break;

            default:
                break;
        }
    }


    /**
     * Not static, so getItemText can call the fragment's getString; the count is fixed at two
     * entries.
     */
    public class MyAdapter extends AbstractWheelTextAdapter{


        protected MyAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemsCount() {
            return 2;
        }

        @Override
        protected CharSequence getItemText(int index) {

            // Any index outside 0 and 1 falls through the switch and returns this empty string.
            CharSequence s = "" ;
            switch (index){
                case 0:
                    s = getString(R.string.gender_girl);
                    break;
                case 1:
                    s = getString(R.string.gender_boy);
                    break;
            }
            return s;
        }
    }

    /**
     * Receives the chosen label and its wheel index.
     */
    public interface OnCheckedListener{
        void checked(String title, int index);
    }
}
