package com.caldavel.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.fragment.MyorderFragemt;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders in five tabs: 0 all, 1 to pay, 2 to ship, 3 to receive, 4 finished (to
 * comment). The tab index is the fragment's ORDER_TYPE.
 */
public class MyorderAcrivity extends BaseActivity {
    private static final String PARAMS_TAB = "PARAMS_TAB";

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tab_FindFragment_titlea)
    TabLayout mTablayout;
    @BindView(R.id.viewpagera)
    ViewPager mViewpager;

    private final List<MyorderFragemt> mFragments = new ArrayList<>();

    public static Intent newIntent(Context context, int tab) {
        Intent intent = new Intent(context, MyorderAcrivity.class);
        intent.putExtra(PARAMS_TAB, tab);
        return intent;
    }

    @Override
    public int getResId() {
        return R.layout.activity_after_sale;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_order);
        final String[] titles = getResources().getStringArray(R.array.my_order_titles);
        for (int i = 0; i < titles.length; i++) {
            MyorderFragemt fragemt = new MyorderFragemt();
            Bundle bundle = new Bundle();
            bundle.putInt("ORDER_TYPE", i);
            fragemt.setArguments(bundle);
            mFragments.add(fragemt);
        }
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mViewpager.setOffscreenPageLimit(titles.length);
        mTablayout.setupWithViewPager(mViewpager);
        mViewpager.setCurrentItem(getIntent().getIntExtra(PARAMS_TAB, 0));
    }

    /**
     * Reloads the visible tab on return, since order screens opened from it can change orders.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mViewpager != null && mViewpager.getCurrentItem() < mFragments.size()) {
            mFragments.get(mViewpager.getCurrentItem()).refresh();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
