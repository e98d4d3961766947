/*
 * Lists draw records in a RecyclerView on EmptyAdapter, with a header row at position 0 that shows
 * column titles from string resources. setData inserts an empty placeholder bean at index 0 of the
 * given list. Because of that, record rows have the same index in mData as their adapter position,
 * and getCount includes the header. Each record row shows an award text built by getAvardText and
 * its time.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.DrawRecordBean;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.List;

public class DrawRecordAdapter extends EmptyAdapter<DrawRecordAdapter.MyHolder> {


    private Context mcontext;
    private List<DrawRecordBean.ListBean> mData;

    public DrawRecordAdapter(Activity context) {
        super(context);
        this.mcontext = context;
    }

    @Override
    public MyHolder onCreateHolder(ViewGroup parent, int viewType) {
        MyHolder myHolder = new MyHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_draw_record, parent, false));


        return myHolder;
    }

    @Override
    public void onBindHolder(MyHolder holder, int position) {
        // Position 0 holds the placeholder, so it shows fixed titles instead of bean fields.
        if (position==0){
            holder.mAward.setText(R.string.draw_content);
            holder.mDate.setText(R.string.date);
        }else {
            DrawRecordBean.ListBean bean = mData.get(position);
            holder.mAward.setText(getAvardText(bean));
            holder.mDate.setText(AndriodUtils.getFormatTime(bean.getTime()*1000L));
        }

    }

    /**
     * Builds the amount and unit by type. Type 1 appends the raw amount and type 2 divides by
     * 100.0 first (150 gives getDecimal(1.5)), both followed by the jb string; type 3 appends the
     * amount with the exp string. Any other type yields an empty string.
     */
    private String getAvardText(DrawRecordBean.ListBean bean) {

        StringBuilder sb=new StringBuilder();

        switch (bean.getType()){
            case 1:
                sb.append(bean.getAmount());
                sb.append(AndriodUtils.getString(R.string.jb));
                break;
            case 2:
                sb.append(AndriodUtils.getDecimal(bean.getAmount()/100.0));
                sb.append(AndriodUtils.getString(R.string.jb));
                break;
            case 3:
                sb.append(bean.getAmount());
                sb.append(AndriodUtils.getString(R.string.exp));
                break;
        }

        return sb.toString();
    }

    @Override
    public int getCount() {
        return mData==null?0:mData.size();
    }

    public void setData(List<DrawRecordBean.ListBean> data){

        // Passing the same list object again only refreshes; skipping the insert keeps it from
        // gaining a second header row.
        if (mData==data){
            notifyDataSetChanged();
            return;
        }
        mData=data;

        if (mData==null){
            setEmpty(true);
        }else {
            // row 0 is the header
            if (mData!=null){
                // The placeholder is added to the caller's own list, so that list grows by one.
                mData.add(0,new DrawRecordBean.ListBean());
            }

            notifyDataSetChanged();
        }

    }


    public class MyHolder extends RecyclerView.ViewHolder {

        TextView mDate,mAward;

        public MyHolder(View itemView) {
            super(itemView);
            mDate=(TextView) itemView.findViewById(R.id.tv_date);
            mAward=(TextView) itemView.findViewById(R.id.tv_award);
        }
    }
}
