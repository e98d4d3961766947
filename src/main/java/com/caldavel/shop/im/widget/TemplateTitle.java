/*
 * Lays out, from left to right, a back label that finishes the host activity, a weighted empty
 * spacer, and a right-hand label. The right label's click action is supplied through
 * setMoreTextAction, and until a listener is set it does nothing.
 */
package com.caldavel.shop.im.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏: a back action that closes the activity and a "more" action on the right.
 */
public class TemplateTitle extends LinearLayout {

    private static final String BACK = "返回";
    private static final String MORE = "发送";

    private final TextView mMore;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = newAction(context, BACK);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes only when the view's own context is an Activity; any other context
                // makes the tap do nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(back);
        // A zero-size view with weight 1 takes all the free width, which pushes the right label to
        // the far edge.
        addView(new View(context), new LayoutParams(0, 0, 1));
        mMore = newAction(context, MORE);
        addView(mMore);
    }

    private static TextView newAction(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12 dp of padding on each side, truncated to whole pixels.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    public void setMoreTextAction(View.OnClickListener listener) {
        // Replaces any earlier listener; passing null leaves the label without an action.
        mMore.setOnClickListener(listener);
    }
}
