package com.caldavel.shop.view.shieldinglayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guide: pages of tips shown over a dimmed screen, each tip picture next to copies of
 * the views it explains. A tap anywhere shows the next page; the last tap closes the guide.
 */
public class GuideHelper {

    /** Tip picture's right edge on the screen's right edge. */
    public static final int RIGHT = 1;
    /** Tip picture's right edge on the target view's right edge. */
    public static final int TAGRET_RIGHT = 2;

    private final Context mContext;
    private final List<TipData[]> mPages = new ArrayList<>();
    private int mPage;

    public GuideHelper(Context context) {
        mContext = context;
    }

    public void addPage(TipData tipData) {
        addPage(new TipData[]{tipData});
    }

    public void addPage(TipData[] tipDatas) {
        mPages.add(tipDatas);
    }

    public void show(boolean cancelable) {
        if (mPages.isEmpty()) return;
        mPage = 0;
        final FrameLayout layer = new FrameLayout(mContext);
        layer.setBackgroundColor(0xB0000000);
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(layer);
        dialog.setCancelable(cancelable);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (++mPage < mPages.size()) {
                    showPage(layer);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        // Positions are known only once the layer is laid out.
        layer.post(new Runnable() {
            @Override
            public void run() {
                showPage(layer);
            }
        });
    }

    private void showPage(FrameLayout layer) {
        layer.removeAllViews();
        int[] origin = new int[2];
        layer.getLocationOnScreen(origin);
        for (TipData tip : mPages.get(mPage)) {
            int[] target = null;
            View targetView = null;
            for (View view : tip.views) {
                if (view == null || view.getWidth() == 0 || view.getHeight() == 0) continue;
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                loc[0] -= origin[0];
                loc[1] -= origin[1];
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                ImageView copy = new ImageView(mContext);
                copy.setImageBitmap(bitmap);
                if (tip.viewBg != null) {
                    copy.setBackground(tip.viewBg);
                }
                addAt(layer, copy, loc[0], loc[1], view.getWidth(), view.getHeight());
                if (target == null) {
                    target = loc;
                    targetView = view;
                }
            }
            if (target == null) continue;

            Drawable drawable = ContextCompat.getDrawable(mContext, tip.imageRes);
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            int x;
            if (tip.parentGravity == RIGHT) {
                x = layer.getWidth() - w;
            } else if (tip.parentGravity == TAGRET_RIGHT) {
                x = target[0] + targetView.getWidth() - w;
            } else {
                x = target[0];
            }
            int y = tip.gravity == Gravity.TOP ? target[1] - h : target[1] + targetView.getHeight();
            ImageView tipView = new ImageView(mContext);
            tipView.setImageDrawable(drawable);
            addAt(layer, tipView, x + tip.offsetX, y + tip.offsetY, w, h);
        }
    }

    private static void addAt(FrameLayout layer, View child, int x, int y, int w, int h) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = x;
        lp.topMargin = y;
        layer.addView(child, lp);
    }

    public static class TipData {
        private final int imageRes;
        /** {@link Gravity#TOP}: the picture sits above the target; otherwise below it. */
        private final int gravity;
        private final View[] views;
        private int parentGravity;
        private int offsetX;
        private int offsetY;
        private Drawable viewBg;

        /** The first laid-out view is the target the picture is placed against. */
        public TipData(@DrawableRes int imageRes, int gravity, View... views) {
            this.imageRes = imageRes;
            this.gravity = gravity;
            this.views = views;
        }

        public int getParentGravity() {
            return parentGravity;
        }

        /** {@link #RIGHT}, {@link #TAGRET_RIGHT}, or 0 to align with the target's left edge. */
        public void setParentGravity(int parentGravity) {
            this.parentGravity = parentGravity;
        }

        /** Moves the picture by this many pixels. */
        public void setLocation(int offsetX, int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        /** Background drawn behind the copies of the target views. */
        public void setViewBg(Drawable viewBg) {
            this.viewBg = viewBg;
        }
    }
}
