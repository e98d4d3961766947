/*
 * Rebuilds every child from a TagAdapter. setAdapter registers this layout as the adapter's change
 * listener and fills it at once, and each notifyDataChanged removes all tag views and asks the
 * adapter for new ones. Each tag's click handler captures its index and reads mOnTagClickListener
 * at click time, so the listener can be set before or after the adapter.
 */
package com.caldavel.shop.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flow layout filled from a {@link TagAdapter}, with a click listener for the tags.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /**
         * The returned boolean is not used by this layout.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        // The adapter keeps one listener, so giving the same adapter to another layout moves its
        // change notifications there.
        mAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        changeAdapter();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        // 5 dp in pixels, for example 10 px at density 2.
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tag = mAdapter.getView(this, i, mAdapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            // Layout params the adapter already set are left as they are.
            if (tag.getLayoutParams() == null) {
                // Tags inflated without a parent get a small gap on every side.
                MarginLayoutParams lp = generateDefaultLayoutParams();
                lp.setMargins(margin, margin, margin, margin);
                tag.setLayoutParams(lp);
            }
            addView(tag);
        }
    }
}
