/*
 * Shows one grid cell holding a gift picture and a focus overlay. setGiftData stores the bean and
 * loads its picture into the image view, setFocus shows or hides the overlay, and dataEquals lets
 * a caller match a cell to a bean.
 */
package com.caldavel.shop.view.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.databean.DrawPageBean;
import com.caldavel.shop.utils.AndriodUtils;

/**
 * @ClassName: PanelItemView
 * @Description: 宫格内容个体存储
 */

public class PanelItemView extends FrameLayout implements ItemView {

    private View overlay;
    private ImageView mIvGift;

    public PanelItemView(Context context) {
        this(context, null);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this frame so the overlay and image ids below are found among its
        // children.
        View.inflate(context, R.layout.view_panel_item, this);

        overlay = findViewById(R.id.overlay);
        mIvGift = (ImageView) findViewById(R.id.iv_gift);

    }


    private DrawPageBean.ListBean mData;

    public void setGiftData(DrawPageBean.ListBean data){

        // Stored even when null, which makes dataEquals return false; with null data the previous
        // image is left in place.
        mData = data;

        if(data!=null){

            AndriodUtils.onLoadHttpImage(getContext(),data.getPicture(),mIvGift);

        }

    }

    @Override
    public void setFocus(boolean focus){

        // INVISIBLE keeps the overlay's space in the layout while it is hidden.
        if(overlay!=null) overlay.setVisibility(focus? VISIBLE:INVISIBLE);

    }

    public boolean dataEquals(DrawPageBean.ListBean bean) {

        if(mData==null) return false;

        // The result depends on how ListBean defines equals.
        return mData.equals(bean);
    }
}
