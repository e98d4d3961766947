/*
 * Shows a plan's description as a vertical list of images. setData splits the description text
 * into image URLs with AndriodUtils.splitImgUrl and refreshes the inner adapter. The adapter loads
 * each URL into a row and opens PhotoActivity with the whole list when a row is tapped.
 */
package com.caldavel.shop.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.PhotoActivity;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.ArrayList;

/**
 * <pre>
 *     @desc     :方案详情
 * </pre>
 */
public class BaoDetailsFragment extends BaseFragment {


    @BindView(R.id.rv_Recyc)
    RecyclerView mRvRecycview;
    /**
     * Holds the image URLs that the adapter reads on every bind; null shows an empty list.
     */
    ArrayList<String> mData;
    private MyAdapter mAdapter;
    private int screenWidth;

    @Override
    public View getScrollableView() {
        return mRvRecycview;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvRecycview.setLayoutManager(manager);
        mAdapter = new MyAdapter();
        mRvRecycview.setAdapter(mAdapter);
        screenWidth = AndriodUtils.getScreenWidth(mContext);
    }

    public void setData(String product_desc) {
        // A null description keeps whatever images are already shown.
        if (product_desc == null) {
            return;
        }
        mData = AndriodUtils.splitImgUrl(product_desc);
        // If this runs before initData, no adapter exists yet; the adapter created later reads
        // mData when it is attached.
        if (mData != null && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getResId() {
        return R.layout.fragemt_bao_details;
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bao_details, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Rows read mData at bind time, so a list replaced by setData appears after
            // notifyDataSetChanged.
            AndriodUtils.onLoadHttpImage(mContext, mData.get(position), holder.mImg);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the URL mode, the tapped position and the full URL list to
                    // PhotoActivity.
                    startActivity(PhotoActivity.newIntent(mContext, PhotoActivity.URL, position, mData));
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
                mImg = (ImageView) itemView.findViewById(R.id.img_Img);
            }
        }
    }
}
