/*
 * Shows a ledger list as one header row followed by one row per transaction, in one of two modes
 * picked by the type given to the constructor: type 1, or any other value. setData wraps the
 * header bean and each list entry in an ItemBean tagged with its view type. getItemType reads that
 * tag so onCreateHolder inflates the matching layout, and onBindHolder casts the payload and
 * passes it to that holder's init. Both holders read the adapter's type field, and each bind
 * passes along the listener held at that moment.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.GolbInfoBean;
import com.caldavel.shop.bean.databean.GolbInfoBean.ListBean;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.FontsOverride;

import java.util.ArrayList;
import java.util.List;

public class MyrmbAdapter extends EmptyAdapter {
	Activity mContext;
	/**
	 * Flat row list: after setData, index 0 is the header and the rest are transaction rows in the
	 * order the bean's list gives them.
	 */
	List<ItemBean> mDatas = new ArrayList<>();
	private final int TYPE_NORMAL = 1;
	private final int TYPE_HEAD = 2;
	/**
	 * Fixed for the adapter's lifetime, so HeadHolder can set its mode-specific labels once in its
	 * constructor.
	 */
	private int type;//type =1 金币  type =2 拍豆
	/**
	 * Passed into each holder's init at bind time, so a listener set later reaches only rows bound
	 * afterwards.
	 */
	private onItemClockListener mListener;
	public MyrmbAdapter(Activity context,int type) {
		super(context);
		this.mContext = context;
		this.type = type;
	}
	
	/**
	 * Pairs a view type with its payload, a GolbInfoBean for TYPE_HEAD and a ListBean for
	 * TYPE_NORMAL; onBindHolder relies on that pairing when it casts.
	 */
	public static class ItemBean {
		public int type;
		public Object data;
		public ItemBean(int type, Object data) {
			super();
			this.type = type;
			this.data = data;
		}	
	}

	@Override
	public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
		if(viewType == TYPE_NORMAL){
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_golb, parent, false);
			return new ItemHolder(view);
		}else if(viewType == TYPE_HEAD) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_golb_head, parent, false);
			return new HeadHolder(view);
		}		
		return null;
	}
	
	
	@Override
	public int getItemType(int i) {
		return mDatas.get(i).type;
	}

	@Override
	public void onBindHolder(ViewHolder arg0, int arg1) {
		ItemBean bean = mDatas.get(arg1);
		if(arg0 instanceof ItemHolder){
			((ItemHolder)arg0).init(mContext,(ListBean) bean.data,mListener);	
		} else if(arg0 instanceof HeadHolder){
			((HeadHolder)arg0).init(mContext,(GolbInfoBean) bean.data,mListener);
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	/**
	 * Rebuilds the list from scratch, header first and then rows through addData; a null bean
	 * leaves the list cleared and marks the adapter empty instead.
	 */
	public void setData(GolbInfoBean data) {
		mDatas.clear();
		if (data == null) {
			setEmpty(true);
			return;
		}
		mDatas.add(new ItemBean(TYPE_HEAD, data));
		addData(data);		
	}
	
	/**
	 * Appends one TYPE_NORMAL row per list entry; a null or empty list adds nothing but still
	 * refreshes. Called on its own it adds rows without a new header.
	 */
	public void addData(GolbInfoBean vouchers) {
		List<ListBean> list = vouchers.getList();
		if (list != null && !list.isEmpty()){
			for (int i = 0; i < list.size(); i++) {
				ListBean bean = list.get(i);
				mDatas.add(new ItemBean(TYPE_NORMAL, bean));
			}
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * Header row; its labels, icon and task-link visibility depend only on type, so the
	 * constructor sets them and init fills in the figures.
	 */
	public class HeadHolder extends RecyclerView.ViewHolder  {
		public TextView  mTvCurrCount;
		public TextView  mTvUnit;
		public TextView  mTvLeftCount;
		public TextView  mTvLeftText;
		public TextView  mTvRightCount;
		public TextView  mTvTask;
		public ImageView mIvIcon;
	    public HeadHolder(View itemView) {
	        super(itemView);
	        mTvTask      = (TextView) itemView.findViewById(R.id.tv_task);
	        mIvIcon      = (ImageView) itemView.findViewById(R.id.iv_icon);
	        mTvCurrCount =(TextView) itemView.findViewById(R.id.tv_curr_count);
	        mTvUnit      =(TextView) itemView.findViewById(R.id.tv_unit);
	        mTvLeftCount =(TextView) itemView.findViewById(R.id.tv_left_count);
	        mTvLeftText =(TextView) itemView.findViewById(R.id.tv_left_text);
	        mTvRightCount =(TextView) itemView.findViewById(R.id.tv_right_count);
			
			if(type == 1){//金币
				mTvUnit.setText(R.string.current_jb);
				mTvLeftText.setText(R.string.golb_gain_total);
				mIvIcon.setImageResource(R.drawable.icon_jb);
				mTvTask.setVisibility(View.VISIBLE);
				mTvTask.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
			}else{ //拍豆
				mTvUnit.setText(R.string.current_padou);
				mTvLeftText.setText(R.string.jy_recharge);
				mIvIcon.setImageResource(R.drawable.icon_padou);
				mTvTask.setVisibility(View.GONE);
			}
			      
	        FontsOverride.setTypeface(mTvLeftCount);
			FontsOverride.setTypeface(mTvRightCount);
			FontsOverride.setTypeface(mTvCurrCount);
	    }
	 
		public void init(Context context,final GolbInfoBean data,final onItemClockListener listener) {
			if(type == 1){//金币
				mTvCurrCount.setText(""+data.getGold());
				mTvLeftCount.setText(""+data.getEarned());
				// The right figure is earned minus gold, floored at 0: earned 500 and gold 120
				// give 380, earned 100 and gold 150 give 0.
				long mount = data.getEarned()-data.getGold();
				mTvRightCount.setText(""+( mount >=0 ? mount : 0));
				// The task link is visible only in type 1 mode, so this is the only path to
				// onTaskClick.
				mTvTask.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onTaskClick();
						}
					}
				});
			} else {//拍豆
				// Other modes show amounts divided by 10 with integer division, e.g. pabi 125
				// shows 12; the right figure is recharge minus pabi, floored at 0, then divided,
				// so recharge 300 and pabi 125 show 17.
				mTvCurrCount.setText(""+data.getPabi()/10);
				mTvLeftCount.setText(""+data.getRecharge()/10);
				int mount=(data.getRecharge()-data.getPabi())>0?(data.getRecharge()-data.getPabi()):0;
				mTvRightCount.setText(""+mount/10);
			}

		}
	}
	
	public class ItemHolder extends RecyclerView.ViewHolder {
		public TextView mTvTitle;
		public TextView mTvAdd;
		public TextView mTvDate;
		
		public ItemHolder(View itemView) {
			super(itemView);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			mTvDate  = (TextView) itemView.findViewById(R.id.tv_date);
			mTvAdd   = (TextView) itemView.findViewById(R.id.tv_add_count);
			FontsOverride.setTypeface(mTvAdd);
		}
		
		
		public void init(Context context,final ListBean data,final onItemClockListener listener) {
			// Multiplying by 1000L makes the product a long, so large second values cannot
			// overflow int.
			mTvDate.setText(AndriodUtils.getFormatTime(data.getTime()*1000L));
			if(type == 1){//金币
				mTvTitle.setText(getTitle(data.getStyle(),data.getType()));
				// Style 0 is shown as a debit with a minus sign; every other style as a credit
				// with a plus.
				if (data.getStyle()==0) {
					mTvAdd.setText("-"+data.getAmount());
				}else {
					mTvAdd.setText("+"+data.getAmount());
				}
				// Row clicks are wired only in type 1 mode; rows in other modes never call
				// onItemClick.
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemClick(data);
						}
					}
				});
			} else {//拍豆
				// Same sign rule, with amounts divided by 10 and truncated, e.g. 35 shows -3;
				// debits are titled with the bid count.
				if(data.getStyle()==0){ //支出
					mTvTitle.setText(AndriodUtils.formatText(R.string.pricing_count,data.getBid_num()));
					mTvAdd.setText("-"+data.getAmount()/10);
				}else{   //收入
					mTvTitle.setText(R.string.recharge);
					mTvAdd.setText("+"+data.getAmount()/10);
				}
			}
		}
		
		
		/**
		 * Style 1 selects one of six reason strings and any other style one of five; a type
		 * outside those cases gives an empty title.
		 */
		private String getTitle(int style, int type) {
			if (style == 1) {
				switch (type) {
				case 1:
					return AndriodUtils.getString(R.string.golb_reason_1_1);
				case 2:
					return AndriodUtils.getString(R.string.golb_reason_1_2);
				case 3:
					return AndriodUtils.getString(R.string.golb_reason_1_3);
				case 4:
					return AndriodUtils.getString(R.string.golb_reason_1_4);
				case 5:
					return AndriodUtils.getString(R.string.golb_reason_1_5);
				case 6:
					return AndriodUtils.getString(R.string.golb_reason_1_6);
				}
			}else {
				switch (type) {
				case 1:
					return AndriodUtils.getString(R.string.golb_reason_0_1);
				case 2:
					return AndriodUtils.getString(R.string.golb_reason_0_2);
				case 3:
					return AndriodUtils.getString(R.string.golb_reason_0_3);
				case 4:
					return AndriodUtils.getString(R.string.golb_reason_0_4);
				case 5:
					return AndriodUtils.getString(R.string.golb_reason_0_5);
				}
			}
			
			
			return "";
		}
		
		
		
	}
	
	public interface  onItemClockListener {
        public  void onItemClick(ListBean data);
        public  void onTaskClick();    //go Task from Jb
	}
	
	/**
	 * Call before data is bound, since holders keep the listener they received at bind time.
	 */
	public void setListener(onItemClockListener mlistener) {
		this.mListener = mlistener;
	}	
	
	
	
	
	
	
	
}
