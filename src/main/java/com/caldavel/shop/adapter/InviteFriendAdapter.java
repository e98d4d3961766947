/*
 * Renders an invitation ranking in which each row shows a user's nickname, mobile number and
 * avatar, plus an invite count with part of its text coloured. Each row also gets a rank badge
 * chosen from its position. The adapter plugs into EmptyAdapter through onCreateHolder,
 * onBindHolder and getCount, all of which read the list held by setData.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.InviteRankBean;
import com.caldavel.shop.im.widget.CircleImageView;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.List;

/**
 * Description: <InviteFriendAdapter><br>
 */
public class InviteFriendAdapter extends EmptyAdapter<InviteFriendAdapter.MyHolder> {

    private Context mContext;
    private List<InviteRankBean.ListBean> mData;

    public InviteFriendAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invite_friend, parent, false));
    }

    @Override
    public void onBindHolder(MyHolder holder, int position) {
        InviteRankBean.ListBean bean = mData.get(position);
        holder.mName.setText(bean.getNickname());
        holder.mPhone.setText(bean.getMobile());
        // default_avatar is passed as the fallback image.
        AndriodUtils.onLoadHttpImage(mContext, bean.getAvatar(), holder.mIvAvatar, R.drawable.default_avatar);
        String text = AndriodUtils.formatText(R.string.invite_count, bean.getCount());
        SpannableString builder = new SpannableString(text);
        // Colours the characters from index 4 up to one before the end of the formatted text in
        // opaque red (ARGB 0xffff0000). For a 10-character text, the range passed is 4 to 9.
        AndriodUtils.onChangTextColor(builder, 4, text.length() - 1, 0xffff0000);

        holder.mNumber.setText(builder);
        // The rank shown comes only from the list position, so rows are ranked in the order the
        // list arrives.
        switch (position) {
            case 0:
                // The text is cleared because holders are recycled. A row that showed "7" and is
                // reused at position 0 would otherwise keep that number over the first-place
                // badge.
                holder.mIvLeave.setText("");
                holder.mIvLeave.setBackgroundResource(R.drawable.one);
                break;
            case 1:
                holder.mIvLeave.setText("");
                holder.mIvLeave.setBackgroundResource(R.drawable.two);
                break;
            case 2:
                holder.mIvLeave.setText("");
                holder.mIvLeave.setBackgroundResource(R.drawable.three);
                break;
            default:
                // From position 3 on, rows show a one-based number, so position 3 shows "4". The
                // background is reset here as well, so a recycled medal badge does not linger.
                holder.mIvLeave.setText("" + (position + 1));
                holder.mIvLeave.setBackgroundResource(R.drawable.bg_ranking);
                break;
        }

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so onBindHolder is never called against it.
        return mData == null ? 0 : mData.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        CircleImageView mIvAvatar;
        TextView mName, mPhone, mNumber, mIvLeave;

        public MyHolder(View itemView) {
            super(itemView);
            mIvAvatar = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            mNumber = (TextView) itemView.findViewById(R.id.tv_invite_number);
            mIvLeave = (TextView) itemView.findViewById(R.id.iv_leave);
        }
    }

    public void setData(List<InviteRankBean.ListBean> data) {
        if (mData == data) {
            setEmpty(true);
            return;
        }
        // A different list, including null, replaces the held reference and refreshes every row.
        this.mData = data;
        notifyDataSetChanged();
    }
}
