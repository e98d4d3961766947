/*
 * Lists comments in a RecyclerView on top of EmptyAdapter, each row with author, date, collapsible
 * text and a strip of image thumbnails. The constructor computes one square LayoutParams that
 * every thumbnail shares. setData stores the list, onBindHolder fills the row, and initImg
 * rebuilds the thumbnails. When isSelf is true, the author name and avatar come from
 * UserDataManager instead of from each comment. Tapping a thumbnail opens PhotoActivity at that
 * image with the full URL list.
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
import com.caldavel.shop.bean.databean.CommentsBean;
import com.caldavel.shop.utils.AdapterUi;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.UserDataManager;
import com.caldavel.shop.view.view.CollapsibleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论 adapter
 */
public class CommentAdapter extends EmptyAdapter<CommentAdapter.MyHolder> {

    LinearLayout.LayoutParams mLayoutParams;
    Activity mContext;
    List<CommentsBean.CommentBean> mData;
    /**
     * When true, every row takes its name and avatar from UserDataManager and ignores the
     * comment's own nickname and avatar.
     */
    boolean isSelf;

    public CommentAdapter(Activity context, boolean isSelf ) {
        super(context);
        this.isSelf = isSelf;
        this.mContext = context;
        // Each thumbnail is a square of the width from AdapterUi.getViewRealWH, with a 10 dp left
        // margin converted to pixels, and this one params object is reused for every thumbnail.
        int tmpMargin =10;
        int width = AdapterUi.getViewRealWH(3,10,10);
        mLayoutParams = new LinearLayout.LayoutParams(width,width);
        mLayoutParams.setMargins(AndriodUtils.dip2px(mContext,tmpMargin),0,0,0);
    }

    @Override
    public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bao_evaluate, parent, false);
        return new MyHolder(view);
    }

    /**
     * A null list sets the empty state without a refresh; a non-null list is kept by reference.
     */
    public void setData(List<CommentsBean.CommentBean> data){
        this.mData=data;
        if (mData==null){
            setEmpty(true);
        }else {
            notifyDataSetChanged();
        }

    }

    @Override
    public void onBindHolder(MyHolder holder, final int position) {
        final CommentsBean.CommentBean bean=mData.get(position);

        // reg_date is a string of seconds. If it is not a number, the exception is logged and the
        // date text is cleared for this bind.
        try {
            long time = Long.parseLong(bean.getReg_date());
            holder.mTvDate.setText(AndriodUtils.getFormatTime(time*1000L));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.mTvDate.setText("");
        }

        if (isSelf){
            // The region is appended in parentheses, so a name with region X renders as name(X).
            holder.mTvNick.setText(UserDataManager.getInstance().getNickname()+"("+bean.getRegion()+")");
            AndriodUtils.onLoadHttpImage(mContext,UserDataManager.getInstance().getAvatar(),holder.mIvAvatar,R.drawable.default_avatar);

        }else {
            holder.mTvNick.setText(bean.getNickname()+"("+bean.getRegion()+")");
            AndriodUtils.onLoadHttpImage(mContext,bean.getAvatar(),holder.mIvAvatar,R.drawable.default_avatar);
        }
        // The row position is passed to the collapsible view along with the comment text.
        holder.mTvContent.setText(bean.getComment(),position);
        initImg(holder.mLlImgs,bean);

    }


    private void initImg(LinearLayout llImgs,CommentsBean.CommentBean bean) {
        // Rows are recycled, so thumbnails from the previous comment are removed before new ones
        // are added.
        llImgs.removeAllViews();
        List<String> imgUrls = AndriodUtils.splitImgUrl(bean.getPictures());

        if (imgUrls==null||imgUrls.isEmpty()){
            llImgs.setVisibility(View.GONE);
        }else {
            llImgs.setVisibility(View.VISIBLE);
            // The URL list is kept as the container's tag so the click code can find every URL;
            // the click handler casts it to ArrayList, so splitImgUrl's result has to be one.
            llImgs.setTag(imgUrls);
            ImageView iv ;
            for (int i = 0; i <imgUrls.size() ; i++) {
                iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                llImgs.addView(iv);
                iv.setLayoutParams(mLayoutParams);
                AndriodUtils.onLoadHttpImage(mContext,imgUrls.get(i),iv);

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewParent parent1 = v.getParent();
                        if (parent1!=null&&parent1 instanceof LinearLayout){
                            LinearLayout parent= (LinearLayout) parent1;

                            ArrayList<String> inUrls = (ArrayList<String>) parent.getTag();
                            // A thumbnail's index in the container equals its index in the URL
                            // list, so the third thumbnail opens image 2.
                            int count = parent.indexOfChild(v);

                            mContext.startActivity(PhotoActivity.newIntent(mContext, PhotoActivity.URL,count,inUrls));
                        }

                    }
                });
            }
        }
    }

    @Override
    public int getCount() {
        if (mData==null)return 0;
        return mData.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView mTvNick;
        public CollapsibleTextView mTvContent;
        public ImageView mIvAvatar;
        public LinearLayout mLlImgs;
        public TextView mTvDate;

        public MyHolder(View itemView) {
            super(itemView);
            mTvNick = (TextView) itemView.findViewById(R.id.tv_nickname);
            mTvContent = (CollapsibleTextView) itemView.findViewById(R.id.tv_content);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mLlImgs = (LinearLayout) itemView.findViewById(R.id.ll_imgs);
            mTvDate= (TextView) itemView.findViewById(R.id.tv_date);
        }

    }
}
