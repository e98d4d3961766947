package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.fragment.AfterSaleFragemt;

/**
 * After-sale records in two tabs. The tab index is the fragment's ORDER_TYPE: TYPE_ALL asks the
 * server for type 1 (all), the other tab for type 2.
 */
public class AfterSaleActivity extends TabPagerActivity {
    public static final int TYPE_ALL = 0;

    public static Intent newIntent(Context context) {
        return new Intent(context, AfterSaleActivity.class);
    }

    @Override
    protected BaseFragment newPage() {
        return new AfterSaleFragemt();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initTabs(R.string.after_sale_title, R.array.after_sale_titles);
    }
}
