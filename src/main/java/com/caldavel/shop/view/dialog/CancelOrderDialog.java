/*
 * Bottom sheet asking the user to pick one of four cancel-order reasons before confirming. The
 * RadioGroup listener stores the chosen reason text in mReason; the confirm button runs check(),
 * and only with a non-empty reason passes it to the OnConformListener and dismisses. Without a
 * selection a toast hint is shown and the dialog stays open.
 */
package com.caldavel.shop.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.ToastManager;

/**
 * 取消订单
 */

public class CancelOrderDialog extends DialogFragment {
    private OnConformListener mOnConformListener;
    /**
     * Localized text of the selected reason; null until a radio button is checked, which is what
     * makes check() fail.
     */
    private String mReason;

    public static CancelOrderDialog newIntance() {
        return new CancelOrderDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's window to keep the soft keyboard hidden, not only this dialog's
        // window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        // Stretches the dialog window to full width, wraps its height and pins it to the bottom;
        // this runs on every resume.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and a touch outside both close the dialog without calling the listener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cancel_order, null);
        view.findViewById(R.id.tv_conform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    if (mOnConformListener != null) {
                        // The listener is optional: with none set, a valid selection still closes
                        // the dialog.
                        mOnConformListener.conform(mReason);
                    }
                    dismiss();
                }
            }
        });
        RadioGroup radioGroup = view.findViewById(R.id.rg_cancel_reason);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each radio id maps to its reason string; any other id leaves the previous reason
                // in place.
                switch (checkedId) {
                    case R.id.rb_reason_1:
                        mReason = getString(R.string.cancel_order_reason_1);
                        break;
                    case R.id.rb_reason_2:
                        mReason = getString(R.string.cancel_order_reason_2);
                        break;
                    case R.id.rb_reason_3:
                        mReason=getString(R.string.cancel_order_reason_3);
                        break;
                    case R.id.rb_reason_4:
                        mReason=getString(R.string.cancel_order_reason_4);
                        break;
                }
            }
        });
        return view;
    }

    private boolean check() {
        if (TextUtils.isEmpty(mReason)) {
            ToastManager.showShort(getContext(), R.string.cancel_order_reason_hint);
            return false;
        }
        return true;
    }

    public void setOnConformListener(OnConformListener conformListener) {
        mOnConformListener = conformListener;
    }

    public interface OnConformListener {
        public void conform(String reason);
    }
}
