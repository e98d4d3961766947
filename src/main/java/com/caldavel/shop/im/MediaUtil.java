package com.caldavel.shop.im;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * One shared player for voice messages. Starting a new play ends the current one, and the event
 * listener hears onStop whenever a play ends.
 */
public class MediaUtil {

    private static final String TAG = "MediaUtil";
    private static MediaUtil instance;

    private final MediaPlayer player = new MediaPlayer();
    private EventListener eventListener;

    public interface EventListener {
        void onStop();
    }

    private MediaUtil() {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopped();
            }
        });
    }

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /**
     * Plays the stream from its start and closes it. A stream that cannot be played ends the
     * current play only.
     */
    public void play(FileInputStream inputStream) {
        if (player.isPlaying()) {
            player.stop();
            stopped();
        }
        try {
            player.reset();
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "play failed: " + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void stopped() {
        if (eventListener != null) {
            eventListener.onStop();
        }
    }
}
