/*
 * Base adapter that adds extra rows around a subclass's data. It shows a single placeholder page
 * when there is no data and the empty flag is set, and a footer row after the data when the bottom
 * flag is set. Subclasses supply getCount, onCreateHolder, onBindHolder and, if they need it,
 * getItemType. The final RecyclerView callbacks compute the real item count, route each position
 * to the placeholder, the footer or a subclass type, and pass only subclass holders to
 * onBindHolder. With a StaggeredGridLayoutManager, both extra rows span every column.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.shop.R;

public abstract class GridEmptyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    /**
     * View types returned by a subclass's getItemType must not equal these two values, or those
     * rows would be built as the placeholder or the footer.
     */
    private final int TYPE_EMPTY = 100000;
    private final int TYPE_BOTTOM = 100001;
    public Activity mContext;
    private boolean isBottom;
    private boolean isEmpty;
    private String mDesc;
    protected RecyclerView.LayoutManager mManager;

    public GridEmptyAdapter(Activity context, RecyclerView.LayoutManager manager) {
        this.mContext = context;
        this.mManager = manager;
    }

    /**
     * Unlike the two setters below, this does not call notifyDataSetChanged, so the footer only
     * appears or vanishes on the next refresh.
     */
    public void setBottom(boolean bottom) {
        isBottom = bottom;
    }

    public void setBottomAndEmpty(boolean bottom, boolean empty) {
        isBottom = bottom;
        isEmpty = empty;
        notifyDataSetChanged();
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
        notifyDataSetChanged();
    }

    /**
     * Only stored here; it is applied the next time the placeholder is bound.
     */
    public void setEmptyDesc(String desc) {
        mDesc = desc;
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new EmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_empty_page, parent, false), mManager);
        } else if (viewType == TYPE_BOTTOM) {
            return new BottomHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_bottom_page, parent, false), mManager);
        }
        return onCreateHolder(parent, viewType);
    }

    public abstract void onBindHolder(VH holder, int position);

    @Override
    public final int getItemViewType(int position) {
        // This branch is only reached when getItemCount returned 1 for the placeholder. With no
        // data and isEmpty false, there are no positions at all.
        if (getCount() == 0 && position == 0) {
            return TYPE_EMPTY;
        }
        // The footer sits one past the last data index: with 5 items, positions 0 to 4 are data
        // and position 5 is the footer.
        if (getCount() > 0 && position == getCount()) {
            return TYPE_BOTTOM;
        }
        return getItemType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyHolder) {
            EmptyHolder EmptyHolder = (EmptyHolder) holder;
            EmptyHolder.mIvIcon.setImageResource(R.drawable.icon_empty);
            // A null or empty description leaves whatever text the inflated layout already shows.
            if (!TextUtils.isEmpty(mDesc)) {
                EmptyHolder.mTvDesc.setText(mDesc);
            }
        } else if (holder instanceof BottomHolder) {
            // the bottom footer has nothing to bind
        } else {
            // Data positions equal list indices here. The placeholder only exists when there is no
            // data, and the footer always comes after the data.
            onBindHolder((VH) holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        // For example, no data with isEmpty true gives 1 row, 5 items with isBottom true give 6,
        // and 5 items with isBottom false give 5.
        if (getCount() == 0 && isEmpty) {
            return 1;
        }
        if (getCount() > 0 && isBottom) {
            return getCount() + 1;
        }
        return getCount();
    }


    public abstract int getCount();


    /**
     * Falls back to RecyclerView.Adapter's default type, 0, for every position.
     */
    public int getItemType(int position) {
        return super.getItemViewType(position);
    }

    static class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View view, RecyclerView.LayoutManager manager) {
            super(view);
            // A full span stretches the footer across every staggered column; other layout
            // managers keep the inflated layout params.
            if (manager != null && manager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lay = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                lay.setFullSpan(true);
                view.setLayoutParams(lay);
            }
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {

        TextView mTvDesc;

        ImageView mIvIcon;

        public EmptyHolder(View view, RecyclerView.LayoutManager manager) {
            super(view);
            mTvDesc = view.findViewById(R.id.tv_desc);
            mIvIcon = view.findViewById(R.id.iv_icon);
            if (manager != null && manager instanceof StaggeredGridLayoutManager) {
                // The placeholder fills both the width and the height of the list.
                StaggeredGridLayoutManager.LayoutParams lay = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT);
                lay.setFullSpan(true);
                view.setLayoutParams(lay);
            }
        }
    }


}
