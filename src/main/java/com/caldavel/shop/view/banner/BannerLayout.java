/*
 * Hosts a RecyclerView laid out by OverFlyingLayoutManager and advances it one page each INTERVAL,
 * wrapping from the last page back to the first. mPlayTask reposts itself, and setPlaying always
 * removes it before posting, so at most one copy is pending. A touch down pauses it, while up or
 * cancel restarts it with a full interval. Attaching to a window starts it and detaching stops it.
 */
package com.caldavel.shop.view.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.caldavel.shop.view.banner.layoutmanager.CenterScrollListener;
import com.caldavel.shop.view.banner.layoutmanager.OverFlyingLayoutManager;

/**
 * Auto-playing banner whose pages are centred, with smaller neighbours at the sides.
 */
public class BannerLayout extends FrameLayout {

    private static final long INTERVAL = 4000;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final RecyclerView mRecyclerView;
    private final OverFlyingLayoutManager mLayoutManager = new OverFlyingLayoutManager();

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = mRecyclerView.getAdapter() == null ? 0 : mRecyclerView.getAdapter().getItemCount();
            if (count > 1) {
                // The modulo wraps around: with 3 items and current page 2, the target is 0. With
                // zero or one item nothing scrolls, but the task still reposts.
                mRecyclerView.smoothScrollToPosition((mLayoutManager.getCurrentPosition() + 1) % count);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new CenterScrollListener());
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setItemSpace(int itemSpace) {
        mLayoutManager.setItemSpace(itemSpace);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        setPlaying(true);
    }

    private void setPlaying(boolean playing) {
        // Removing first stops repeated calls from stacking tasks that would advance pages too
        // often.
        removeCallbacks(mPlayTask);
        // If the view is not attached yet, onAttachedToWindow starts playback later.
        if (playing && isAttachedToWindow()) {
            postDelayed(mPlayTask, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setPlaying(false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPlaying(true);
        }
        // Playback is paused before the children see the event, which is still passed on so the
        // banner can be dragged by hand.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        setPlaying(false);
        super.onDetachedFromWindow();
    }
}
