/*
 * Lists after-sale requests, one row per item, showing the order number, title, image, unit price,
 * request time and a status label. Data comes in through setData, and a null list switches the
 * adapter's empty state on instead of refreshing the rows. Each row keeps its item in the view
 * tag, so a row click hands that item to the listener set with setListener, if there is one.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.AfterSaleListBean;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.List;

public class AfterSaleAdapter extends EmptyAdapter<AfterSaleAdapter.ItemHolder> {
    Activity mContext;
    List<AfterSaleListBean.ListBean> mDatas;
    private onItemClockListener mListener;

    public AfterSaleAdapter(Activity context) {
        super(context);
        mContext = context;
    }

    @Override
    public ItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_after_sale, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindHolder(ItemHolder holder, int position) {
        AfterSaleListBean.ListBean listBean = mDatas.get(position);
        holder.mOrder.setText(listBean.getBillno());
        holder.mTitle.setText(listBean.getTitle());
        //商品主图
        if (listBean.getPictures() != null && !listBean.getPictures().isEmpty()) {
            String thumbnail = listBean.getPictures();
            AndriodUtils.onLoadSmallImage(mContext, thumbnail, holder.mImageView);
        } else {
            holder.mImageView.setImageDrawable(null);
        }
        //商品单价
        double deal_price = listBean.getDeal_price() / 100.0;
        holder.mPrice.setText(AndriodUtils.formatText(R.string.d_x,
                AndriodUtils.getDecimal(deal_price)));
        // 申请时间
        holder.mDate.setText(AndriodUtils.getFormatTime((long) listBean.getTime() * 1000L));
        // 订单状态
        holder.mState.setText(getStatus(listBean.getStatus()));
        // The tag carries the item into the click handler, and it is reset on every bind, so
        // recycled rows report their current item.
        holder.itemView.setTag(listBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    AfterSaleListBean.ListBean tag = (AfterSaleListBean.ListBean) v.getTag();
                    mListener.onItemClick(tag);
                }
            }
        });
    }

    /**
     * Maps status codes 0 to 6 to their string resources; any other code shows an empty label.
     */
    private String getStatus(int status) {
        switch (status) {
            case 0:
                return AndriodUtils.getString(R.string.aftersale_status_0);
            case 1:
                return AndriodUtils.getString(R.string.aftersale_status_1);
            case 2:
                return AndriodUtils.getString(R.string.aftersale_status_2);
            case 3:
                return AndriodUtils.getString(R.string.aftersale_status_3);
            case 4:
                return AndriodUtils.getString(R.string.aftersale_status_4);
            case 5:
                return AndriodUtils.getString(R.string.aftersale_status_5);
            case 6:
                return AndriodUtils.getString(R.string.aftersale_status_6);
            default:
                return "";
        }
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView mOrder;
        public TextView mTitle;
        public TextView mNumber;
        public TextView mPrice;
        public TextView mDate;
        public TextView mState;
        public ImageView mImageView;

        public ItemHolder(View itemView) {
            super(itemView);
            mImageView = ((ImageView) itemView.findViewById(R.id.iv_goods_icon));
            mOrder = ((TextView) itemView.findViewById(R.id.tv_order));
            mTitle = ((TextView) itemView.findViewById(R.id.tv_goods_name));
            mNumber = ((TextView) itemView.findViewById(R.id.tv_goods_number));
            mPrice = ((TextView) itemView.findViewById(R.id.tv_goods_money));
            mDate = ((TextView) itemView.findViewById(R.id.tv_goods_date));
            mState = ((TextView) itemView.findViewById(R.id.tv_goods_state));
        }
    }

    /**
     * A null list sets the empty state without calling notifyDataSetChanged; any non-null list,
     * even an empty one, only refreshes the rows. getCount treats null as zero rows.
     */
    public void setData(List<AfterSaleListBean.ListBean> datas) {
        mDatas = datas;
        if (datas == null) {
            setEmpty(true);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setListener(onItemClockListener listener) {
        mListener = listener;
    }

    public interface onItemClockListener {
        void onItemClick(AfterSaleListBean.ListBean bean);
    }
}
