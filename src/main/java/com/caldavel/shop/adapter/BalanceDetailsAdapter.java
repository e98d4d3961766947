/*
 * Feeds a RecyclerView of wallet balance records through EmptyAdapter's hooks, with one header row
 * above the records. setData rebuilds the row list mDatas with a head row and then hands the
 * records to addData, which appends one item row per record and refreshes. getItemType,
 * onCreateHolder and onBindHolder all read that list by position. Item rows show a title chosen
 * from style and type, a formatted time and a signed amount, and they pass taps to the listener
 * set with setListener.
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
import com.caldavel.shop.bean.databean.WalletInfoBean;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.FontsOverride;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailsAdapter extends EmptyAdapter {

    /**
     * These are the row kinds stored in each ItemBean.type and returned by getItemType;
     * onCreateHolder picks the layout from them.
     */
    private final int TYPE_NORMAL =1;
    private final int TYPE_HEAD =2;


    /**
     * Holds the flattened rows: one head row at index 0 after a non-null setData, then one
     * TYPE_NORMAL row per wallet record, rebuilt by setData and extended by addData.
     */
    List<ItemBean> mDatas=new ArrayList<>();

    Activity mContext;
    private onItemClockListener mListener;

    public BalanceDetailsAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Only the two row kinds are handled and any other view type yields null, which cannot
        // happen while every row is built with TYPE_HEAD or TYPE_NORMAL.
        if (viewType==TYPE_NORMAL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_golb, parent, false);
            return  new ItemHolder(view);
        }else if (viewType==TYPE_HEAD){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_balance_head, parent, false);
            return new HeadHolder(view);
        }

        return null;
    }

    @Override
    public int getItemType(int position) {
        return mDatas.get(position).type;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBean itemBean = mDatas.get(position);
        // Rows are dispatched by holder class rather than by ItemBean.type; a head row's data is
        // null, so the cast to ListBean only happens for item rows.
        if (holder instanceof ItemHolder){
            ((ItemHolder) holder).init(mContext, (WalletInfoBean.ListBean) itemBean.data,mListener);
        }else if (holder instanceof HeadHolder){
            ((HeadHolder) holder).init(mContext);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * Replaces all rows. A null list only sets the empty state; a non-null list, even an empty
     * one, gets the head row first, so item rows start at position 1.
     */
    public void setData(List<WalletInfoBean.ListBean> datas) {
        mDatas.clear();
        if (datas==null){
            setEmpty(true);
        } else{
            mDatas.add(new ItemBean(TYPE_HEAD,null));
            addData(datas);
        }
    }

    /**
     * Appends records after the current rows without adding another head row, so later pages can
     * follow setData; null or empty input still triggers a refresh.
     */
    public void addData(List<WalletInfoBean.ListBean> datas) {
        if (datas!=null&& !datas.isEmpty()){
            for (int i = 0; i < datas.size(); i++) {
                WalletInfoBean.ListBean date = datas.get(i);
                mDatas.add(new ItemBean(TYPE_NORMAL,date));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A tagged row whose data is null for the head and a WalletInfoBean.ListBean for an item row.
     */
    public static class ItemBean {
        public int type;
        public Object data;
        public ItemBean(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public class HeadHolder extends RecyclerView.ViewHolder {

        public TextView mTvGainCount;
        public TextView mTvUseCount;
        public TextView mTvRecordTitle;

        public HeadHolder(View itemView) {
            super(itemView);
            mTvGainCount = (TextView) itemView.findViewById(R.id.tv_gain_count);
            mTvUseCount = (TextView) itemView.findViewById(R.id.tv_use_count);
            mTvRecordTitle = (TextView) itemView.findViewById(R.id.tv_record_title);

        }

        public void init(Context context) {
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView mTvTitle;
        public TextView mTvDate;
        public TextView mTvAdd;

        public ItemHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTvAdd = (TextView) itemView.findViewById(R.id.tv_add);
            // The amount text gets its typeface from FontsOverride once, when the holder is
            // created, not on each bind.
            FontsOverride.setTypeface(mTvAdd);
        }

        /**
         * Runs on every bind, so title, date, amount and click target are overwritten for
         * whichever record the recycled view now shows.
         */
        public void init(Context context, final WalletInfoBean.ListBean data, final onItemClockListener listener) {
            mTvTitle.setText(getTitle(data.getStyle(),data.getType()));
            // getTime() is in seconds; multiplying by 1000L gives milliseconds as a long, which
            // avoids int overflow in the product.
            mTvDate.setText(AndriodUtils.getFormatTime("yyyy-MM-dd HH:mm:ss",data.getTime()*1000L));
            // Style 1 gets a plus sign and any other style gets a minus sign; the amount is
            // divided by 100, so 1234 passes 12.34 to getDecimal.
            if (data.getStyle()==1){
                mTvAdd.setText("+"+AndriodUtils.getDecimal(data.getAmount()/100D));
            }else {
                mTvAdd.setText("-"+AndriodUtils.getDecimal(data.getAmount()/100D));
            }

            // A new listener is set on each bind and captures this record, so taps report the
            // record currently shown; nothing happens when no listener was given.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onItemClick(data);
                    }
                }
            });
        }

        /**
         * Maps a style and type pair to a string resource; any pair not listed returns an empty
         * string.
         */
        private String  getTitle(int style,int type){
            if (style==1){ //收入



                // Type -1 is checked before the switch and has its own resource.
                if (type==-1){
                    return AndriodUtils.getString(R.string.balance_reason_1__1);
                }

                switch (type){
                    case 1:
                        return AndriodUtils.getString(R.string.balance_reason_1_1);
                    case 2:
                        return AndriodUtils.getString(R.string.balance_reason_1_2);
                    case 3:
                        return AndriodUtils.getString(R.string.balance_reason_1_3);
                    case 4:
                        return AndriodUtils.getString(R.string.balance_reason_1_4);
                    case 5:
                        return AndriodUtils.getString(R.string.balance_reason_1_5);
                    case 6:
                        return AndriodUtils.getString(R.string.balance_reason_1_6);
                    case 7:
                        return AndriodUtils.getString(R.string.balance_reason_1_7);
                    case 8:
                        return AndriodUtils.getString(R.string.balance_reason_1_8);
                    case 9:
                        return AndriodUtils.getString(R.string.balance_reason_1_9);
                    case 10:
                        return AndriodUtils.getString(R.string.balance_reason_1_10);
                    case 11:
                        return AndriodUtils.getString(R.string.balance_reason_1_11);
                    case 12:
                        return AndriodUtils.getString(R.string.balance_reason_1_12);
                    case 13:
                        return AndriodUtils.getString(R.string.balance_reason_1_13);
                    default:
                        return "";
                }

            }else { //支出
                // This branch covers types 1 to 8, and types 1 and 2 use resources named for style
                // 1.
                switch (type){
                    case 1:
                        return AndriodUtils.getString(R.string.balance_reason_1_1);
                    case 2:
                        return AndriodUtils.getString(R.string.balance_reason_1_3);
                    case 3:
                        return AndriodUtils.getString(R.string.balance_reason_0_3);
                    case 4:
                        return AndriodUtils.getString(R.string.balance_reason_0_4);
                    case 5:
                        return AndriodUtils.getString(R.string.balance_reason_0_5);
                    case 6:
                        return AndriodUtils.getString(R.string.balance_reason_0_6);
                    case 7:
                        return AndriodUtils.getString(R.string.balance_reason_0_7);
                    case 8:
                        return AndriodUtils.getString(R.string.balance_reason_0_8);
                    default:
                        return "";
                }
            }

        }
    }

    /**
     * Holders take mListener when they are bound, so rows bound before this call keep the listener
     * they captured until they are bound again.
     */
    public void setListener(onItemClockListener listener) {
        mListener = listener;
    }

    public interface  onItemClockListener{
        void onItemClick(WalletInfoBean.ListBean item);
    }

}
