/*
 * Lays out joined goods as a grid of cards, each with an image, title, queue price, market price
 * and limit. setData clears the list and addData appends JoinBean entries as TYPE_SNAPUP rows,
 * then pads with one shared placeholder row when the count is odd and updates the empty state from
 * the result. getItemType makes onCreateHolder inflate either a card or the blank placeholder.
 * SnapupHolder.init binds each card and sends its clicks to the listener given through
 * setListener.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.MyIntoBean.JoinBean;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.FontsOverride;

import java.util.ArrayList;
import java.util.List;

public class PricingAdapter extends GridEmptyAdapter<ViewHolder> {
    /**
     * Square size used for every card image, computed once from the screen width.
     */
    LinearLayout.LayoutParams mImgParams;
    List<ItemBean> mDatas = new ArrayList<>();
    private final int TYPE_SNAPUP = 1;
    private final int TYPE_PLACE = 3;
    /**
     * One placeholder instance reused across appends; ItemBean does not override equals, so
     * removing it by reference always finds this exact row.
     */
    ItemBean mPlaceData = new ItemBean(TYPE_PLACE, null);
    private onItemClockListener mListener;
    public PricingAdapter(Activity context,LayoutManager manager) {
        super(context,manager);
        int width = AndriodUtils.getScreenWidth(context);
        int padding=AndriodUtils.dip2px(context,12);
        // Screen width minus one padding, halved, minus another padding gives a square that fits
        // two per row; with width 1080 and padding 36 px that is (1080-36)/2-36 = 486.
        int imgWidth = (width-padding)/2-padding;
        mImgParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
    }

    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_SNAPUP){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_snapup_list, parent, false);
            return new SnapupHolder(view);
        }
        if(viewType == TYPE_PLACE){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_goods_temp, parent, false);
            return new PlaceHolder(view);
        }
        return null;
    }


    @Override
    public int getItemType(int i) {
        return mDatas.get(i).type;
    }

    @Override
    public void onBindHolder(ViewHolder arg0, int arg1) {
        // Placeholder rows carry no data, so only cards are bound.
        ItemBean bean = mDatas.get(arg1);
        if(arg0 instanceof SnapupHolder){
            ((SnapupHolder)arg0).init((JoinBean) bean.data);
        }
        if (arg0 instanceof PlaceHolder) {

        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    public void setData(List<JoinBean> list) {
        mDatas.clear();
        addData(list);
    }

    /**
     * The empty state reflects the whole list after appending, not just this batch: an empty batch
     * on a non-empty list keeps it non-empty.
     */
    public void addData(List<JoinBean> data) {
        addPriconData(data);
        if (mDatas == null || mDatas.isEmpty()) {
            setEmpty(true);
        }else {
            setEmpty(false);
        }
    }

    public class SnapupHolder extends ViewHolder{
        TextView mTvGoodsName;
        ImageView mIvGoodsImg;
        TextView mTvPrice;
        TextView mTvPriceDesc;
        TextView mTvMarketPrice;
        LinearLayout mLlMarketPrice;
        TextView mTvDesc,mTvState;

        public SnapupHolder(android.view.View itemView) {
            super(itemView);
            mTvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            mIvGoodsImg = (ImageView) itemView.findViewById(R.id.iv_goods_img);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTvPriceDesc = (TextView) itemView.findViewById(R.id.tv_price_desc);
            mTvMarketPrice = (TextView) itemView.findViewById(R.id.tv_market_price);
            mLlMarketPrice = (LinearLayout) itemView.findViewById(R.id.ll_market_price);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvState = (TextView) itemView.findViewById(R.id.tv_state);
        }

        public void init(final JoinBean data) {
            mIvGoodsImg.setLayoutParams(mImgParams);
            FontsOverride.setTypeface(mTvPrice);

            AndriodUtils.onLoadSmallImage(mContext,data.getPictures(), mIvGoodsImg);
            mTvGoodsName.setText(data.getTitle());

            // Prices arrive in hundredths; dividing by 100.0 keeps the fraction, e.g. 1999 becomes
            // 19.99 before getDecimal formats it.
            double mdata=data.getQueue_price()/100.0;
            mTvPrice.setText(AndriodUtils.formatText(R.string.d_x,AndriodUtils.getDecimal(mdata)));

            double mData1=data.getPrice()/100.0;
            mTvMarketPrice.setText(AndriodUtils.formatText(R.string.d_x,AndriodUtils.getDecimal(mData1)));
            mTvDesc.setText(AndriodUtils.formatText(R.string.limit_count, data.getQueue_num()));

            // mListener is read when the click happens, so a listener set after binding still
            // receives clicks.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener!=null){
                        mListener.onItemClick(data);
                    }
                }
            });
        }
    }


    public class PlaceHolder extends ViewHolder{
        public PlaceHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Clears the inherited context reference that init passes to the image loader.
     */
    public void onDestroy(){
        mContext=null;
    }

    /**
     * Removes the trailing placeholder first so new cards follow the old ones directly, then
     * re-adds it only when the total is odd: 3 old cards plus the placeholder, then 2 new cards,
     * gives 5 cards and the placeholder again. A null or empty batch leaves the list untouched.
     */
    private void addPriconData(List<JoinBean> vouchers) {
        if (vouchers != null && !vouchers.isEmpty()){
            mDatas.remove(mPlaceData);
            for (int i = 0; i < vouchers.size(); i++) {
                JoinBean bean = vouchers.get(i);
                mDatas.add(new ItemBean(TYPE_SNAPUP, bean));
            }
            if (mDatas.size() % 2 != 0) {
                mDatas.add(mPlaceData);
            }
        }
    }

    public void setListener(onItemClockListener listener){
        this.mListener=listener;
    }

    public static class  ItemBean{
        public int type;
        public Object data;
        public ItemBean(int type, Object data) {
            super();
            this.type = type;
            this.data = data;
        }
    }

    public interface  onItemClockListener{
        public  void onItemClick(JoinBean bean);
    }


}
