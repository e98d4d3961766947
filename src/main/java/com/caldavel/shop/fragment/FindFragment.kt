/*
 * Hosts a tabbed pager of article categories, with one FindCateFragment per category after a
 * leading "全部" entry whose id is "0". initData sets up the pager, the tab strip and
 * pull-to-refresh, then requests page 1 of the article list only to read its category list. When
 * the response arrives, onNext builds the child fragments, notifies the adapter and rebinds the
 * tab strip so the tabs appear. Pull-to-refresh goes to the child at currentTag. If no children
 * exist yet, it retries the category request. isFree keeps two category requests from overlapping.
 */
package com.caldavel.shop.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.ArticleCategoryBean
import com.caldavel.shop.bean.databean.ArticleListResqBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import kotlinx.android.synthetic.main.fragment_find.view.*

class FindFragment : BaseFragment() {

    override fun getResId(): Int {
        return R.layout.fragment_find
    }

    internal var hasAdd = false

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            refresh()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The assignment replaces the whole systemUiVisibility value with the light-status-bar
            // flag alone.
            mContext.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        init()
        loadData(1)
    }

    // Holds the pager's pages; index i matches pager position i and category[i], because both
    // lists are filled in the same loop in initCategory.
    private var mFragments: MutableList<BaseFragment> = ArrayList()
    // Index of the selected page, kept current by onPageSelected and read by childRefresh.
    private var currentTag = 0

    override fun refresh() {

    }

    private var isFree = true

    private fun init() {
        view.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        view.findViewById<TextView>(R.id.tv_title).text = "发现"
        adapter = MyAdapter(childFragmentManager)
        view.vp_pager.adapter = adapter
        // Converted to pixels once and reused as the left and right padding of every tab.
        val tabPadding = AndriodUtils.dip2px(mContext, 15f)
        // Styles each tab TextView as its selection changes: the selected tab gets 14sp in
        // color_ff5a81, the others 12sp in color_333333.
        view.tl_tabs.setSelectChangeListener { view, select ->
            if (view is TextView) {
                view.setPadding(tabPadding, 0, tabPadding, 0)
                if (select) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    view.setTextColor(resources.getColor(R.color.color_ff5a81))
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    view.setTextColor(resources.getColor(R.color.color_333333))
                }
            }
        }
        // At this point there are no fragments, so the strip starts with no tabs; onNext binds it
        // again once categories arrive.
        view.tl_tabs.setViewPager(view.vp_pager)
        setTabsValue()
        view.vp_pager.currentItem = currentTag
        view.vp_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                currentTag = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // While a category request is running, the spinner is stopped at once instead of
        // refreshing.
        view.srl_refresh.setOnRefreshListener {
            if (isFree)
                childRefresh()
            else
                view.srl_refresh.isRefreshing = false
        }
    }


    private fun setTabsValue() {
        // 设置Tab不自动填充满屏幕
        val dm = resources.displayMetrics;
        view.tl_tabs.shouldExpand = false;
        // 设置Tab的分割线是透明的
        view.tl_tabs.dividerColor = Color.TRANSPARENT;
        // 设置Tab底部线的高度
        view.tl_tabs.underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm).toInt();
        // 设置Tab Indicator的高度
        view.tl_tabs.indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm).toInt();
        // 设置Tab标题文字的大小
        view.tl_tabs.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, dm).toInt();
        // 设置Tab Indicator的颜色
        view.tl_tabs.indicatorColor = resources.getColor(R.color.color_ff5a81)
        // 设置Tab的背景色
        view.tl_tabs.setTabBackground(0);
    }

    private var adapter: MyAdapter? = null

    private fun loadData(page: Int) {
        if (!isFree)
            return
        isFree = false
        showProgress("", AndriodUtils.getString(R.string.loading))
        // No cid is sent; the response is used only for its category field, not its articles.
        val utils = EncodingUtils.initInstance().put("cp", page).put("pp", 10)
        val base64 = utils.base64
        ApiUtils.request(ApiUtils.getApiInterface().articleList(base64), object : BaseSubscriber<ArticleListResqBean>() {
            override fun onError(e: Throwable?) {
                hideProgress()
                isFree = true
                super.onError(e)
            }

            override fun onNext(t: ArticleListResqBean?) {
                hideProgress()
                isFree = true
                // initCategory then changes this same list in place by inserting "全部" at index 0.
                category = t?.category
                initCategory()
                adapter?.notifyDataSetChanged()
                // Binding again makes the tab strip read the new page count and titles from the
                // adapter.
                view.tl_tabs.setViewPager(view.vp_pager)
            }
        })
    }

    private var category: ArrayList<ArticleCategoryBean>? = null

    private fun onShowTab(i: Int) {
        if (currentTag == i)
            return
        currentTag = i
        view.vp_pager.currentItem = currentTag
    }

    private fun childRefresh() {
        // An empty list means categories have not loaded yet (still pending or failed), so the
        // spinner stops and page 1 is requested again. Otherwise the child receives the layout and
        // is left to stop the spinner itself.
        if (mFragments.isEmpty()) {
            view.srl_refresh.isRefreshing = false
            loadData(1)
        } else if (currentTag >= 0 && currentTag < mFragments.size) {
            val baseFragment = mFragments[currentTag]
            baseFragment.refresh(view.srl_refresh)
        }
    }


    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment? {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        /**
         * Titles come from category, which is index-aligned with mFragments, so title i names page
         * i.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return category!![position].name
        }
    }

    // Example: if the server returns categories A and B, category becomes [全部 "0", A, B] and three
    // FindCateFragments are appended with cid "0", A's id and B's id.
    private fun initCategory() {
        category?.let {
            it.add(0, ArticleCategoryBean("0", "全部"))
            for (bean: ArticleCategoryBean in it) {
                val fragment = FindCateFragment()
                val bundle = Bundle()
                bundle.putString("cid", bean.id)
                // FindCateFragment reads this "cid" argument to choose which category's articles
                // it loads.
                fragment.arguments = bundle
                mFragments.add(fragment)
            }
        }
    }


}
