/*
 * Keeps at most one pay-password AlertDialog in a static field: each show dismisses the previous
 * one, builds a numeric masked EditText capped at six characters, and hands the typed text to the
 * caller's listener on confirm.
 */
package com.caldavel.shop.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

import com.caldavel.shop.R;

/**
 * The pay password dialog. Only one is open at a time; callers close it with dialogDismiss().
 */
public class DialogUtils {
    private static final int PWD_LENGTH = 6;
    private static Dialog sDialog;

    /**
     * Asks for the 6-digit pay password; confirm hands the text to listener.
     */
    public static void showSecurityCodeInputDialog(Context context, final DialogOnClickListener listener) {
        // Closes any dialog left from an earlier call so the static field never loses track of an
        // open one.
        dialogDismiss();
        final EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        editText.setGravity(Gravity.CENTER);
        editText.setHint(R.string.hint_input_pwd);
        sDialog = new AlertDialog.Builder(context)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed as typed; the length filter only caps it at
                        // PWD_LENGTH, so fewer digits or an empty string can reach the listener.
                        listener.onClick(editText.getText().toString());
                    }
                })
                .create();
        sDialog.show();
    }

    public static void dialogDismiss() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        // Nulled even when the dialog is not showing, which drops the static reference to it and
        // its context.
        sDialog = null;
    }

    public interface DialogOnClickListener {
        void onClick(String input);
    }
}
