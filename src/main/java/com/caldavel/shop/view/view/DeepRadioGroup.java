/*
 * Keeps a single checked RadioButton among buttons nested anywhere below the group. Each view
 * passed to addView is walked recursively, and every RadioButton found gets the shared child
 * listener. When a button becomes checked, setCheckedId unchecks the previous one through
 * findViewById and reports the new id. The protect flag marks those group-driven unchecks so the
 * child listener ignores them.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Vertical radio group whose RadioButtons may sit at any depth, e.g. in rows. At most one of
 * them is checked; the buttons need distinct ids.
 */
public class DeepRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        /** checkedId is -1 after {@link #clearCheck()}. */
        void onCheckedChanged(DeepRadioGroup group, @IdRes int checkedId);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Id of the checked button, or -1 when none is checked.
     */
    private int mCheckedId = -1;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button turning on changes the choice; unchecking events, including the
            // group's own, are ignored.
            if (mProtectFromCheckedChange || !isChecked) return;
            setCheckedId(buttonView.getId());
        }
    };

    public DeepRadioGroup(Context context) {
        this(context, null);
    }

    public DeepRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void clearCheck() {
        setCheckedId(-1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only buttons already inside the child at this moment are hooked; ViewGroup's other
        // addView overloads end up here.
        hookButtons(child);
        super.addView(child, index, params);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Forgets the remembered choice along with the buttons, without calling the listener.
        mCheckedId = -1;
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            // A button added already checked becomes the group's choice without a callback.
            if (button.isChecked()) {
                uncheck(mCheckedId);
                mCheckedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        // Checking the already checked id leaves that button checked but still notifies the
        // listener; -1 only unchecks the current button.
        if (id != mCheckedId) {
            uncheck(mCheckedId);
        }
        mCheckedId = id;
        if (mListener != null) {
            mListener.onCheckedChanged(this, id);
        }
    }

    private void uncheck(int id) {
        // findViewById searches the whole subtree and returns the first match, which is why button
        // ids must differ.
        View view = id == -1 ? null : findViewById(id);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(false);
            mProtectFromCheckedChange = false;
        }
    }
}
