/*
 * Displays the images of a goods description as a full-screen vertical list. attach2Window adds a
 * new instance over the activity's content root at match-parent size and then feeds it the
 * description string. setData splits that string into image URLs in mData. The inner adapter reads
 * mData to load each URL with Glide and to open PhotoActivity on a tap. Until mData is set, the
 * list shows no rows.
 */
package com.caldavel.shop.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.caldavel.shop.R;
import com.caldavel.shop.activity.PhotoActivity;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ScrollItemTarget;

import java.util.ArrayList;

public class GoodsDetailsView extends LinearLayout {

    /**
     * mData is shared between setData and the adapter, and its size drives getItemCount.
     */
    RecyclerView mRvRecycview;
    private Activity mContext;
    ArrayList<String> mData;
    private MyAdapter mAdapter;

    public GoodsDetailsView(Activity context) {

        super(context);
        this.mContext = context;
        init();
    }

    /**
     * Inflates the layout into this view, so rv_recycview must exist in that layout before
     * findViewById runs. The 40dp top padding keeps the list below the top 40dp of the overlay.
     */
    private void init() {
        inflate(mContext, R.layout.fragemt_bao_details, this);
        setPadding(0, AndriodUtils.dip2px(mContext, 40.0F), 0, 0);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvRecycview = (RecyclerView) findViewById(R.id.rv_recycview);
        mRvRecycview.setLayoutManager(manager);
        mAdapter = new MyAdapter();
        mRvRecycview.setAdapter(mAdapter);
    }

    /**
     * A null description is ignored and leaves any current list in place. Otherwise the adapter is
     * refreshed after mData is replaced.
     */
    public void setData(String details) {

        if (details == null) return;

        mData = AndriodUtils.splitImgUrl(details);

        if (mData != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    public static GoodsDetailsView attach2Window(Activity activity, String details) {
        // The view is added to the content root before setData, so the list fills the whole
        // content area once data arrives.
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        GoodsDetailsView goodsDetailsView = new GoodsDetailsView(activity);
        viewGroup.addView(goodsDetailsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        goodsDetailsView.setData(details);
        return goodsDetailsView;
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bao_details, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {

            // A ScrollItemTarget subclass receives the loaded drawable, and setResource puts it
            // into this row's ImageView.
            Glide.with(mContext).load(mData.get(position)).into(new ScrollItemTarget<Drawable>(holder.mImg) {
                @Override
                protected void setResource(@Nullable Drawable drawable) {
                    holder.mImg.setImageDrawable(drawable);
                }
            });

            // A tap passes the bound position and the full URL list, so the photo screen can open
            // at the tapped image.
            holder.mImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(PhotoActivity.newIntent(mContext, PhotoActivity.URL, position, mData));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {

            ImageView mImg;

            public MyHolder(View itemView) {
                super(itemView);
                mImg = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
