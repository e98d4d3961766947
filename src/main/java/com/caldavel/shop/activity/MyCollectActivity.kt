/*
 * Shows a collections screen as a ViewPager of three fragments under a PagerSlidingTabStrip: a
 * GoodsCollectFragment and two ArticleCollectFragment instances that differ only in the PARAM_TYPE
 * argument they carry. initData reads the starting page from the launching Intent, then runs
 * initView to wire the title bar and initDatas to build the fragments, adapter and tabs, in that
 * order. The title-bar text button flips isEdit and pushes it into goodsFragment. The button is
 * visible only while page 0 is showing. MyAdapter serves the fragments held in the activity's
 * fields and keeps goodsFragment pointing at the instance the pager actually shows.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import com.caldavel.shop.GlobalContext
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.fragment.ArticleCollectFragment
import com.caldavel.shop.fragment.GoodsCollectFragment
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.view.sliding.PagerSlidingTabStrip

class MyCollectActivity : BaseActivity() {
    private var isEdit: Boolean = false
    /**
     * Starting page index from the Intent; it also decides whether the edit button starts visible.
     */
    private var tag: Int = 0
    private var adapter: MyAdapter? = null
    private var titles: Array<String>? = arrayOf("商品", "文章", "点赞")
    private var goodsFragment: GoodsCollectFragment? = null
    private var artFragment: ArticleCollectFragment? = null
    private var zanFragment: ArticleCollectFragment? = null

    override fun initData(savedInstanceState: Bundle?) {
        tag = intent.getIntExtra(PARAM_TYPE, 0)
        initView()
        initDatas()
    }

    companion object {
        val PARAM_TYPE = "PARAM_TYPE"
        /**
         * The tag becomes the starting page index, so newIntent(activity, 1) opens on the 文章 tab
         * with the edit button hidden.
         */
        fun newIntent(context: Activity, tag: Int): Intent {
            val newIntent = Intent(context, MyCollectActivity::class.java)
            newIntent.putExtra(PARAM_TYPE, tag)
            return newIntent
        }
    }

    override fun getResId(): Int = R.layout.activity_my_into

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).setText(R.string.my_collect)
        findViewById<TextView>(R.id.iv_right_text).text = "编辑"
        // Set here because the page-change listener in initDatas is added after currentItem is
        // set, so it never reports the starting page.
        findViewById<TextView>(R.id.iv_right_text)?.let { it.visibility = if (tag == 0) View.VISIBLE else View.GONE }
        findViewById<TextView>(R.id.iv_right_text)?.setOnClickListener {
            isEdit = !isEdit
            // Only the goods page receives edit mode; the two article pages are not told about it.
            goodsFragment?.isEdit = isEdit
            findViewById<TextView>(R.id.iv_right_text)?.text = if (isEdit) "完成" else "编辑"
        }
    }

    @OnClick(R.id.tv_back)
    fun onViewClicked() {
        finish()
    }


    private fun initDatas() {
        goodsFragment = GoodsCollectFragment()
        artFragment = ArticleCollectFragment()
        // Both article pages use one class; the PARAM_TYPE values 1 and 2 here are all that
        // separates them.
        artFragment?.arguments = Bundle().apply { putInt(PARAM_TYPE, 1) }
        zanFragment = ArticleCollectFragment()
        zanFragment?.arguments = Bundle().apply { putInt(PARAM_TYPE, 2) }
        adapter = MyAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_pager)?.adapter = adapter
        findViewById<PagerSlidingTabStrip>(R.id.tl_tag).setViewPager(findViewById(R.id.vp_pager))
        setTabsValue(findViewById<PagerSlidingTabStrip>(R.id.tl_tag))
        // ViewPager clamps an out-of-range index, so a tag of 5 lands on the last page while the
        // edit button stays hidden because tag is not 0.
        findViewById<ViewPager>(R.id.vp_pager)?.currentItem = tag
        findViewById<ViewPager>(R.id.vp_pager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                findViewById<TextView>(R.id.iv_right_text)?.let { it.visibility = if (position == 0) View.VISIBLE else View.GONE }
            }
        })
    }

    private fun setTabsValue(tabs: PagerSlidingTabStrip) {
        val resources = GlobalContext.getContext().resources
        val displayMetrics = resources.displayMetrics
        // The pixel sizes below are truncated by toInt(). At density 1.5 the 0.5dp underline is
        // 0.75px and becomes 0, while the 2dp indicator is 3px.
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

    /**
     * Serves pages from the activity's fragment fields, so initDatas must fill those fields before
     * this adapter is set on the pager.
     */
    inner class MyAdapter constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): BaseFragment? {
            var fragment: BaseFragment? = null
            when (position) {
                0 -> {
                    fragment = goodsFragment
                }
                1 -> {
                    fragment = artFragment
                }
                2 -> {
                    fragment = zanFragment
                }
            }
            return fragment
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // FragmentPagerAdapter reuses a fragment the FragmentManager already holds for this
            // position, for example after the activity is recreated, and then skips getItem.
            // Rebinding goodsFragment to the returned instance keeps the edit toggle reaching the
            // page on screen.
            val item = super.instantiateItem(container, position)
            if (position == 0) {
                (item as? GoodsCollectFragment)?.let { goodsFragment = it }
            }
            return item
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Titles follow getItem's order (商品, 文章, 点赞), and getCount's 3 keeps positions within
            // this array.
            return titles!![position]
        }

        override fun getCount(): Int {
            return 3
        }
    }
}
