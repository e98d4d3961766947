/*
 * Shows two fragments, ExpRecordFragment and ExpDescFragment, in a ViewPager whose tabs come from
 * a TabLayout linked to it. initData fills the fragment list before creating the adapter, and the
 * adapter then serves fragments from that list and labels from the titles array by position.
 */
package com.caldavel.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.fragment.ExpDescFragment;
import com.caldavel.shop.fragment.ExpRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class ExpActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tl_tabs)
    TabLayout mTlTabs;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * The order of these titles must match the order of the fragments in list. getCount uses this
     * array's length, so both must hold the same number of entries.
     */
    private String[] titles = new String[]{"记录", "介绍"};

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ExpActivity.class);
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The list must be filled before the adapter is attached, because the pager may ask for
        // items right away.
        list=new ArrayList<>();
        list.add(new ExpRecordFragment());
        list.add(new ExpDescFragment());
        MyAdapter myAdapter=new MyAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(myAdapter);
        // setupWithViewPager builds one tab per page and labels it from getPageTitle.
        mTlTabs.setupWithViewPager(mViewpager);
    }

    /**
     * The adapter reads this list, which initData sets before any page is requested.
     */
    List<Fragment> list;
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public int getResId() {
        return R.layout.activity_exp;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
