/*
 * Shows a frame-animated voice icon centred on a translucent black panel. showRecording() starts
 * the animation, and release() stops it and rewinds it to the first frame so the next showing
 * starts from there.
 */
package com.caldavel.shop.im.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldavel.shop.R;

/**
 * 发送语音提示: an animated voice icon on a dark panel while recording.
 */
public class VoiceSendingView extends LinearLayout {

    private final AnimationDrawable mFrameAnim;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Alpha 0x99 makes the black about 60% opaque.
        setBackgroundColor(0x99000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.right_voice);
        // The cast needs right_voice to be an animation list; any other drawable fails here,
        // during construction.
        mFrameAnim = (AnimationDrawable) icon.getDrawable();
        // A 48 dp square icon.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
    }

    public void showRecording() {
        mFrameAnim.start();
    }

    public void release() {
        mFrameAnim.stop();
        mFrameAnim.selectDrawable(0);
    }
}
