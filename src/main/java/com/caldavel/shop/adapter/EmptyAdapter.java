/*
 * Wraps a subclass's rows with two extra positions: an empty page when there are no rows and
 * setEmpty(true) was called, and a footer after the last row when setBottom(true) was set. The
 * final methods getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder handle the
 * two reserved view types and hand every other position unchanged to getCount, getItemType,
 * onCreateHolder and onBindHolder. Both extra views take a whole row in grid and staggered
 * layouts. Each carries an optional more link whose flag, text and listener are read at bind time.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.shop.R;

/**
 * Base adapter that adds an optional empty page (setEmpty) and an optional bottom footer
 * (setBottom) around the rows a subclass supplies through getCount and onBindHolder. Either can
 * carry a "more" link (setEmptyMore / setBottomMore).
 */
public abstract class EmptyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // getItemType in a subclass must never return either of these.
    private static final int TYPE_EMPTY = 100000;
    private static final int TYPE_BOTTOM = 100001;
    public Activity mContext;
    /**
     * Only matters while getCount() is 0; once rows exist the empty page is never counted.
     */
    protected boolean isEmpty;
    private boolean isBottom;
    private String mEmptyDesc;
    /**
     * Default icon for the empty page; setEmptyImgResId replaces it before the page binds.
     */
    private int mEmptyImgResId = R.drawable.icon_empty;
    private View.OnClickListener mEmptyListener;
    private boolean isEmptyMore;
    private String mEmptyMoreText;
    private View.OnClickListener mEmptyMoreListener;
    private boolean isBottomMore;
    private String mBottomMoreText;
    private View.OnClickListener mBottomMoreListener;

    public EmptyAdapter(Activity context) {
        this.mContext = context;
    }

    public abstract int getCount();

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindHolder(VH holder, int position);

    public int getItemType(int position) {
        return 0;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
        // Unlike setBottom, this refreshes at once, so the empty page appears or goes away without
        // another call.
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next refresh.
     */
    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public String getEmptyDesc() {
        return mEmptyDesc;
    }

    /**
     * A null or empty text keeps the layout's own tv_desc text.
     */
    public void setEmptyDesc(String desc) {
        mEmptyDesc = desc;
    }

    public int getEmptyImgResId() {
        return mEmptyImgResId;
    }

    public void setEmptyImgResId(@DrawableRes int resId) {
        mEmptyImgResId = resId;
    }

    /**
     * Click on the whole empty page, e.g. to retry.
     */
    public void setEmptyListener(View.OnClickListener listener) {
        mEmptyListener = listener;
    }

    /**
     * Like setBottom, this is only read when the empty page binds, so call it before setEmpty or
     * refresh afterwards.
     */
    public void setEmptyMore(boolean more, String text, View.OnClickListener listener) {
        isEmptyMore = more;
        mEmptyMoreText = text;
        mEmptyMoreListener = listener;
    }

    public void setBottomMore(boolean more, String text, View.OnClickListener listener) {
        isBottomMore = more;
        mBottomMoreText = text;
        mBottomMoreListener = listener;
    }

    @Override
    public final int getItemCount() {
        // For example, no rows with isEmpty gives 1 (the empty page), and 5 rows with isBottom
        // gives 6, with the footer at position 5. No rows without isEmpty gives 0, so no footer
        // shows either.
        if (getCount() == 0 && isEmpty) {
            return 1;
        }
        if (getCount() > 0 && isBottom) {
            return getCount() + 1;
        }
        return getCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 with no rows can only be the empty page, since getItemCount is 0 otherwise.
        if (getCount() == 0 && position == 0) {
            return TYPE_EMPTY;
        }
        // Position getCount() exists only when the footer was counted, e.g. position 5 of 6.
        if (getCount() > 0 && position == getCount()) {
            return TYPE_BOTTOM;
        }
        return getItemType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_page, parent, false);
            // The empty page fills the parent's height; the footer below wraps its content.
            return new EmptyPageHolder(fullSpan(view, parent, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (viewType == TYPE_BOTTOM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_page, parent, false);
            return new BottomPageHolder(fullSpan(view, parent, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return onCreateHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyPageHolder) {
            EmptyPageHolder emptyHolder = (EmptyPageHolder) holder;
            emptyHolder.mIvIcon.setImageResource(mEmptyImgResId);
            if (!TextUtils.isEmpty(mEmptyDesc)) {
                emptyHolder.mTvDesc.setText(mEmptyDesc);
            }
            emptyHolder.itemView.setOnClickListener(mEmptyListener);
            // Set after the listener so that clickability matches whether a listener exists; with
            // none, the page takes no clicks.
            emptyHolder.itemView.setClickable(mEmptyListener != null);
            bindMore(emptyHolder.mTvMore, isEmptyMore, mEmptyMoreText, mEmptyMoreListener);
        } else if (holder instanceof BottomPageHolder) {
            bindMore(((BottomPageHolder) holder).mTvMore, isBottomMore, mBottomMoreText, mBottomMoreListener);
        } else {
            // Any other holder came from onCreateHolder, hence the unchecked cast to VH.
            onBindHolder((VH) holder, position);
        }
    }

    /**
     * In a grid the empty page and the footer take the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            // The manager's existing lookup still sizes ordinary rows, so span sizes a subclass
            // set before attach survive. A lookup set after attach replaces this wrapper.
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_EMPTY || type == TYPE_BOTTOM) {
                        // An empty page or footer takes every span, e.g. 2 of 2 in a two-column
                        // grid.
                        return grid.getSpanCount();
                    }
                    return lookup.getSpanSize(position);
                }
            });
        }
    }

    private static View fullSpan(View view, ViewGroup parent, int height) {
        // Only staggered grids need full-span layout params; GridLayoutManager is handled by the
        // span lookup, and other managers keep the inflated params.
        if (parent instanceof RecyclerView
                && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lay = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lay.setFullSpan(true);
            view.setLayoutParams(lay);
        }
        return view;
    }

    private static void bindMore(TextView more, boolean show, String text, View.OnClickListener listener) {
        // A layout without the more view skips the link.
        if (more == null) return;
        more.setVisibility(show ? View.VISIBLE : View.GONE);
        more.setText(text);
        // A hidden link gets no listener, so a recycled view cannot fire an old one.
        more.setOnClickListener(show ? listener : null);
    }

    private static class EmptyPageHolder extends RecyclerView.ViewHolder {
        TextView mTvDesc;
        ImageView mIvIcon;
        TextView mTvMore;

        EmptyPageHolder(View view) {
            super(view);
            mTvDesc = view.findViewById(R.id.tv_desc);
            mIvIcon = view.findViewById(R.id.iv_icon);
            mTvMore = view.findViewById(R.id.tv_empty_btn);
        }
    }

    private static class BottomPageHolder extends RecyclerView.ViewHolder {
        TextView mTvMore;

        BottomPageHolder(View view) {
            super(view);
            mTvMore = view.findViewById(R.id.tv_bottom_btn);
        }
    }
}
