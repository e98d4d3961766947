/*
 * A Glide target bound to an ImageView that stores its request in the view's tag, shows
 * placeholder and error drawables, and runs animated resources. Glide asks for the size through
 * getSize, which SizeDeterminer answers at once when the view is measured. Otherwise the callback
 * is queued and a pre-draw listener rechecks on each frame until the size is usable, then notifies
 * every queued callback and unregisters itself. Subclasses supply setResource, which every load
 * state funnels through via setResourceInternal. setTagId may only be called before the first tag
 * write.
 */
package com.caldavel.shop.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Preconditions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ScrollItemTarget<Z> extends BaseTarget<Z> implements Transition.ViewAdapter {
    /**
     * Log tag checked by the pre-draw listener before it writes verbose output.
     */
    private static final String TAG = "ViewTarget";
    /**
     * Set on the first tag write made without a custom id; from then on setTagId refuses to
     * install one.
     */
    private static boolean isTagUsedAtLeastOnce = false;
    /**
     * When null the request is stored with View.setTag(Object); otherwise it is stored under this
     * key with View.setTag(int, Object).
     */
    @Nullable
    private static Integer tagId = null;
    protected final ImageView view;
    @Nullable
    private Animatable animatable;
    private final ScrollItemTarget.SizeDeterminer sizeDeterminer;

    public ScrollItemTarget(ImageView view) {
        // Fails at construction on a null view, so later calls never need to check view.
        this.view = Preconditions.checkNotNull(view);
        this.sizeDeterminer = new ScrollItemTarget.SizeDeterminer(view);
    }

    public ImageView getView() {
        return this.view;
    }

    public void getSize(SizeReadyCallback cb) {
        this.sizeDeterminer.getSize(cb);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
        this.sizeDeterminer.removeCallback(cb);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // Drops queued size callbacks and the pre-draw listener so a cleared load is not handed a
        // size later.
        this.sizeDeterminer.clearCallbacksAndListener();
        // The animation is stopped before the resource is replaced with null, because
        // maybeUpdateAnimatable only drops the reference.
        if (this.animatable != null) {
            this.animatable.stop();
        }
        this.setResourceInternal(null);
        this.setDrawable(placeholder);
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.setTag(request);
    }

    @Nullable
    public Request getRequest() {
        // Reads back whatever setRequest stored, from the same plain or keyed tag slot.
        Object tag = this.getTag();
        Request request = null;
        if (tag != null) {
            // Any non-Request tag means other code wrote to this view's tag, so this throws rather
            // than return a wrong object.
            if (!(tag instanceof Request)) {
                throw new IllegalArgumentException("You must not call setTag() on a view Glide is targeting");
            }

            request = (Request) tag;
        }

        return request;
    }

    public String toString() {
        return "Target for: " + this.view;
    }

    private void setTag(@Nullable Object tag) {
        // Without a custom id the plain tag slot is used, and the flag locks tagId against later
        // changes.
        if (tagId == null) {
            isTagUsedAtLeastOnce = true;
            this.view.setTag(tag);
        } else {
            this.view.setTag(tagId.intValue(), tag);
        }

    }

    @Nullable
    private Object getTag() {
        return tagId == null ? this.view.getTag() : this.view.getTag(tagId.intValue());
    }

    @Nullable
    public Drawable getCurrentDrawable() {
        return this.view.getDrawable();
    }

    public void setDrawable(Drawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Nulling the resource first also clears animatable before the placeholder is shown.
        this.setResourceInternal(null);
        this.setDrawable(placeholder);
    }

    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        this.setResourceInternal(null);
        this.setDrawable(errorDrawable);
    }

    public void onResourceReady(Z resource, @Nullable Transition<? super Z> transition) {
        // A null transition, or one that returns false because it did not set the drawable itself,
        // means the resource is set directly. Otherwise the transition already showed it, so only
        // the animatable is tracked.
        if (transition == null || !transition.transition(resource, this)) {
            this.setResourceInternal(resource);
        } else {
            this.maybeUpdateAnimatable(resource);
        }

    }

    public void onStart() {
        if (this.animatable != null) {
            this.animatable.start();
        }

    }

    public void onStop() {
        if (this.animatable != null) {
            this.animatable.stop();
        }

    }

    /**
     * Animation tracking is updated before the subclass receives the resource, so an Animatable
     * resource is already started when setResource runs.
     */
    private void setResourceInternal(@Nullable Z resource) {
        this.maybeUpdateAnimatable(resource);
        this.setResource(resource);
    }

    private void maybeUpdateAnimatable(@Nullable Z resource) {
        // A null or non-animated resource clears the reference, so onStart and onStop become
        // no-ops.
        if (resource instanceof Animatable) {
            this.animatable = (Animatable) resource;
            this.animatable.start();
        } else {
            this.animatable = null;
        }

    }

    public static void setTagId(int tagId) {
        // Succeeds only once and only before any untagged write; for example, calling it after a
        // first setRequest with no id throws IllegalArgumentException.
        if (ScrollItemTarget.tagId == null && !isTagUsedAtLeastOnce) {
            ScrollItemTarget.tagId = Integer.valueOf(tagId);
        } else {
            throw new IllegalArgumentException("You cannot set the tag id more than once or change the tag id after the first request has been made");
        }
    }

    /**
     * Receives null when a load starts, fails or is cleared, just before the placeholder or error
     * drawable is set.
     */
    protected abstract void setResource(@Nullable Z resource);

    private static class SizeDeterminer {
        private static final int PENDING_SIZE = 0;
        /**
         * Callbacks waiting for a valid size; getSize adds each one at most once.
         */
        private final List<SizeReadyCallback> cbs = new ArrayList<>();
        private final View view;
        @Nullable
        private ScrollItemTarget.SizeDeterminer.SizeDeterminerLayoutListener layoutListener;

        SizeDeterminer(View view) {
            this.view = view;
        }

        private void notifyCbs(int width, int height) {
            // Iterates a copy, so a callback that calls removeCallback during notification cannot
            // break the loop.
            for (SizeReadyCallback cb : new ArrayList<>(this.cbs)) {
                cb.onSizeReady(width, height);
            }

        }

        void checkCurrentDimens() {
            // Runs on every pre-draw; with no waiting callbacks it does nothing.
            if (!this.cbs.isEmpty()) {
                int currentWidth = this.getTargetWidth();
                int currentHeight = this.getTargetHeight();
                if (this.isViewStateAndSizeValid(currentWidth, currentHeight)) {
                    this.notifyCbs(currentWidth, currentHeight);
                    // Clearing right after notifying makes each queued callback fire once and
                    // removes the listener.
                    this.clearCallbacksAndListener();
                }
            }

        }

        void getSize(SizeReadyCallback cb) {
            int currentWidth = this.getTargetWidth();
            int currentHeight = this.getTargetHeight();
            if (this.isViewStateAndSizeValid(currentWidth, currentHeight)) {
                // A measured view answers synchronously and the callback is never queued.
                cb.onSizeReady(currentWidth, currentHeight);
            } else {
                if (!this.cbs.contains(cb)) {
                    this.cbs.add(cb);
                }

                if (this.layoutListener == null) {
                    ViewTreeObserver observer = this.view.getViewTreeObserver();
                    this.layoutListener = new ScrollItemTarget.SizeDeterminer.SizeDeterminerLayoutListener(this);
                    observer.addOnPreDrawListener(this.layoutListener);
                }

            }
        }

        void removeCallback(SizeReadyCallback cb) {
            this.cbs.remove(cb);
        }

        void clearCallbacksAndListener() {
            ViewTreeObserver observer = this.view.getViewTreeObserver();
            // Removing a listener from a dead ViewTreeObserver throws IllegalStateException, so
            // removal is skipped and the reference is only dropped.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this.layoutListener);
            }

            this.layoutListener = null;
            this.cbs.clear();
        }

        private boolean isViewStateAndSizeValid(int currentWidth, int currentHeight) {
            return this.isViewStateValid() && this.isSizeValid(currentWidth) && this.isSizeValid(currentHeight);
        }

        private boolean isViewStateValid() {
            // Fixed positive layout sizes are trusted even while a layout pass is pending;
            // otherwise the view must have no layout request outstanding.
            if (this.view.getLayoutParams() != null && this.view.getLayoutParams().width > 0 && this.view.getLayoutParams().height > 0) {
                return true;
            } else {
                return !this.view.isLayoutRequested();
            }
        }

        private int getTargetHeight() {
            int verticalPadding = this.view.getPaddingTop() + this.view.getPaddingBottom();
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            int layoutParamSize = layoutParams != null ? layoutParams.height : 0;
            // Height is measured inside the padding, so a 300 px view with 10 px top and bottom
            // padding yields 280.
            return this.getTargetDimen(this.view.getHeight(), layoutParamSize, verticalPadding);
        }

        private int getTargetWidth() {
            int horizontalPadding = this.view.getPaddingLeft() + this.view.getPaddingRight();
            ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
            int layoutParamSize = layoutParams != null ? layoutParams.width : 0;
            return this.getTargetDimen(this.view.getWidth(), layoutParamSize, horizontalPadding);
        }

        /**
         * Prefers the measured size minus padding, then falls back to layout params. For example,
         * a view of 0 with WRAP_CONTENT (-2) gives Integer.MIN_VALUE, Glide's original-size
         * marker. A fixed 200 with 20 padding gives 180. MATCH_PARENT or 0 give 0, which is not
         * valid, so the callback waits for layout.
         */
        private int getTargetDimen(int viewSize, int paramSize, int paddingSize) {
            int adjustedViewSize = viewSize - paddingSize;
            if (this.isSizeValid(adjustedViewSize)) {
                return adjustedViewSize;
            } else if (paramSize == 0) {
                return 0;
            } else if (paramSize == -2) {
                return -2147483648;
            } else {
                if (paramSize > 0) {
                    int adjustedParamSize = paramSize - paddingSize;
                    return adjustedParamSize;
                } else {
                    return 0;
                }
            }
        }

        private boolean isSizeValid(int size) {
            // Integer.MIN_VALUE is accepted so a WRAP_CONTENT dimension counts as ready.
            return size > 0 || size == -2147483648;
        }

        private static class SizeDeterminerLayoutListener implements ViewTreeObserver.OnPreDrawListener {
            /**
             * A weak reference keeps the observer, which may outlive the target, from holding the
             * determiner and its view.
             */
            private final WeakReference<ScrollItemTarget.SizeDeterminer> sizeDeterminerRef;

            SizeDeterminerLayoutListener(ScrollItemTarget.SizeDeterminer sizeDeterminer) {
                this.sizeDeterminerRef = new WeakReference<>(sizeDeterminer);
            }

            public boolean onPreDraw() {
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "OnGlobalLayoutListener called listener=" + this);
                }

                ScrollItemTarget.SizeDeterminer sizeDeterminer = this.sizeDeterminerRef.get();
                if (sizeDeterminer != null) {
                    sizeDeterminer.checkCurrentDimens();
                }

                // Returning true lets the frame draw whether or not the size was ready.
                return true;
            }
        }
    }
}
