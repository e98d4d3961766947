/*
 * Base screen for a title, a tab strip and a pager whose pages come from the subclass's newPage. A
 * subclass calls initTabs from its setup with the title and the tab-name array. That call fills
 * mFragments, which both the adapter and onResume read.
 */
package com.caldavel.shop.activity;

import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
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
import com.caldavel.shop.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs over a pager of list pages, one a title; each page gets its tab index as ORDER_TYPE, and the visible
 * one reloads on return, since screens opened from it can change its items.
 */
public abstract class TabPagerActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tab_FindFragment_titlea)
    TabLayout mTablayout;
    @BindView(R.id.viewpagera)
    ViewPager mViewpager;

    /**
     * Indexed by tab position: the adapter serves pages from it, and onResume refreshes pages from
     * it.
     */
    private final List<BaseFragment> mFragments = new ArrayList<>();

    /** A new page for a tab. */
    protected abstract BaseFragment newPage();

    @Override
    public int getResId() {
        return R.layout.activity_after_sale;
    }

    protected void initTabs(@StringRes int title, @ArrayRes int tabs) {
        mTvTitle.setText(title);
        final String[] titles = getResources().getStringArray(tabs);
        for (int i = 0; i < titles.length; i++) {
            // After a restore, FragmentPagerAdapter finds its pages by this tag rather than
            // calling getItem, so reusing them keeps mFragments pointing at the pages actually
            // shown. Restored pages keep their earlier arguments.
            Fragment restored = getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + mViewpager.getId() + ":" + i);
            if (restored instanceof BaseFragment) {
                mFragments.add((BaseFragment) restored);
                continue;
            }
            BaseFragment page = newPage();
            Bundle bundle = new Bundle();
            bundle.putInt("ORDER_TYPE", i);
            page.setArguments(bundle);
            mFragments.add(page);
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
        // A limit equal to the tab count keeps every page alive, so none is destroyed when the
        // user swipes away from it.
        mViewpager.setOffscreenPageLimit(titles.length);
        mTablayout.setupWithViewPager(mViewpager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before initTabs runs the list is empty and 0 < 0 fails, so nothing is refreshed. The
        // null check covers a pager field that was never bound.
        if (mViewpager != null && mViewpager.getCurrentItem() < mFragments.size()) {
            mFragments.get(mViewpager.getCurrentItem()).refresh();
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
