/*
 * Plays short interface sounds from one shared SoundPool that loads seven raw clips when the
 * singleton is created. play passes its argument to SoundPool as a sound id, so the ID_ constants
 * must equal the ids the loads returned. They are written as 1 to 7 in load order. onDestroy
 * releases the pool and resets the singleton so a later newInstance builds a fresh one.
 */
package com.caldavel.shop.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.caldavel.shop.R;

public class SoundPlayUtils {

    private static SoundPlayUtils soundPlayUtils;
    Context mContext;
    private SoundPool mSoundPlayer;
    boolean isPlay = true;

    public static SoundPlayUtils newInstance(Context context) {
        // Lazily created; only the context from the first call is kept, and later contexts are
        // ignored.
        if (soundPlayUtils == null) {
            soundPlayUtils = new SoundPlayUtils(context);
        }
        return soundPlayUtils;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    private SoundPlayUtils(Context context) {
        this.mContext = context;
        // Up to 10 streams can play at once on the system stream, with source quality 0.
        this.mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM,
                0);
        mSoundPlayer.load(mContext, R.raw.sound_click, 1);
        mSoundPlayer.load(mContext, R.raw.sound_upprice, 1);
        mSoundPlayer.load(mContext, R.raw.sound_egg, 1);
        mSoundPlayer.load(mContext, R.raw.sound_packet, 1);
        mSoundPlayer.load(mContext, R.raw.sound_luck, 1);
        mSoundPlayer.load(mContext, R.raw.sound_down, 1);
        mSoundPlayer.load(mContext, R.raw.sound_unluck, 1);
    }

    // 播放
    public void play(int soundID) {
        if (mSoundPlayer != null&&isPlay) {
            mSoundPlayer.play(soundID, 1, 1, 0, 0, 1);
        }
    }

    public void onDestroy() {
        // The player and context are nulled and the singleton cleared, so play turns into a no-op
        // on this instance and the next newInstance loads the sounds again.
        mSoundPlayer.release();
        mSoundPlayer = null;
        mContext = null;
        soundPlayUtils = null;
    }

    /**
     * Public and non-final, so reassigning one changes which clip play picks.
     */
    public static int ID_CLICK = 1;
    public static int ID_UPPRICE = 2;
    public static int ID_EGG = 3;
    public static int ID_PACKET = 4;
    public static int ID_LUCK = 5;
    public static int ID_DOWN = 6;
    public static int ID_UNLUCK = 7;
}
