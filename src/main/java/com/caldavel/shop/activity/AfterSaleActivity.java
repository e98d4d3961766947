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
import com.caldavel.shop.fragment.AfterSaleFragemt;

import java.util.ArrayList;
import java.util.List;

/**
 * After-sale records in two tabs. The tab index is the fragment's ORDER_TYPE: TYPE_ALL asks the
 * server for type 1 (all), the other tab for type 2.
 */
public class AfterSaleActivity extends BaseActivity {
    public static final int TYPE_ALL = 0;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tab_FindFragment_titlea)
    TabLayout mTablayout;
    @BindView(R.id.viewpagera)
    ViewPager mViewpager;

    private final List<AfterSaleFragemt> mFragments = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, AfterSaleActivity.class);
    }

    @Override
    public int getResId() {
        return R.layout.activity_after_sale;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.after_sale_title);
        final String[] titles = getResources().getStringArray(R.array.after_sale_titles);
        for (int i = 0; i < titles.length; i++) {
            AfterSaleFragemt fragemt = new AfterSaleFragemt();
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
    }

    /**
     * Reloads the visible tab on return from the details screen.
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
