/*
 * Shows, hides and queries the soft keyboard through InputMethodManager, taking the window token
 * either from a given EditText or from an Activity's decor view. showSoftInput defers its toggle
 * through AndriodUtils.onSleep instead of running it at once.
 */
package com.caldavel.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import rx.functions.Action1;

public class SoftInputUtils {

    // 打开软键盘
    public static void openKeybord(EditText mEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for this field and then also toggles with the forced-show flag;
        // the field should be attached to a window.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    // 关闭软键盘
    public static void closeKeybord(EditText mEditText, Context context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides using the field's window token with no flags; a detached field has no token to
        // hide against.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    // 呼出软键盘
    public static void showSoftInput(final Activity activity) {
        // Runs the toggle after a 100 delay through AndriodUtils.onSleep, not immediately.
        AndriodUtils.onSleep(100L, new Action1() {
            @Override
            public void call(Object o) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    // 输入法是否处于活动状态
    public static boolean getSoftInputState(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no arguments reports whether any view is active in the input method, not
        // a particular field.
        return inputMethodManager.isActive();
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token lets this hide the keyboard without knowing which view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }


}
