/*
 * Feeds a grid that shows snap-up goods, then a "guess your like" title, then recommended goods,
 * all from one list of typed ItemBean entries. setData clears the list and addData appends to it.
 * Snap-up entries come first, padded with one placeholder cell when their count is odd, then the
 * title, added at most once, then recommendations. getItemType reads each entry's type,
 * onCreateHolder maps it to a holder class, and onBindHolder dispatches on that class. Both goods
 * holders size their image square from the screen width and report taps through
 * onItemClockListener.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.MallBean;
import com.caldavel.shop.bean.databean.PricingListBean;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.FontsOverride;

import java.util.ArrayList;
import java.util.List;

public class SnapupListAdapter extends GridEmptyAdapter<RecyclerView.ViewHolder> {

    /**
     * View type codes shared by ItemBean.type, getItemType and onCreateHolder.
     */
    private final int TYPE_SNAPUP = 1;
    private final int TYPE_RECOM = 2;
    private final int TYPE_PLACE = 3;
    private final int TYPE_RECOM_TITLE = 4;

    /**
     * Flat list of typed entries in display order.
     */
    List<ItemBean> mDatas = new ArrayList<>();
    /**
     * Single shared placeholder and title instances; addTjData finds the title by identity, since
     * ItemBean does not override equals.
     */
    ItemBean mPlaceData = new ItemBean(TYPE_PLACE, null);
    ItemBean mTitleData = new ItemBean(TYPE_RECOM_TITLE, null);
    LinearLayout.LayoutParams mImgParams;
    private onItemClockListener mListener;

    public SnapupListAdapter(Activity context, RecyclerView.LayoutManager manager) {
        super(context, manager);
        int screenWidth = AndriodUtils.getScreenWidth(context);
        int padding = AndriodUtils.dip2px(context, 12);
        // Square image side for half-width cells, e.g. a 1080 px screen with 12dp = 36 px gives
        // (1080 − 36) / 2 − 36 = 486 px.
        int imgSize =(screenWidth - padding) / 2 - padding;
        mImgParams = new LinearLayout.LayoutParams(imgSize, imgSize);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SNAPUP) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snapup_list, parent, false);
            SnapupHolder holder = new SnapupHolder(contentView);
            return holder;
        } else if (viewType == TYPE_RECOM) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_snapup_list, parent, false);
            RecomHolder holder = new RecomHolder(contentView);
            return holder;
        } else if (viewType == TYPE_PLACE) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_temp, parent, false);
            PlaceHolder holder = new PlaceHolder(contentView);
            return holder;
        } else if (viewType == TYPE_RECOM_TITLE) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bottom_page, parent, false);
            TitleHolder holder = new TitleHolder(contentView);
            return holder;
        }
        // A view type outside the four codes yields no holder.
        return null;
    }

    @Override
    public int getItemType(int position) {
        ItemBean itemBean = mDatas.get(position);
        return itemBean.type;
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        ItemBean itemBean = mDatas.get(position);
        // Dispatches on holder class; placeholder and title take no data, and the title text is
        // set once in its constructor.
        if (holder instanceof SnapupHolder) {
            SnapupHolder realHolder = (SnapupHolder) holder;
            realHolder.init((PricingListBean.SnapupBean) itemBean.data);
            return;
        }
        if (holder instanceof PlaceHolder) {
            return;
        }
        if (holder instanceof TitleHolder) {
            return;

        }
        if (holder instanceof RecomHolder) {
            RecomHolder realHolder = (RecomHolder) holder;
            realHolder.init((MallBean.ListBean) itemBean.data);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    /**
     * Replaces everything; addData alone appends, so a later page's snap-up goods land after the
     * existing recommendations.
     */
    public void setData(List<PricingListBean.SnapupBean> snapJobBeans, List<MallBean.ListBean> datas) {
        mDatas.clear();
        addData(snapJobBeans, datas);
    }

    public void addData(List<PricingListBean.SnapupBean> snapJobBeans, List<MallBean.ListBean> datas) {
        addPriconData(snapJobBeans);
        addTjData(datas);

        // Empty means neither snap-up nor recommended goods were added; the base adapter then
        // shows the "暂无数据" note.
        if (mDatas == null || mDatas.isEmpty()) {
            setEmptyDesc("暂无数据");
            setEmpty(true);
        } else {
            setEmpty(false);
        }
    }

    /**
     * Drops the context reference when the host goes away; the holders load images with mContext,
     * so nothing should be bound afterwards.
     */
    public void onDestroy() {
        mContext = null;
    }

    private void addTjData(List<MallBean.ListBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        //添加标题
        if (mDatas.contains(mTitleData)) {
            return;
        }

        mDatas.add(mTitleData);

        for (int i = 0; i < datas.size(); i++) {
            MallBean.ListBean snapupBean = datas.get(i);
            ItemBean itemBean = new ItemBean(TYPE_RECOM, snapupBean);
            mDatas.add(itemBean);
        }
    }

    private void addPriconData(List<PricingListBean.SnapupBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            PricingListBean.SnapupBean snapupBean = datas.get(i);
            ItemBean itemBean = new ItemBean(TYPE_SNAPUP, snapupBean);
            mDatas.add(itemBean);
        }

        // With an odd number of snap-up goods the placeholder fills the empty cell, e.g. 5 goods
        // become 6 cells, so the title starts below a full row.
        if (datas.size() % 2 != 0) {
            mDatas.add(mPlaceData);
        }
    }

    /**
     * Pairs a view type with its bean: SnapupBean for snap-up, MallBean.ListBean for recommended,
     * null for placeholder and title.
     */
    public static class ItemBean {
        public int type;
        public Object data;

        public ItemBean(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public class SnapupHolder extends RecyclerView.ViewHolder {
        TextView mTvGoodsName;
        ImageView mIvGoodsImg;
        TextView mTvPrice;
        TextView mTvState;
        TextView mTvDesc;
        LinearLayout mLlMarketPrice;
        TextView mTvPriceDesc;
        TextView mTvMarketPrice;

        public SnapupHolder(View itemView) {
            super(itemView);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mIvGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvPriceDesc = itemView.findViewById(R.id.tv_price_desc);
            mTvMarketPrice = itemView.findViewById(R.id.tv_market_price);
            mLlMarketPrice = itemView.findViewById(R.id.ll_market_price);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
            mTvState = itemView.findViewById(R.id.tv_state);
        }

        public void init(PricingListBean.SnapupBean data) {
            // Every holder shares the one mImgParams object built in the constructor.
            mIvGoodsImg.setLayoutParams(mImgParams);
            FontsOverride.setTypeface(mTvPrice);
            AndriodUtils.onLoadSmallImage(mContext, data.getPictures(), mIvGoodsImg);
            mTvGoodsName.setText(data.getTitle());
            // Queue price is shown as the price and price as the market price, both in hundredths:
            // 990 becomes 9.9 before formatting.
            mTvPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(data.getQueue_price() / 100.0)));
            mTvMarketPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(data.getPrice() / 100.0)));
            mTvDesc.setText(AndriodUtils.formatText(R.string.limit_count, data.getQueue_num()));
            // The listener is reset on every bind, so a tap reports the bean currently bound to
            // this recycled view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(data);
                    }
                }
            });

        }

    }

    public class RecomHolder extends RecyclerView.ViewHolder {
        TextView mTvGoodsName;
        ImageView mIvGoodsImg;
        TextView mTvPrice;
        TextView mTvState;
        TextView mTvDesc;
        LinearLayout mLlMarketPrice;
        TextView mTvPriceDesc;
        TextView mTvMarketPrice;

        LinearLayout mLlBottom;

        public RecomHolder(View itemView) {
            super(itemView);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mIvGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvPriceDesc = itemView.findViewById(R.id.tv_price_desc);
            mTvMarketPrice = itemView.findViewById(R.id.tv_market_price);
            mLlMarketPrice = itemView.findViewById(R.id.ll_market_price);
            mLlBottom = itemView.findViewById(R.id.ll_bottom);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
            mTvState = itemView.findViewById(R.id.tv_state);

        }

        public void init(MallBean.ListBean data) {
            mIvGoodsImg.setLayoutParams(mImgParams);
            mTvGoodsName.setText(data.getTitle());
            // These prices are boxed and may be null; each falls back to 0.
            int price = data.getPrice() == null ? 0 : data.getPrice();
            int sellPrice = data.getSell_price() == null ? 0 : data.getSell_price();
            int queuePrice = data.getQueue_price() == null ? 0 : data.getQueue_price();

            // Only queue goods (is_queue 1) show the market price, price note and bottom bar, with
            // the queue price as the main price; others show the plain price and hide those parts.
            // Both branches set visibility because views are recycled.
            if (data.is_queue() != null && data.is_queue() == 1) {
                mLlBottom.setVisibility(View.VISIBLE);
                mLlMarketPrice.setVisibility(View.VISIBLE);
                mTvPriceDesc.setVisibility(View.VISIBLE);
                mTvMarketPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(price / 100.0)));
                mTvPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(queuePrice / 100.0)));

                mTvDesc.setText(AndriodUtils.formatText(R.string.limit_count, data.getQueue_num()));
            } else {
                mTvPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(price / 100.0)));
                mLlMarketPrice.setVisibility(View.GONE);
                mTvPriceDesc.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.GONE);
            }
            AndriodUtils.onLoadSmallImage(mContext, data.getPictures(), mIvGoodsImg);
            // The bean rides on the tag so the click hands back the currently bound item.
            itemView.setTag(data);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        MallBean.ListBean listBean = (MallBean.ListBean) v.getTag();
                        mListener.onRecomClick(listBean);
                    }
                }
            });
        }
    }

    /**
     * Empty cell used only to pad an odd snap-up count.
     */
    public class PlaceHolder extends RecyclerView.ViewHolder {
        public PlaceHolder(View itemView) {
            super(itemView);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvTitle.setText(R.string.guess_your_like);

            // In a staggered grid the title spans all columns so recommendations start on a fresh
            // row; other layout managers keep default params.
            if (mManager != null && mManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setFullSpan(true);
                itemView.setLayoutParams(params);
            }
        }
    }

    public void setListener(onItemClockListener listener) {
        mListener = listener;
    }

    /**
     * Separates taps on snap-up goods from taps on recommended goods.
     */
    public interface onItemClockListener {
        void onItemClick(PricingListBean.SnapupBean data);

        void onRecomClick(MallBean.ListBean data);
    }
}
