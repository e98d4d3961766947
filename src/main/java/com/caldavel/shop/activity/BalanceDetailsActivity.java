/*
 * Shows two balance record lists in swipeable tabs. The first BalanceListFragemt gets ORDER_TYPE
 * set to TYPE_RECHARGE and the second gets TYPE_EXPEND, with tab titles taken from the
 * my_balance_subtitles string array. The launching intent's ORDER_TYPE extra picks the starting
 * page, defaulting to 0. On every resume, the fragment on the current page is asked to refresh.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldavel.shop.R;
import com.caldavel.shop.base.BaseActivity;
import com.caldavel.shop.fragment.BalanceListFragemt;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailsActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tab_FindFragment_titlea)
    TabLayout mTablayout;
    @BindView(R.id.viewpagera)
    ViewPager mViewpager;

    private String[] titles;
    private List<BalanceListFragemt> list;
    private MyAdapter adapter;
    /**
     * Key used both for the launch intent extra and for each fragment's argument bundle. The type
     * values 0 and 1 also match the tab positions.
     */
    public static String ORDER_TYPE = "ORDER_TYPE";
    public static int TYPE_RECHARGE = 0;
    public static int TYPE_EXPEND = 1;


    public static Intent newIntent(Activity activity) {
        return new Intent(activity, BalanceDetailsActivity.class);
    }

    private int tag;
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvTitle.setText(R.string.balance_details);
        titles = getResources().getStringArray(R.array.my_balance_subtitles);
        // Read before initDatas, which passes it to setCurrentItem. ViewPager clamps an
        // out-of-range value to a valid page.
        tag= getIntent().getIntExtra(ORDER_TYPE,0);
        initDatas();
    }

    @Override
    public int getResId() {
        // The layout must contain the tab_FindFragment_titlea and viewpagera ids that the binding
        // looks up.
        return R.layout.activity_after_sale;
    }

    private void initDatas() {
        list = new ArrayList<>();
        BalanceListFragemt fragemt = new BalanceListFragemt();
        Bundle bundle = new Bundle();
        bundle.putInt(ORDER_TYPE, TYPE_RECHARGE);
        fragemt.setArguments(bundle);
        list.add(fragemt);

        BalanceListFragemt fragemtExpend = new BalanceListFragemt();
        Bundle bundleExpend = new Bundle();
        bundleExpend.putInt(ORDER_TYPE, TYPE_EXPEND);
        fragemtExpend.setArguments(bundleExpend);
        list.add(fragemtExpend);

        adapter = new MyAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments' views alive while the user
        // switches tabs.
        mViewpager.setOffscreenPageLimit(2);
        // setupWithViewPager builds the tabs from the adapter, so the adapter must be set first
        // for the tab titles to appear.
        mTablayout.setupWithViewPager(mViewpager);
        mViewpager.setCurrentItem(tag);
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles needs at least as many entries as list, or an extra page makes this index out
            // of bounds.
            return titles[position];
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        int position = mViewpager.getCurrentItem();
        // list is null until initDatas has run. The guard skips the refresh in that case and when
        // the pager reports a position past the list.
        if (list != null && position < list.size()) {
            list.get(position).refresh();
        }
    }
}
