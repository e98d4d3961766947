package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseFragment;
import com.caldavel.shop.fragment.MyorderFragemt;

/**
 * The user's orders in five tabs: 0 all, 1 to pay, 2 to ship, 3 to receive, 4 finished (to
 * comment). The tab index is the fragment's ORDER_TYPE.
 */
public class MyorderAcrivity extends TabPagerActivity {
    private static final String PARAMS_TAB = "PARAMS_TAB";

    public static Intent newIntent(Context context, int tab) {
        Intent intent = new Intent(context, MyorderAcrivity.class);
        intent.putExtra(PARAMS_TAB, tab);
        return intent;
    }

    @Override
    protected BaseFragment newPage() {
        return new MyorderFragemt();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        initTabs(R.string.my_order, R.array.my_order_titles);
        mViewpager.setCurrentItem(getIntent().getIntExtra(PARAMS_TAB, 0));
    }
}
