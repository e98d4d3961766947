/*
 * Groups a flat list of cart goods by shop into shop rows, and each shop row builds its own goods
 * rows. The check state lives on the goods beans themselves. setData splits the goods into valid
 * shop groups plus one trailing group of invalid goods, checks every valid good and reports the
 * totals. After that, checkAll, the shop and goods check buttons and the plus and minus buttons
 * change the beans and report through OnSelectChangeListener. Totals are number times sell_price,
 * in the hundredths that the price text divides by 100, and quantity changes also go to the server
 * through changeCount.
 */
package com.caldavel.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.ActionDetailsActivity;
import com.caldavel.shop.activity.ShopsActivity;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.ItemBean;
import com.caldavel.shop.bean.databean.CartBean;
import com.caldavel.shop.bean.databean.RecommendBean;
import com.caldavel.shop.bean.holder.GoodsHolder;
import com.caldavel.shop.bean.holder.ShopsHolder;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.ClickUtils;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.PostIdRequestDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>
 * desc:购物车页面⚙adapter
 */
public class ShoppingCartAdapter extends EmptyAdapter<ShopsHolder> {
    /**
     * One ItemBean per shop group, in display order: valid shops first, the invalid-goods group
     * last.
     */
    private List<ItemBean> mData;                //所有数据对象
    /**
     * Receives every total and delete request; each call to it is skipped while it is null.
     */
    private OnSelectChangeListener mSelectChangeListener;

    public void setSelectChangeListener(OnSelectChangeListener listener)
    {
        mSelectChangeListener = listener;
    }

    /**
     * Callbacks through which the host page keeps its totals and buttons in step with the adapter.
     */
    public interface OnSelectChangeListener
    {
        /**
         * Gets the selected goods with their summed quantity and price. When setData calls it, the
         * list is the whole input, invalid goods included, while the totals cover only valid
         * goods.
         */
        void onCheckChange(List<CartBean.ListBean> data, int count, int priceCount);

        void onCheckAll(boolean isCheck, int count, int priceCount);

        /**
         * Gets the whole invalid-goods group when its clear button is tapped; the adapter itself
         * removes nothing.
         */
        void onDelete(List<CartBean.ListBean> data);

        /**
         * Gets the step of +1 or -1, whether that good is selected, and its unit price, so the
         * listener can shift its totals by one unit instead of recounting.
         */
        void onCountChange(int operator, boolean isCheck, int price);

        /** A shop's coupons were asked for (the fuller cart, ShoppingCarActivity, shows them). */
        default void getCoupon(String mid) {
        }
    }

    /**
     * Only stored by transMode; row binding here does not read it.
     */
    private int operator_type = 1;               //操作类型
    /** Set by the fuller cart's setData: each shop offers its coupons. */
    private boolean showCoupons;

    public ShoppingCartAdapter(Activity context)
    {
        super(context);
        mData = new ArrayList<>();
    }

    /**
     * Rebuilds all shop groups from a flat goods list and selects every valid good. Example: A
     * (shop X, 2 × 500), B (invalid, 1 × 300) and C (shop Y, 1 × 1000) give groups [Y, X, invalid]
     * and report count 3 and priceCount 2000, since B stays unchecked and is left out.
     */
    public void setData(List<CartBean.ListBean> data)
    {
        if (data != null && !data.isEmpty())
        {
            // LinkedHashMap keeps shops in first-seen order, which the insert at index 0 below
            // then reverses.
            LinkedHashMap<String, List<CartBean.ListBean>> map = new LinkedHashMap<>();
            int count = 0;
            int priceCount = 0;
            for (int i = 0; i < data.size(); i++)
            {
                CartBean.ListBean bean = data.get(i);
                bean.isCheck = true;
                String shopName = bean.getM_short_name();
                if (bean.getIsValid() == 0)
                {
                    // Invalid goods from every shop are pooled under this one name, which
                    // initGoods and the shop click listener test to treat the group differently.
                    shopName = "失效宝贝";
                    bean.isCheck = false;
                }
                else
                {
                    count += bean.getNumber();
                    priceCount += (bean.getNumber() * bean.getSell_price());
                }
                List<CartBean.ListBean> list;
                if (map.containsKey(shopName))
                {
                    list = map.get(shopName);
                }
                else
                {
                    list = new ArrayList<>();
                }
                list.add(bean);
                map.put(shopName, list);
            }

            Iterator<String> it = map.keySet().iterator();
            mData.clear();
            while (it.hasNext())
            {
                String shopName = it.next();
                List<CartBean.ListBean> list = map.get(shopName);
                ItemBean item = new ItemBean();
                item.datas = list;
                item.shopName = shopName;
                if ("失效宝贝".equals(shopName))
                {
                    mData.add(item);
                    item.isCheckAll = false;
                }
                else
                {
                    // Valid shops go to the front, so the invalid group appended at the end stays
                    // last wherever it sat in the map.
                    mData.add(0, item);
                    item.isCheckAll = true;
                    if (!list.isEmpty())
                    {
                        // The shop id is taken from the group's first good; it feeds the coupon
                        // tag and the shop page.
                        item.mid = list.get(0).getMid();
                    }
                }
            }

            // Not reached on the empty branch, so the listener hears nothing when the cart
            // empties.
            if (mSelectChangeListener != null)
            {
                mSelectChangeListener.onCheckChange(data, count, priceCount);
            }
        }
        else
        {
            mData.clear();
        }
        // Switches the base adapter to its empty state when no groups remain.
        setEmpty(mData.isEmpty());
    }

    /**
     * The fuller cart (ShoppingCarActivity) also hands its recommended goods, which this adapter has no rows for,
     * and offers each shop's coupons.
     */
    public void setData(List<CartBean.ListBean> data, List<RecommendBean.ListBean> recommend)
    {
        // showCoupons is set here and never cleared, so coupon buttons stay on for later setData
        // calls too.
        showCoupons = true;
        setData(data);
    }

    /**
     * Stores the mode and deselects everything, which also reports zero totals through onCheckAll.
     */
    public void transMode(int operator_type)
    {
        this.operator_type = operator_type;
        checkAll(false);
    }

    /**
     * Sets every shop and good to the given state, except that invalid goods are forced unchecked.
     * It then reports totals of the checked goods and redraws. Example: checkAll(true) with a
     * valid good 2 × 500 and an invalid one reports count 2 and priceCount 1000.
     */
    public void checkAll(boolean isCheck)
    {
        int count = 0;
        int priceCount = 0;
        for (int i = 0; i < mData.size(); i++)
        {
            ItemBean item = mData.get(i);
            item.isCheckAll = isCheck;
            for (int j = 0; j < item.datas.size(); j++)
            {
                CartBean.ListBean data = item.datas.get(j);
                if (data.getIsValid() == 0)
                {
                    data.isCheck = false;
                }
                else
                {
                    data.isCheck = isCheck;
                }
                if (data.isCheck)
                {
                    priceCount += (data.getNumber() * data.getSell_price());
                    count += data.getNumber();
                }
            }
        }

        if (mSelectChangeListener != null)
        {
            mSelectChangeListener.onCheckAll(isCheck, count, priceCount);
        }

        notifyDataSetChanged();
    }

    /**
     * True when every good in the list is checked; an empty list counts as all checked.
     */
    private boolean isCheckAll(List<CartBean.ListBean> data)
    {
        for (int j = 0; j < data.size(); j++)
        {
            CartBean.ListBean data1 = data.get(j);
            if (!data1.isCheck)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Recounts the selection after a single click and refreshes each group's isCheckAll. With no
     * listener it returns at once, leaving isCheckAll as it was until initGoods recomputes it on
     * the next bind.
     */
    private void onChange()
    {
        if (mSelectChangeListener == null)
        {
            return;
        }
        List<CartBean.ListBean> selectData = new ArrayList<>();
        int count = 0;
        int priceCount = 0;
        for (int i = 0; i < mData.size(); i++)
        {
            ItemBean item = mData.get(i);
            boolean checkAll = true;
            for (int j = 0; j < item.datas.size(); j++)
            {
                CartBean.ListBean data = item.datas.get(j);
                if (!data.isCheck)
                {
                    checkAll = false;
                }
                if (data.isCheck)
                {
                    count += data.getNumber();
                    priceCount += (data.getSell_price() * data.getNumber());
                    selectData.add(data);
                }
            }
            item.isCheckAll = checkAll;
        }

        mSelectChangeListener.onCheckChange(selectData, count, priceCount);
    }


    @Override
    public int getCount()
    {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindHolder(ShopsHolder holder, int position)
    {
        //保存item数据
        holder.mItem = mData.get(position);

        //初始化商品
        initGoods(holder);
    }

    /**
     * No validity check here; only valid shop groups get the button that calls it, and setData
     * puts only valid goods in those groups.
     */
    private void changeAll(List<CartBean.ListBean> goods, boolean isCheck)
    {
        for (int i = 0; i < goods.size(); i++)
        {
            goods.get(i).isCheck = isCheck;
        }
    }

    //初始化店铺及其商品
    private void initGoods(ShopsHolder holder)
    {
        if (holder == null)
        {
            return;
        }
        // One listener serves both the shop check-all button and each good's check button, telling
        // them apart by the holder type stored as the view's tag.
        View.OnClickListener checkAllListener = new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The click is dropped whenever ClickUtils.check() returns false.
                if (!ClickUtils.check())
                {
                    return;
                }
                //店铺全选按钮点击事件,或者商品选择按钮点击事件
                Object tag = v.getTag();
                if (tag instanceof ShopsHolder)
                {
                    ShopsHolder holder = (ShopsHolder) tag;
                    //1.改变店铺全选按钮
                    boolean isCheck = !holder.mItem.isCheckAll;
                    // Flips the shop state first, because changeAll copies this new value to all
                    // of the shop's goods before the recount.
                    holder.mItem.isCheckAll = isCheck;

                    //2.改变每一件宝贝全选
                    changeAll(holder.mItem.datas, isCheck);
                    //3.刷新全选按钮
                    onChange();
                    //刷新ui
                    notifyDataSetChanged();
                }
                else if (tag instanceof GoodsHolder)
                {
                    GoodsHolder holder = (GoodsHolder) tag;
                    // A single good toggles only itself; onChange then works out whether its shop
                    // is now fully checked.
                    boolean isCheck = !holder.bean.isCheck;
                    holder.bean.isCheck = isCheck;
                    //刷新全选按钮
                    onChange();
                    //刷新ui
                    notifyDataSetChanged();
                }
            }
        };

        //失效宝贝直接“删除”，不显示全选按钮
        if ("失效宝贝".equals(holder.mItem.shopName))
        {
            //1.显示的不是店铺名称了，而是 "失效宝贝+商品件数"
            holder.mTvShopName.setText(holder.mItem.shopName + holder.mItem.datas.size() + "件");
            //2.全选按钮变  清空失效宝贝按钮
            //清空按钮逻辑
            holder.mCbCheckAll.setVisibility(View.GONE);
            //失效商品不必显示图标
            holder.mIvShopImg.setVisibility(View.GONE);
            // The invalid group hides its coupon button whatever showCoupons says.
            holder.mTvCoupon.setVisibility(View.GONE);

            holder.mTvShopValid.setVisibility(View.VISIBLE);
            // The tag carries the group's goods list, so the click hands exactly these goods to
            // onDelete.
            holder.mTvShopValid.setTag(holder.mItem.datas);
            holder.mTvShopValid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    List<CartBean.ListBean> goods = (List<CartBean.ListBean>) v.getTag();
                    if (mSelectChangeListener != null)
                    {
                        mSelectChangeListener.onDelete(goods);
                    }
                }
            });

        }
        else
        {
            holder.mTvShopName.setText(holder.mItem.shopName);
            // Recomputed from the goods on every bind, so the shop button matches its goods even
            // if isCheckAll was left stale.
            boolean isCheckAll = isCheckAll(holder.mItem.datas);
            holder.mItem.isCheckAll = isCheckAll;
            holder.mCbCheckAll.setVisibility(View.VISIBLE);
            holder.mCbCheckAll.setImageResource(holder.mItem.isCheckAll ? R.drawable.icon_select : R.drawable.icon_unselect);
            holder.mIvShopImg.setVisibility(View.VISIBLE);
            holder.mTvShopValid.setVisibility(View.GONE);
            holder.mCbCheckAll.setTag(holder);
            holder.mCbCheckAll.setOnClickListener(checkAllListener);
            holder.mTvCoupon.setVisibility(showCoupons ? View.VISIBLE : View.GONE);
            // The shop id travels as the tag and is handed to getCoupon on click.
            holder.mTvCoupon.setTag(holder.mItem.mid);
            holder.mTvCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (mSelectChangeListener != null)
                    {
                        mSelectChangeListener.getCoupon((String) v.getTag());
                    }
                }
            });
        }

        View.OnClickListener shopClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Shop image and name share this listener, with the bound ItemBean as tag; the
                // invalid group has no shop page to open.
                ItemBean item = (ItemBean) v.getTag();
                if ("失效宝贝".equals(item.shopName))
                {
                    return;
                }

                mContext.startActivity(ShopsActivity.newIntent(mContext, item.mid, item.shopName));
            }
        };
        holder.mIvShopImg.setTag(holder.mItem);
        holder.mTvShopName.setTag(holder.mItem);
        holder.mIvShopImg.setOnClickListener(shopClickListener);
        holder.mTvShopName.setOnClickListener(shopClickListener);

        //店铺下的商品
        List<CartBean.ListBean> mGoods = holder.mItem.datas;
        LinearLayout.LayoutParams params;
        LinearLayout mLlGoods = holder.mLlGoods;
        // Returns before clearing the goods container, so nothing is rebuilt when the group has no
        // goods or the row lacks the container.
        if (mGoods == null || mGoods.isEmpty() || mLlGoods == null)
        {
            return;
        }
        // Goods rows are rebuilt on every bind; without clearing, a recycled shop row would keep
        // the previous shop's goods.
        mLlGoods.removeAllViews();
        // Each goods row gets full width and a fixed 90dp height.
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AndriodUtils.dip2px(mContext, 90));
        for (int i = 0; i < mGoods.size(); i++)
        {
            View contentView = View.inflate(mContext, R.layout.item_cart_goods, null);
            GoodsHolder holder1 = new GoodsHolder(contentView);
            holder1.bean = mGoods.get(i);

            //手动添加
            mLlGoods.addView(contentView, params);
            // Invalid goods use INVISIBLE rather than GONE so the row keeps its layout. They get
            // no click handlers, so they cannot be selected, counted or opened.
            if (holder1.bean.getIsValid() == 0)
            {
                //失效宝贝，不显示选择按钮ll
                //1.显示提示文本
                holder1.valid.setVisibility(View.VISIBLE);
                //2.提示栏文本修改为 已下架，去看看其他商品吧
                holder1.color.setText("已下架,去看看其他商品吧");
                //3.隐藏价格
                holder1.price.setVisibility(View.INVISIBLE);
                //4.失效商品不可数量控制ll
                holder1.ctrlRoot.setVisibility(View.INVISIBLE);
                //5.商品选择按钮隐藏
                holder1.check.setVisibility(View.INVISIBLE);
            }
            else
            {
                //有效商品,显示商品选择按钮
                //隐藏提示，显示商品选择按钮
                holder1.valid.setVisibility(View.GONE);
                holder1.price.setVisibility(View.VISIBLE);
                holder1.ctrlRoot.setVisibility(View.VISIBLE);
                //1.全选时，每一件宝贝选择按钮均变为选择图标
                holder1.check.setVisibility(View.VISIBLE);
                // A fully checked shop forces each valid good checked as it is drawn.
                if (holder.mItem.isCheckAll)
                {
                    holder1.bean.isCheck = true;
                    holder1.check.setImageResource(R.drawable.icon_select);
                }
                else
                {
                    holder1.check.setImageResource(holder1.bean.isCheck ? R.drawable.icon_select : R.drawable.icon_unselect);
                }


                holder1.color.setText(holder1.bean.getAttribute());
                // sell_price is in hundredths: 1999 becomes 19.99 before formatting.
                holder1.price.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(holder1.bean.getSell_price() / 100.00)));
                holder1.count.setText(holder1.bean.getNumber() + "");

                //增加按钮点击事件
                holder1.plus.setTag(holder1);
                // Plus and minus read the good back from the tag and both go through operator.
                holder1.plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        GoodsHolder holder1 = (GoodsHolder) v.getTag();
                        operator(true, holder1);
                    }
                });

                holder1.sub.setTag(holder1);
                holder1.sub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        GoodsHolder holder1 = (GoodsHolder) v.getTag();
                        operator(false, holder1);
                    }
                });


                //为商品选择按钮ui添加点击事件
                holder1.check.setTag(holder1);
                // Shares checkAllListener; the GoodsHolder tag routes the click to the single-good
                // branch.
                holder1.check.setOnClickListener(checkAllListener);

                //点击商品区域， 跳转商品详情
                contentView.setTag(holder1.bean.getGid());
                // Tapping a valid good opens its details page by gid taken from the tag.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        String gid = (String) v.getTag();
                        mContext.startActivity(ActionDetailsActivity.Companion.newIntent(mContext, gid));
                    }
                });
            }

            // Image and title are set for valid and invalid rows alike.
            AndriodUtils.onLoadSmallImage(mContext, holder1.bean.getPictures(), holder1.img);
            holder1.name.setText(holder1.bean.getTitle());
        }

    }

    //加减商品模型
    private void operator(boolean isPlus, GoodsHolder holder1)
    {
        // Applies a step of one only when the result stays between 1 and 100. At 1, minus gives 0
        // and is ignored; at 100, plus gives 101 and is ignored.
        int step = isPlus ? 1 : -1;
        int newNumber = holder1.bean.getNumber();
        newNumber += step;
        //数量边界判断
        if (newNumber > 0 && newNumber <= 100)
        {
            // Updates the bean and the count text directly, without a full redraw, then sends the
            // new number to the server.
            holder1.bean.setNumber(newNumber);
            holder1.count.setText(newNumber + "");
            changeCount(holder1.bean.getId(), newNumber);

            if (mSelectChangeListener != null)
            {
                // Passes the unit price and the good's check state so the listener can add or
                // remove one unit from its totals.
                mSelectChangeListener.onCountChange(step, holder1.bean.isCheck, holder1.bean.getSell_price());
            }
        }
    }

    /**
     * Sends the new quantity for one cart entry. The JSON of id and number is turned by
     * PostIdRequestDataUtils into the AESdata, id, timestamp and sign values that setGoodsNum
     * takes, and the reply is only passed to BaseSubscriber.
     */
    private void changeCount(String cartId, int count)
    {
        //请求更改商品数量接口
        EncodingUtils encodingUtils = EncodingUtils.initInstance()
                .put("id", cartId)
                .put("number", count);
        String params2Json = encodingUtils.params2Json();
        PostIdRequestDataUtils instance = PostIdRequestDataUtils.getInstance(params2Json);

        ApiUtils.request(ApiUtils.getApiInterface().setGoodsNum(instance.AESdata, instance.id, instance.timestamp, instance.sign), new BaseSubscriber<String>() {
            @Override
            public void onNext(String value)
            {
                super.onNext(value);
            }
        });
    }

    @Override
    public ShopsHolder onCreateHolder(ViewGroup parent, int viewType)
    {
        // Inflates the shop row with no parent view.
        View contentView = View.inflate(mContext, R.layout.item_cart_shop, null);
        return new ShopsHolder(contentView);
    }

}
