/*
 * Shows saved collection entries in a RecyclerView built on EmptyAdapter, each with an image, a
 * title and a day, and lets the user remove an entry or open its details. setData keeps the
 * caller's list by reference and either sets the empty state or refreshes. onBindHolder reads rows
 * from that list, and getCount reports 0 until a list is set. Removal is not done here: the delete
 * button hands the entry to an OnCancelListener registered through setCancelListener.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.bean.databean.CollectBean;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.List;

public class CollectAdapter extends EmptyAdapter<CollectAdapter.Holder> {

    private List<CollectBean.ListBean> mData;
    private Activity mContext;
    private OnCancelListener mCancelListener;

    public CollectAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    /**
     * A null list sets the empty state without a refresh; later changes the caller makes to the
     * same list show only after another notify.
     */
    public  void setData(List<CollectBean.ListBean> data){
        this.mData=data;
        if (mData==null){
            setEmpty(true);
        }else {
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_collect, parent, false);

        return  new Holder(view);
    }

    @Override
    public void onBindHolder(Holder holder, int position) {
        CollectBean.ListBean listBean = mData.get(position);
        holder.mTitle.setText(listBean.getTitle());
        // The stored time is in seconds, so it is scaled to milliseconds and shown as a day only.
        holder.mDate.setText(AndriodUtils.getFormatTime("yyyy-MM-dd",listBean.getTime()*1000L));
        AndriodUtils.onLoadSmallImage(mContext,listBean.getPictures(),holder.mImg);

        // Each clickable view carries the bound entry as its tag, and the click handlers read the
        // entry back from the tag.
        holder.itemView.setTag(listBean);
        // An isExpire value of 1 shows the out-of-date overlay and greys the title; any other
        // value restores the normal look, which recycled views need after showing an expired
        // entry.
        if (listBean.getIsExpire()==1){
            //过期
            holder.mOutDate.setVisibility(View.VISIBLE);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.color_cfcfcf));
        }else {
            //正常
            holder.mOutDate.setVisibility(View.GONE);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        holder.mDelete.setTag(listBean);
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener!=null){
                    // Only the entry is handed over; removing it from the list and refreshing are
                    // left to the listener.
                    mCancelListener.onCancel((CollectBean.ListBean) v.getTag());
                }
            }
        });

        holder.mContent.setTag(listBean);
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectBean.ListBean bean = (CollectBean.ListBean) v.getTag();
                // Expired entries do not open; the others start the details screen with the
                // entry's gid.
                if (bean.getIsExpire()!=1){
                    mContext.startActivity(ActionDetailsActivity.Companion.newIntent(mContext,bean.getGid()));
                }
            }
        });

    }

    @Override
    public int getCount() {
        if (mData==null)return 0;
        return mData.size();
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        mCancelListener = cancelListener;
    }

    public interface OnCancelListener{
        void onCancel(CollectBean.ListBean data);
    }

    class Holder extends RecyclerView.ViewHolder {
        RelativeLayout mOutDate;
        TextView mDate,mTitle;
        ImageView mImg;
        Button mDelete;
        LinearLayout mContent;
        public Holder(View itemView) {
            super(itemView);
            mOutDate= (RelativeLayout) itemView.findViewById(R.id.tv_outdate);
            mDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTitle=(TextView) itemView.findViewById(R.id.tv_title);
            mImg=(ImageView)itemView.findViewById(R.id.img);
            mDelete=(Button) itemView.findViewById(R.id.btn_delete);
            mContent=(LinearLayout) itemView.findViewById(R.id.ll_content);

        }
    }
}
