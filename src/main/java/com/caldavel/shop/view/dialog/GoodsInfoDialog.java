/*
 * Bottom sheet listing a product's attributes, one text row per value, with a confirm button that
 * only dismisses. The product bean and extra attribute map arrive through newIntance and are read
 * once when onCreateDialog inflates the view and initItems fills the row container. Each row is
 * inflated by generView and formatted from a title and a value.
 */
package com.caldavel.shop.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldavel.shop.R;
import com.caldavel.shop.bean.ProductInfoBean;
import com.caldavel.shop.utils.AndriodUtils;

import java.util.Map;

/**
 * @Describe:商品属性
 */
public class GoodsInfoDialog extends DialogFragment {
    private ProductInfoBean mData;
    private Map<String, String> mAttr;

    /**
     * With this constructor both fields stay null and initItems adds no rows.
     */
    public GoodsInfoDialog() {
    }

    GoodsInfoDialog(ProductInfoBean dada, Map<String, String> attr) {
        mData = dada;
        mAttr = attr;
    }

    public static GoodsInfoDialog newIntance(ProductInfoBean dada, Map<String, String> attr) {
        return new GoodsInfoDialog(dada, attr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full width, wrapped height and bottom gravity are applied to the dialog window each time
        // the fragment resumes.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void initItems(LinearLayout layout) {
        // Without a product bean no rows are built at all, not even from mAttr.
        if (mData == null) return;
        // Clearing first means a repeat call replaces the rows rather than appending duplicates.
        layout.removeAllViews();
        // Fixed fields come first in this order, each only when non-empty, titled by the
        // supplier_name, brand, category, material, size, model and specification strings.
        if (!TextUtils.isEmpty(mData.getM_short_name())) {
            layout.addView(generView(getString(R.string.supplier_name), mData.getM_short_name()));
        }
        if (!TextUtils.isEmpty(mData.getBrand())) {
            layout.addView(generView(getString(R.string.brand), mData.getBrand()));
        }
        if (!TextUtils.isEmpty(mData.getName())) {
            layout.addView(generView(getString(R.string.category),mData.getName()));
        }
        if (!TextUtils.isEmpty(mData.getMaterial())) {
            layout.addView(generView(getString(R.string.material),mData.getMaterial()));

        }
        if (!TextUtils.isEmpty(mData.getSize())) {
            layout.addView(generView(getString(R.string.size),mData.getSize()));

        }
        if (!TextUtils.isEmpty(mData.getModel())) {
            layout.addView(generView(getString(R.string.model),mData.getModel()));

        }
        if (!TextUtils.isEmpty(mData.getSpec())) {
            layout.addView(generView(getString(R.string.specification),mData.getSpec()));

        }
        if (mAttr != null && !mAttr.isEmpty()) {
            // Extra attributes follow in the map's iteration order, key as title and value as
            // text; a null value is passed on as is.
            for (String key : mAttr.keySet()) {
                layout.addView(generView(key,mAttr.get(key)));
            }
        }
    }

    private View generView(String title, String number) {
        // Inflated without a parent, so the row gets the container's default layout params when
        // added.
        View view = View.inflate(getContext(), R.layout.item_goods_info, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        // text_goods_info receives title then value as its two format arguments.
        tv_content.setText(
                AndriodUtils.formatText(R.string.text_goods_info, title, number)
        );
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(initView());
        return dialog;
    }

    View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_goods_info, null);
        view.findViewById(R.id.tv_conform).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        LinearLayout mLlItems = view.findViewById(R.id.ll_items);
        initItems(mLlItems);
        return view;
    }
}
