/*
 * RecyclerView holder for one shop group in the cart: the constructor resolves the header controls
 * and the goods container once, so the adapter can reuse them when the item is recycled. mItem is
 * left unset here.
 */
package com.caldavel.shop.bean.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.ItemBean;

/**
 * One shop group (item_cart_shop) in the cart; mLlGoods receives the goods rows.
 */
public class ShopsHolder extends RecyclerView.ViewHolder {
    public ItemBean mItem;
    public ImageView mCbCheckAll;
    public ImageView mIvShopImg;
    public TextView mTvShopName;
    public TextView mTvShopValid;
    public TextView mTvCoupon;
    public LinearLayout mLlGoods;

    public ShopsHolder(View view) {
        super(view);
        mCbCheckAll = view.findViewById(R.id.cb_check_all);
        mIvShopImg = view.findViewById(R.id.iv_shop_img);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        // The field name and the view id differ: mTvShopValid is bound to tv_delete.
        mTvShopValid = view.findViewById(R.id.tv_delete);
        mTvCoupon = view.findViewById(R.id.tv_coupon);
        mLlGoods = view.findViewById(R.id.ll_goods);
    }
}
