/*
 * Lists one category's goods as picture cards, led by a single full-width row of sub-category tags
 * whenever that list is non-empty. headCount adds that row to getCount and shifts every goods
 * index by one. Tapping a tag starts CategoryActivity for that category, and tapping a card calls
 * the listener from setOnitemClickListener. Prices arrive as integers in hundredths and are shown
 * divided by 100.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.CategoryActivity;
import com.caldavel.shop.bean.databean.MallBean;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.FontsOverride;

import java.util.List;

/**
 * Goods of one category in a two-column staggered grid. When sub-categories are set, a full-width
 * row of their names comes first; tapping one opens CategoryActivity for it.
 */
public class MallCategoryAdapter extends GridEmptyAdapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CATE = 1;
    private static final int TYPE_GOODS = 2;
    private List<MallBean.ListBean> mData;
    private List<MallBean.CategoryListBean> mCateData;
    private onItemClockListener mListener;
    /**
     * One params object, sized once from the screen width, is shared by every card image.
     */
    private LinearLayout.LayoutParams mImgParams;

    public MallCategoryAdapter(Activity context, RecyclerView.LayoutManager manager) {
        super(context, manager);
        int padding = AndriodUtils.dip2px(context, 12);
        // For example, if dip2px gives 36 and the screen is 1080 wide, imgSize = (1080 − 36) / 2 −
        // 36 = 486, a square image per card.
        int imgSize = (AndriodUtils.getScreenWidth(context) - padding) / 2 - padding;
        mImgParams = new LinearLayout.LayoutParams(imgSize, imgSize);
    }

    public void setData(List<MallBean.ListBean> data) {
        mData = data;
        // getCount includes the tag row, so a category with sub-categories but no goods is not
        // marked empty.
        setEmpty(getCount() == 0);
    }

    public void setCateData(List<MallBean.CategoryListBean> cateData) {
        mCateData = cateData;
        notifyDataSetChanged();
    }

    public void setOnitemClickListener(onItemClockListener listener) {
        mListener = listener;
    }

    private int headCount() {
        // All sub-categories share one row, so this is 0 or 1.
        return mCateData == null || mCateData.isEmpty() ? 0 : 1;
    }

    @Override
    public int getCount() {
        return headCount() + (mData == null ? 0 : mData.size());
    }

    @Override
    public int getItemType(int position) {
        // With tags present, position 0 is the tag row and every later position is goods.
        return position < headCount() ? TYPE_CATE : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CATE) {
            HorizontalScrollView scroll = new HorizontalScrollView(mContext);
            scroll.setHorizontalScrollBarEnabled(false);
            // Full span lets the tag row cross both columns of the staggered grid.
            StaggeredGridLayoutManager.LayoutParams lay = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lay.setFullSpan(true);
            scroll.setLayoutParams(lay);
            // LinearLayout defaults to horizontal, so the tags line up in a row and scroll
            // sideways inside the scroller.
            LinearLayout tags = new LinearLayout(mContext);
            scroll.addView(tags);
            return new CateHolder(scroll, tags);
        }
        return new GoodsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_snapup_list, parent, false));
    }

    @Override
    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        // Goods positions skip the tag row, e.g. with tags, position 1 binds mData.get(0).
        if (holder instanceof CateHolder) {
            ((CateHolder) holder).init(mCateData);
        } else {
            ((GoodsHolder) holder).init(mData.get(position - headCount()));
        }
    }

    class CateHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlTags;

        CateHolder(View itemView, LinearLayout tags) {
            super(itemView);
            mLlTags = tags;
        }

        void init(List<MallBean.CategoryListBean> cates) {
            // Clearing first keeps a rebound row from showing its tags twice.
            mLlTags.removeAllViews();
            for (final MallBean.CategoryListBean cate : cates) {
                View tag = LayoutInflater.from(mContext).inflate(R.layout.item_cate_tag, mLlTags, false);
                ((TextView) tag.findViewById(R.id.tv_tag_name)).setText(cate.getName());
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own final cate, so a tag opens the category
                        // it shows.
                        mContext.startActivity(CategoryActivity.Companion.newIntent(mContext, cate));
                    }
                });
                mLlTags.addView(tag);
            }
        }
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        TextView mTvGoodsName;
        ImageView mIvGoodsImg;
        TextView mTvPrice;
        TextView mTvDesc;
        LinearLayout mLlMarketPrice;
        TextView mTvPriceDesc;
        TextView mTvMarketPrice;
        LinearLayout mLlBottom;

        GoodsHolder(View itemView) {
            super(itemView);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mIvGoodsImg = itemView.findViewById(R.id.iv_goods_img);
            mTvPrice = itemView.findViewById(R.id.tv_price);
            mTvPriceDesc = itemView.findViewById(R.id.tv_price_desc);
            mTvMarketPrice = itemView.findViewById(R.id.tv_market_price);
            // OR-ing keeps the paint's other flags; it is set once here because the strike-through
            // lasts for the holder's life.
            mTvMarketPrice.getPaint().setFlags(mTvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mLlMarketPrice = itemView.findViewById(R.id.ll_market_price);
            mLlBottom = itemView.findViewById(R.id.ll_bottom);
            mTvDesc = itemView.findViewById(R.id.tv_desc);
        }

        void init(final MallBean.ListBean data) {
            // Applied on each bind, using the shared square size.
            mIvGoodsImg.setLayoutParams(mImgParams);
            FontsOverride.setTypeface(mTvPrice);
            mTvGoodsName.setText(data.getTitle());
            // A missing price counts as 0.
            int price = data.getPrice() == null ? 0 : data.getPrice();
            // Queue (snap-up) goods show the queue price with the original one struck out; others their sell price.
            boolean queue = data.is_queue() != null && data.is_queue() == 1;
            // E.g. is_queue 1, queue_price 9900 and price 12900: 99.0 goes to getDecimal and 129.0
            // is struck out. Without the queue flag, or for a queue item without queue_price,
            // sell_price shows, or price when sell_price is null.
            int shown = queue && data.getQueue_price() != null ? data.getQueue_price()
                    : data.getSell_price() != null ? data.getSell_price() : price;
            mTvPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(shown / 100.0)));
            mTvMarketPrice.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(price / 100.0)));
            mTvDesc.setText(AndriodUtils.formatText(R.string.limit_count, data.getQueue_num()));
            // The struck-out price, price label and bottom row appear only for queue goods.
            int visibility = queue ? View.VISIBLE : View.GONE;
            mLlMarketPrice.setVisibility(visibility);
            mTvPriceDesc.setVisibility(visibility);
            mLlBottom.setVisibility(visibility);
            AndriodUtils.onLoadSmallImage(mContext, data.getPictures(), mIvGoodsImg);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at tap time, so setting it after binding still works.
                    if (mListener != null) {
                        mListener.onItemclick(v, data);
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped card's view and its goods record.
     */
    public interface onItemClockListener {
        void onItemclick(View view, MallBean.ListBean bean);
    }
}
