/*
 * Shows a list of exchangeable goods as RecyclerView rows on top of EmptyAdapter, filling its
 * onCreateHolder, onBindHolder and getCount hooks. setData stores the list that getCount and
 * onBindHolder read, and marks the adapter empty when it is given null. Each bound row shows the
 * title, the exchange price, a struck-through original price and a picture. A tap on the whole row
 * or on its exchange text goes to one registered OnItemClickListener, which receives that row's
 * bean.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.ExchangeBean;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.List;

/**
 * Description: <兑换适配器><br>
 */
public class ExchangeAdapter extends EmptyAdapter<ExchangeAdapter.Holder> {


    /**
     * Read by getCount and onBindHolder; null counts as zero rows.
     */
    private List<ExchangeBean.ListBean> mData;
    private Activity mContext;
    /**
     * Optional, and read at click time rather than bind time, so it may be set before or after
     * rows are bound.
     */
    private OnItemClickListener mOnItemClickListener;

    public ExchangeAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }


    /**
     * A null list calls setEmpty(true) and returns before notifyDataSetChanged. Any non-null list,
     * even an empty one, triggers a full refresh instead.
     */
    public void setData(List<ExchangeBean.ListBean> data) {
        this.mData = data;
        if (mData == null) {
            setEmpty(true);
            return;
        }
        notifyDataSetChanged();

    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        // With the parent passed, the layout_ attributes on the root of item_exchange are applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exchange, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindHolder(Holder holder, int position) {
        // The position indexes mData directly. The bean is final so that the click listeners below
        // capture the bean of this bind.
        final ExchangeBean.ListBean bean = mData.get(position);

        holder.mTvGoodsName.setText(bean.getTitle());
        holder.mTvDhPrice.setText(AndriodUtils.formatText(R.string.x_jb, bean.getSell_guobi()));
        // The raw price is divided by 100.0 before it is passed on for formatting, so 1999 becomes
        // 19.99.
        holder.mTvOrgPrice.setText(AndriodUtils.formatText(R.string.x_yuan, AndriodUtils.getDecimal(bean.getPrice()/100.0)));
        AndriodUtils.onLoadHttpImage(mContext,bean.getPictures(), holder.mImg);

        // Listeners are replaced on every bind, so a recycled row never reports the bean of its
        // previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });

        // The exchange text gives the same callback as tapping the whole row.
        holder.mTvDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(bean);
                }
            }
        });
    }


    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView mImg;

        TextView mTvGoodsName;

        TextView mTvDhPrice;

        TextView mTvOrgPrice;

        TextView mTvDh;

        public Holder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            mTvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mTvDhPrice = (TextView) itemView.findViewById(R.id.tv_dh_price);
            mTvOrgPrice = (TextView) itemView.findViewById(R.id.tv_org_price);
            mTvDh = (TextView) itemView.findViewById(R.id.tv_dh);
            // Strike-through is added to the paint's existing flags on the original-price
            // text.
            mTvOrgPrice.getPaint().setFlags(mTvOrgPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface OnItemClickListener {
        public void onItemClick(ExchangeBean.ListBean listBean);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

}
