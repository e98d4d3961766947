/*
 * Fills RecyclerView rows with "moment" entries, each showing a nickname, a region in parentheses,
 * a collapsible comment, a formatted time, an avatar and a strip of picture thumbnails. The
 * constructor builds one square layout-params object that every thumbnail shares. setData replaces
 * the list, and the row count comes from that list. Each thumbnail click opens PhotoActivity with
 * the row's full URL list, which is kept as the strip's tag, and the index of the clicked
 * thumbnail.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.PhotoActivity;
import com.caldavel.shop.bean.databean.MonmentsBean;
import com.caldavel.shop.utils.AdapterUi;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.view.view.CollapsibleTextView;

import java.util.ArrayList;
import java.util.List;

public class MomentsAdapter extends EmptyAdapter<MomentsAdapter.MyHolder> {
    Activity mContext;
    List<MonmentsBean.ListBean> arrayList;
    LinearLayout.LayoutParams mLayoutParams;

    public MomentsAdapter(Activity context) {
        super(context);
        mContext = context;
        int imgMargin = mContext.getResources().getDimensionPixelSize(R.dimen.img_margin_size);
        // The thumbnail side comes from a count of three and the margin, and is used as both width
        // and height.
        int imgsize = AdapterUi.getViewRealWH(3, imgMargin);
        mLayoutParams = new LinearLayout.LayoutParams(imgsize, imgsize);
        // Only a right margin is set, so thumbnails are spaced horizontally.
        mLayoutParams.setMargins(0, 0, imgMargin, 0);
    }


    @Override
    public void onBindHolder(MyHolder holder, int position) {
        MonmentsBean.ListBean dataBean = arrayList.get(position);
        holder.mName.setText(dataBean.getNickname());
        holder.mAddress.setText("(" + dataBean.getRegion() + ")");
        holder.mContent.setText(dataBean.getComment(), position);
        // Multiplying by 1000L does the arithmetic in long, which avoids int overflow when the
        // stored time is scaled to milliseconds.
        holder.mTime.setText(AndriodUtils.getFormatTime(dataBean.getReg_date() * 1000L));
        AndriodUtils.onLoadHttpImage(mContext, dataBean.getAvatar(), holder.mAvatar, R.drawable.default_avatar);
        initImg(holder.mImgs, dataBean);

    }

    private void initImg(LinearLayout mLinearLayout, MonmentsBean.ListBean dataBean) {
        mLinearLayout.removeAllViews();//复用需要把所有View全部移除

        // The strip height is a quarter of the screen width, so a 1080 px wide screen gives a 270
        // px strip.
        int mS = AndriodUtils.getScreenWidth(mContext) / 4;
        mLinearLayout.getLayoutParams().height = mS;

        List<String> mImgs = AndriodUtils.splitImgUrl(dataBean.getPictures());
        if (mImgs == null || mImgs.isEmpty()) {
            mLinearLayout.setVisibility(View.GONE);
            return;
        } else {
            // The URL list is stored on the strip so each click listener reads it from the parent
            // view, with no per-image capture.
            mLinearLayout.setTag(mImgs);
            mLinearLayout.setVisibility(View.VISIBLE);
        }

        // Children are added in the same order as the URLs, so a child's index in the strip
        // matches its URL's index in the tag list.
        for (int i = 0; i < mImgs.size(); i++) {
            ImageView mImageView = new ImageView(mContext);
            mImageView.setLayoutParams(mLayoutParams);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mLinearLayout.addView(mImageView);
            AndriodUtils.onLoadHttpImage(mContext, mImgs.get(i), mImageView);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewParent mViewParent = view.getParent();
                    // A view with no LinearLayout parent has no tag list to read, so the click
                    // does nothing.
                    if (mViewParent == null || !(mViewParent instanceof LinearLayout)) {
                        return;
                    }
                    LinearLayout mLinearLayout = (LinearLayout) mViewParent;
                    ArrayList<String> mImgs = (ArrayList<String>) mLinearLayout.getTag();
                    // This index is the image position that PhotoActivity receives.
                    int pos = mLinearLayout.indexOfChild(view);
                    //图片预览
                    mContext.startActivity(PhotoActivity.newIntent(mContext, PhotoActivity.URL, pos, mImgs));
                }
            });
        }
    }

    @Override
    public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moments, parent, false);
        return new MyHolder(view);
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows.
        if (arrayList == null) return 0;
        return arrayList.size();
    }

    public void setData(List<MonmentsBean.ListBean> arrayList) {
        this.arrayList = arrayList;
        // A null list only sets the empty state, while a non-null list, even an empty one,
        // triggers a full refresh.
        if (arrayList == null) {
            setEmpty(true);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Each inflated row looks up its child views once, and every bind reuses them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mAddress;
        CollapsibleTextView mContent;
        TextView mTime;
        ImageView mAvatar;
        LinearLayout mImgs;

        public MyHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            mAddress = itemView.findViewById(R.id.tv_address);
            mContent = itemView.findViewById(R.id.tv_content);
            mTime = itemView.findViewById(R.id.tv_time);
            mAvatar = itemView.findViewById(R.id.iv_avatar);
            mImgs = itemView.findViewById(R.id.ll_imgs);
        }
    }
}
