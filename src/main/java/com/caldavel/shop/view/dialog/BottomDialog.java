/*
 * Shows a bottom-anchored AlertDialog with up to three text buttons whose labels come from the
 * fragment arguments under the POSITIVE, NEUTRAL and NEGATIVE keys. onCreateDialog inflates the
 * layout and wires every button to this fragment's onClick, which forwards the tap to the
 * BottomDialogListener given through setListener. The dialog never dismisses itself on a tap; each
 * callback receives the fragment so the listener can close it.
 */
package com.caldavel.shop.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.caldavel.shop.R;

public class BottomDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys for the three button labels; callers put the label strings into the arguments
     * Bundle under these keys before the dialog is created.
     */
    public static final String POSITIVE = "positive";
    public static final String NEUTRAL = "neutral";
    public static final String NEGATIVE = "negative";


    TextView mTvPositive;
    TextView mTvNeutral;
    TextView mTvNegative;
    BottomDialogListener mListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.HintAlertDialog1);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_view, null);

        mTvPositive = (TextView) view.findViewById(R.id.tv_positive);
        mTvPositive.setOnClickListener(this);
        mTvNeutral = (TextView) view.findViewById(R.id.tv_neutral);
        mTvNeutral.setOnClickListener(this);
        mTvNegative = (TextView) view.findViewById(R.id.tv_negative);
        mTvNegative.setOnClickListener(this);

        // getArguments() is read without a null check, so a Bundle must be set before showing.
        // Positive and neutral labels are shown even when absent; only the negative button is
        // removed (GONE) for a null or empty label.
        mTvPositive.setText(getArguments().getString(POSITIVE));
        mTvNeutral.setText(getArguments().getString(NEUTRAL));
        String negative = getArguments().getString(NEGATIVE);
        if (TextUtils.isEmpty(negative)) {
            mTvNegative.setVisibility(View.GONE);
        } else {
            mTvNegative.setText(negative);
        }
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Gravity and animation style are set on the window of the built dialog, placing it at the
        // screen bottom.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        return dialog;
    }

    public void setListener(BottomDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored and the dialog stays open.
        switch (v.getId()) {
            case R.id.tv_positive:
                if (mListener != null) {
                    mListener.onPositiveChick(this);
                }
                break;
            case R.id.tv_neutral:
                if (mListener != null) {
                    mListener.onNeutralChick(this);
                }
                break;
            case R.id.tv_negative:
                if (mListener != null) {
                    mListener.onNegativeChick(this);
                }
                break;
        }
    }

    public interface BottomDialogListener {
        public void onPositiveChick(DialogFragment fragment);

        public void onNegativeChick(DialogFragment fragment);

        public void onNeutralChick(DialogFragment fragment);
    }

    /**
     * Lets a listener implement only the positive and neutral taps; a negative tap does nothing
     * unless overridden.
     */
    public static abstract class BaseBottomDialogListener implements BottomDialogListener {

        @Override
        public void onNegativeChick(DialogFragment fragment) {

        }

        @Override
        public abstract void onNeutralChick(DialogFragment fragment);

        @Override
        public abstract void onPositiveChick(DialogFragment fragment);
    }
}
