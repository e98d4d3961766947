/*
 * Wraps a chat message whose first element is a sound. showMessage shows a duration label and an
 * animated speaker icon, ordered by sender, and clicking the bubble calls playAudio. playAudio
 * fetches the audio bytes, writes them to a temp file, plays them through MediaUtil and runs the
 * icon animation until playback stops. The flags readed and playStop, plus a 30-second holder
 * animator, decide when the listener's onRemove fires. It fires when playback stops, or when the
 * holder ends while the message is still unread and idle.
 */
package com.caldavel.shop.im.message;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.R;
import com.caldavel.shop.im.ChatAdapter;
import com.caldavel.shop.im.FileUtil;
import com.caldavel.shop.im.MediaUtil;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceMessage extends Message {
    
    private final static String TAG = "VoiceMessage";

    /**
     * Called when this message may be removed. Both playback stop and holder expiry can trigger
     * it.
     */
    public interface RequestListener {
		public abstract void onRemove(VoiceMessage msg);
    }
    
	/**
	 * Becomes true once audio bytes arrive and playback starts, and is never reset.
	 */
	private boolean readed = false;
	/**
	 * False from the start of playback until MediaUtil reports onStop.
	 */
	private boolean playStop = true;
	/**
	 * Serves only as a 30-second timer. Its animated values are never read, and only its end event
	 * matters.
	 */
	private ValueAnimator mMessageHodler;
	private RequestListener mListener;


    public VoiceMessage(Activity activity, long duration, String path){
        super(activity);
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(path);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    public VoiceMessage(Activity activity, long duration, byte[] data){
        super(activity);
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setData(data);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    public VoiceMessage(Activity activity, TIMMessage message){
        super(activity);
        this.message = message;
    }
    
	@Override
	public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        LinearLayout layout = new LinearLayout(GlobalContext.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final ImageView voice_view = new ImageView(GlobalContext.getContext());
        voice_view.setBackgroundResource(message.isSelf() ? R.drawable.right_voice : R.drawable.left_voice);

        // Assumes both voice drawables are animation lists, since the cast depends on it.
        final AnimationDrawable anim = (AnimationDrawable)voice_view.getBackground();

        TextView text_view = new TextView(GlobalContext.getContext());
        text_view.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        text_view.setTextColor(GlobalContext.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        text_view.setText(String.valueOf(((TIMSoundElem)message.getElement(0)).getDuration()) + "’");

        // Converts dp to pixels. At density 2 the icon is 28 wide and 36 high.
        int voiceHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        int voiceWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams voice_params = new LinearLayout.LayoutParams(voiceWidth, voiceHeight);

        // Own messages put the label before the icon. Others put the icon first. Either way there
        // is a 10-pixel gap between them.
        if (message.isSelf()){
            layout.addView(text_view);
            voice_params.setMargins(10, 0,  0, 0);
            voice_view.setLayoutParams(voice_params);
            layout.addView(voice_view);
        }else {
            voice_view.setLayoutParams(voice_params);
            layout.addView(voice_view);
            text_params.setMargins(10, 0, 0, 0);
            text_view.setLayoutParams(text_params);
            layout.addView(text_view);
        }

        clearView(holder);
		getBubbleView(holder).addView(layout);
		getBubbleView(holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playAudio(anim);
			}
		});
        showStatus(holder);
	}

	@Override
	public String getSummary() {
		return GlobalContext.getContext().getString(R.string.summary_voice);
	}

	/**
	 * True only after the message has played at least once and is not playing now.
	 */
	public boolean canRemove() {
		return playStop && readed;
	}

	public boolean isReaded(){
		return readed;
	}
	
	public void playAudio(final AnimationDrawable anim) {
		
		// getSound returns the bytes asynchronously. onError is empty, so a failed fetch plays
		// nothing and changes no flags.
		TIMSoundElem elem = (TIMSoundElem) this.message.getElement(0);
		elem.getSound(new TIMValueCallBack<byte[]>() {
			@Override
			public void onError(int arg0, String arg1) {
			}

			@Override
			public void onSuccess(byte[] bytes) {
				try {
					// The bytes go through a temp file because MediaUtil.play receives an input
					// stream opened on that file.
					File mTempVoice = FileUtil.getTempFile(FileUtil.FileType.AUDIO);

					FileOutputStream fos = new FileOutputStream(mTempVoice);
					fos.write(bytes);
					fos.close();

					FileInputStream fis = new FileInputStream(mTempVoice);

					// Both flags are set before the holder is cancelled. A cancelled ValueAnimator
					// still calls onAnimationEnd, but readed is already true, so the holder does
					// not remove the message.
					readed = true;
					playStop = false;
					stopVoiceMessageHodler();
					MediaUtil.getInstance().play(fis);
					anim.start();

					MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
						@Override
						public void onStop() {
							// onRemove runs while playStop is still false, so canRemove returns
							// false inside that callback.
							if (VoiceMessage.this.mListener != null)
								VoiceMessage.this.mListener.onRemove(VoiceMessage.this);
							playStop = true;
							anim.stop();
							// Resets the icon to its first, still frame.
							anim.selectDrawable(0);
						}
					});
				} catch (IOException e) {

				}
			}
		});
	}

	/**
	 * Creates the timer on first use. Calling this while it runs does nothing. Calling it after it
	 * ends starts a fresh 30 seconds.
	 */
	public void startVoiceMessageHodler() {
		if (mMessageHodler == null) {
			mMessageHodler = ValueAnimator.ofInt(1, 6).setDuration(30000);
			mMessageHodler.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (!readed && playStop && mListener != null)
						mListener.onRemove(VoiceMessage.this);
				}
			});
		}
		if (mMessageHodler.isRunning()) {
			return;
		}
		mMessageHodler.start();
    }

	public void stopVoiceMessageHodler() {
		// Does nothing if the timer was never started or has already finished.
		if (mMessageHodler == null || !mMessageHodler.isRunning())
			return;
		mMessageHodler.cancel();
    }

	public void setListener(RequestListener listener) {
		mListener = listener;
	}

	@Override
	public void save() {
	}

}
