/*
 * Shows a participation screen with two MyIntoFragment pages, 限量抢购 and 我的拼团, switched by a
 * PagerSlidingTabStrip over a ViewPager. Both pages use the same fragment class, told apart by a
 * PARAM_TYPE argument of TYPE_QIANG or TYPE_GROUP. Those values equal the page indexes, so the
 * Intent tag doubles as the starting page. initData reads that tag, sets the title bar, then
 * builds the fragment list, adapter and tabs. onResume refreshes the visible page once whenever
 * isChange is set.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import com.caldavel.shop.GlobalContext
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.fragment.MyIntoFragment
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.view.sliding.PagerSlidingTabStrip

class MyIntoAcrivity : BaseActivity() {
    /**
     * One-shot flag read and cleared by onResume; while it stays false, resuming does nothing.
     */
    private var isChange: Boolean = false
    private var tag: Int = 0
    private var adapter: MyAdapter? = null
    private var titles: Array<String>? = arrayOf("限量抢购", "我的拼团")
    private var list: MutableList<MyIntoFragment>? = null

    companion object {
        val TYPE_QIANG = 0
        val TYPE_GROUP = 1
        val PARAM_TYPE = "PARAM_TYPE"

        fun newIntent(context: Activity, tag: Int): Intent {
            val newIntent = Intent(context, MyIntoAcrivity::class.java)
            newIntent.putExtra(PARAM_TYPE, tag)
            return newIntent
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        tag = intent.getIntExtra(PARAM_TYPE, 0)
        initView()
        initDatas()
    }

    override fun getResId(): Int = R.layout.activity_my_into

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "我参与的"
    }

    @OnClick(R.id.tv_back)
    fun onViewClicked() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshing, so a later resume reloads again only if isChange
        // is set anew.
        if (findViewById<ViewPager>(R.id.vp_pager) != null && isChange) {
            isChange = false
            val item = findViewById<ViewPager>(R.id.vp_pager)!!.currentItem
            list?.let {
                // Skipped entirely while list is null; the size check keeps refresh from indexing
                // past the two fragments.
                if (item < it.size) {
                    it[item].refresh()
                }
            }
        }
    }

    private fun initDatas() {
        // list must exist before MyAdapter is attached, because getItem and getCount dereference
        // it with !!.
        list = ArrayList()
        list?.let {
            val fragment = MyIntoFragment().apply { arguments = Bundle().apply { putInt(PARAM_TYPE, TYPE_QIANG) } }
            it.add(fragment)
            val list2 = MyIntoFragment().apply { arguments = Bundle().apply { putInt(PARAM_TYPE, TYPE_GROUP) } }
            it.add(list2)
            adapter = MyAdapter(supportFragmentManager)
            findViewById<ViewPager>(R.id.vp_pager)!!.adapter = adapter
            findViewById<PagerSlidingTabStrip>(R.id.tl_tag).setViewPager(findViewById(R.id.vp_pager))
            setTabsValue(findViewById<PagerSlidingTabStrip>(R.id.tl_tag))
            // A tag of TYPE_GROUP (1) opens on 我的拼团; ViewPager clamps values outside 0 and 1 to
            // the nearest page.
            findViewById<ViewPager>(R.id.vp_pager)!!.currentItem = tag

        }
    }

    private fun setTabsValue(tabs: PagerSlidingTabStrip) {
        val resources = GlobalContext.getContext().resources
        val displayMetrics = resources.displayMetrics
        // toInt() truncates each dimension: at density 2 the 0.5dp underline becomes 1px and the
        // 2dp indicator 4px, but at density 1.5 the underline drops to 0.
        val dip2px = AndriodUtils.dip2px(mContext, 15f)
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true)
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT)
        // 设置Tab底部线的偏移
        tabs.setLineOffset(dip2px)
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, displayMetrics).toInt())
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, displayMetrics).toInt())
        // 设置Tab标题文字的大小
        tabs.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, displayMetrics).toInt())
        // 设置Indicator的颜色
        tabs.setIndicatorColor(resources.getColor(R.color.color_ff5a81))
        // 设置Tab标题的SelectedTextColor
        tabs.setSelectedTextColor(resources.getColor(R.color.color_ff5a81))
        // 设置点击某个Tab时的背景色
        tabs.setTabBackground(0)
    }

    inner class MyAdapter constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Pages come straight from list in insertion order and match titles index for index:
         * position 0 is the TYPE_QIANG fragment titled 限量抢购.
         */
        override fun getItem(position: Int): Fragment = list!![position]

        override fun getCount(): Int = list!!.size

        override fun getPageTitle(position: Int): CharSequence = titles!![position]
    }
}
