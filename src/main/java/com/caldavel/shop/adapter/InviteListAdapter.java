/*
 * Lists invited users, with each row showing a nickname, mobile number, avatar and formatted join
 * time. setData holds the list that getCount and onBindHolder read. It also sets EmptyAdapter's
 * empty flag when that list is null or empty.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.InviteListBean;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.List;

/**
 * Description: <InviteListAdapter><br>
 */
public class InviteListAdapter extends EmptyAdapter<InviteListAdapter.MyHolder> {

    private Context mcontext;
    private List<InviteListBean.ListBean> mData;

    public InviteListAdapter(Activity context) {
        super(context);
        this.mcontext = context;
    }


    @Override
    public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_invite_list, parent, false));
    }

    @Override
    public void onBindHolder(MyHolder holder, int position) {
        InviteListBean.ListBean bean = mData.get(position);
        holder.mName.setText(bean.getNickname());
        holder.mPhone.setText(bean.getMobile());
        // The timestamp is scaled by 1000 before formatting. The long literal makes the product a
        // long, so a value like 1500000000 becomes 1500000000000 without int overflow.
        holder.mDate.setText(AndriodUtils.getFormatTime(bean.getCreated_at() * 1000L));
        AndriodUtils.onLoadHttpImage(mcontext, bean.getAvatar(), holder.mIvAvatar);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }


    public void setData(List<InviteListBean.ListBean> data) {
        this.mData = data;
        // For null or empty input, setEmpty(true) is called and the method returns before
        // notifyDataSetChanged. The field already holds the new list at that point, so getCount
        // reports 0.
        if(data == null || data.isEmpty()){
            setEmpty(true);
            return;
        }
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder{

        TextView mName,mPhone,mNumber,mDate;

        ImageView mIvAvatar;

        public MyHolder(View itemView) {
            super(itemView);
            mName = (TextView)itemView.findViewById(R.id.tv_name);
            mPhone = (TextView)itemView.findViewById(R.id.tv_phone);
            mNumber =(TextView) itemView.findViewById(R.id.tv_award);
            mDate =(TextView) itemView.findViewById(R.id.tv_time);
            mIvAvatar =(ImageView) itemView.findViewById(R.id.iv_avatar);

        }
    }
}
