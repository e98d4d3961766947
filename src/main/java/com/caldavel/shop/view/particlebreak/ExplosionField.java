/*
 * Breaks a view into a burst of circles drawn on an overlay that fills the activity's content
 * area. explode snapshots the view into a bitmap and samples it into Particle records owned by an
 * Explosion. It then hides the view and starts that explosion's animator. Each animator frame
 * invalidates the overlay, and onDraw places every particle from the animated value t. When an
 * animation ends, its Explosion leaves the shared list; the setListener listener is added only to
 * explosions started after it is set.
 */
package com.caldavel.shop.view.particlebreak;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Full-window overlay that breaks a view into coloured particles flying apart and fading out.
 */
public class ExplosionField extends View {

    /**
     * Each side of the view is cut into this many cells, so one explosion has at most 15 × 15 =
     * 225 particles, one per cell whose centre pixel is not fully transparent.
     */
    private static final int GRID = 15;
    private static final long DURATION = 1000;

    /**
     * Explosions still animating; onDraw paints all of them, and each one removes itself when its
     * animator ends.
     */
    private final List<Explosion> mExplosions = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private AnimatorListenerAdapter mListener;

    public ExplosionField(Context context) {
        super(context);
    }

    /** Adds a field covering the activity's content view. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /** Listener of the animations started by later {@link #explode} calls. */
    public void setListener(AnimatorListenerAdapter listener) {
        mListener = listener;
    }

    /** Hides the view and replaces it with its exploding pixels. */
    public void explode(View view) {
        // A zero-sized view, such as one not laid out yet, is skipped because a bitmap cannot have
        // a zero width or height.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] viewLoc = new int[2];
        int[] fieldLoc = new int[2];
        view.getLocationInWindow(viewLoc);
        getLocationInWindow(fieldLoc);
        // Subtracting the two window positions turns the view's place into this field's own
        // coordinates, which is where the particles are drawn.
        final Explosion explosion = new Explosion(bitmap, viewLoc[0] - fieldLoc[0], viewLoc[1] - fieldLoc[1]);
        // The Explosion constructor has already read every colour it needs, so the snapshot is not
        // used after this.
        bitmap.recycle();
        view.setVisibility(INVISIBLE);

        mExplosions.add(explosion);
        explosion.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        explosion.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mExplosions.remove(explosion);
                invalidate();
            }
        });
        if (mListener != null) {
            explosion.animator.addListener(mListener);
        }
        explosion.animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Explosion explosion : mExplosions) {
            // Goes from 0 to 1 over DURATION ms, shaped by the animator's default interpolator.
            float t = (float) explosion.animator.getAnimatedValue();
            for (Particle p : explosion.particles) {
                mPaint.setColor(p.color);
                // Alpha fades with t: at t = 0.25, a pixel with alpha 255 is drawn with 191.
                mPaint.setAlpha((int) (Math.max(0f, 1f - t) * Color.alpha(p.color)));
                // Straight flight plus a downward pull that grows with time.
                float x = p.x + p.vx * t;
                float y = p.y + p.vy * t + p.gravity * t * t;
                // The radius shrinks to half its starting size by t = 1.
                canvas.drawCircle(x, y, p.radius * (1f - t / 2), mPaint);
            }
        }
    }

    private class Explosion {
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        final List<Particle> particles = new ArrayList<>();

        Explosion(Bitmap bitmap, int left, int top) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float cellW = w / (float) GRID;
            float cellH = h / (float) GRID;
            for (int i = 0; i < GRID; i++) {
                for (int j = 0; j < GRID; j++) {
                    // Samples each cell's centre: for a 300×150 view the cells are 20×10, so cell
                    // (0,0) reads pixel (10,5).
                    int px = (int) ((i + 0.5f) * cellW);
                    int py = (int) ((j + 0.5f) * cellH);
                    Particle p = new Particle();
                    p.color = bitmap.getPixel(px, py);
                    if (Color.alpha(p.color) == 0) continue;
                    p.x = left + px;
                    p.y = top + py;
                    // Particles fly away from the centre, up to about one view size.
                    p.vx = (px - w / 2f) * (1 + mRandom.nextFloat() * 1.5f);
                    // Vertical spread plus an upward kick of up to the view's height; for pixel
                    // (10,5) in that view, vy lies between -325 and -70 px over the whole
                    // animation.
                    p.vy = (py - h / 2f) * (1 + mRandom.nextFloat() * 1.5f) - h * mRandom.nextFloat();
                    // A downward pull of 0.5 to 1.5 view heights, reached in full at t = 1.
                    p.gravity = h * (0.5f + mRandom.nextFloat());
                    // Half the larger cell side times 0.5 to 1.5, which gives 5 to 15 px for 20×10
                    // cells.
                    p.radius = Math.max(cellW, cellH) / 2 * (0.5f + mRandom.nextFloat());
                    particles.add(p);
                }
            }
        }
    }

    private static class Particle {
        int color;
        float x;
        float y;
        float vx;
        float vy;
        float gravity;
        float radius;
    }
}
