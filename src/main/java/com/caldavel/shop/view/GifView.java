/*
 * Decodes a GIF resource into a Movie and draws the frame for the current time in onDraw,
 * requesting another frame while playing. mStart and mPausedTime let pause and play resume from
 * the same frame: play shifts mStart back by the paused movie time.
 */
package com.caldavel.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource (a .gif file among the drawables) with {@link Movie}, scaled to fit the
 * view and centred.
 */
public class GifView extends View {

    private Movie mMovie;
    private long mStart;
    /** Movie time at which playback was paused. */
    private int mPausedTime;
    private boolean mPlaying;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie does not draw on a hardware canvas on older platforms.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(@DrawableRes int resId) {
        try (InputStream in = getResources().openRawResource(resId)) {
            mMovie = Movie.decodeStream(in);
        } catch (IOException e) {
            mMovie = null;
        }
        // A new movie starts from its first frame.
        mPausedTime = 0;
        invalidate();
    }

    public void play() {
        mStart = SystemClock.uptimeMillis() - mPausedTime;
        mPlaying = true;
        invalidate();
    }

    public void pause() {
        mPlaying = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() == 0 || mMovie.height() == 0) {
            return;
        }
        // A duration of 0 would make the modulo below divide by zero, so 1000 ms is used instead.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        if (mPlaying) {
            mPausedTime = (int) ((SystemClock.uptimeMillis() - mStart) % duration);
        }
        mMovie.setTime(mPausedTime);
        // The smaller ratio fits the whole GIF inside the view: a 100 x 50 GIF in a 300 x 300 view
        // scales by 3, to 300 x 150, and is shifted down by 75.
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.translate((getWidth() - mMovie.width() * scale) / 2, (getHeight() - mMovie.height() * scale) / 2);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (mPlaying) {
            postInvalidateOnAnimation();
        }
    }
}
