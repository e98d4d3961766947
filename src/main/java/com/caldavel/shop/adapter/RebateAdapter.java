/*
 * Lists rebate records, each showing its type text, a credited amount and a time. setData keeps
 * the given list, and getCount and onBindHolder read it directly; a null list counts as zero rows
 * and marks the adapter empty.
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
import com.caldavel.shop.bean.databean.RebateBean;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.FontsOverride;

import java.util.List;

public class RebateAdapter extends EmptyAdapter<RebateAdapter.Holder> {

	private Context mContext;
	private List<RebateBean.ListBean> mData;

	public RebateAdapter(Activity context) {
		super(context);
		mContext = context;
	}

	public void setData(List<RebateBean.ListBean> data) {
		this.mData = data;
		// A null list returns straight after setEmpty, with no notifyDataSetChanged call here.
		if (mData == null) {
			setEmpty(true);
			return;
		}
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateHolder(ViewGroup parent, int type) {
		return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_rebate, parent, false));
	}

	@Override
	public void onBindHolder(Holder holder, int position) {
		RebateBean.ListBean bean = mData.get(position);
		holder.mContent.setText(bean.getType());
		// Amounts are in hundredths and shown as a double, e.g. 250 gives "+2.5" and 200 gives
		// "+2.0".
		holder.mCount.setText("+"+bean.getAmount()/100.0);
		// Multiplying by 1000L makes the product a long, so large second values cannot overflow
		// int.
		holder.mTime.setText(AndriodUtils.getFormatTime(bean.getTime() * 1000L));
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	class Holder extends RecyclerView.ViewHolder  {
		TextView mTime;
		TextView mContent;
        TextView mCount;

		public Holder(View itemView) {
			super(itemView);
			mContent = (TextView) itemView.findViewById(R.id.tv_content);
			mTime = (TextView) itemView.findViewById(R.id.tv_time);
			mCount = (TextView) itemView.findViewById(R.id.tv_count);
			FontsOverride.setTypeface(mCount);
		}
	}

}
