/*
 * Looks up the controls of one cart goods row once, in the constructor, so code that fills or
 * rebuilds the row reaches them through public fields instead of repeated findViewById calls. bean
 * is not set here; the code that binds a row assigns it.
 */
package com.caldavel.shop.bean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.CartBean;

/**
 * Views of one goods row (item_cart_goods) in the cart, with the cart entry bound to it.
 */
public class GoodsHolder {
    public CartBean.ListBean bean;
    public ImageView check;
    public ImageView img;
    public TextView name;
    public TextView color;
    public TextView price;
    public TextView count;
    public View ctrlRoot;
    public View plus;
    public View sub;
    public View valid;

    public GoodsHolder(View view) {
        check = view.findViewById(R.id.iv_select);
        img = view.findViewById(R.id.iv_goods_pic);
        name = view.findViewById(R.id.tv_goods_name);
        color = view.findViewById(R.id.tv_goods_color);
        price = view.findViewById(R.id.tv_goods_price);
        count = view.findViewById(R.id.tv_number);
        ctrlRoot = view.findViewById(R.id.rl_ctrl);
        plus = view.findViewById(R.id.iv_plus);
        sub = view.findViewById(R.id.iv_sub);
        // findViewById gives null for any id absent from the inflated layout, leaving that field
        // null.
        valid = view.findViewById(R.id.tv_goods_valid);
    }
}
