/*
 * Shows the goods of one shop category in a pager under a refreshable layout. The category arrives
 * as a Parcelable extra set by newIntent, and without it the activity closes at once. upCategory
 * builds one MallCategoryFragment for that category and hands the list to MyAdapter. The
 * pull-to-refresh gesture is passed down to whichever fragment is on screen. The title starts as
 * the category name and changes with the selected page.
 */
package com.caldavel.shop.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.fragment.MallCategoryFragment
import kotlinx.android.synthetic.main.activity_category.*

class CategoryActivity : BaseActivity() {

    companion object {
        /**
         * Key under which newIntent stores the category and initData reads it back.
         */
        val PARAM_CATE = "PARAM_CATE"

        /**
         * Builds the launch intent; the category travels as a Parcelable extra under PARAM_CATE.
         */
        fun newIntent(context: Context, cate: MallBean.CategoryListBean): Intent {
            val intent = Intent(context, CategoryActivity::class.java)
            intent.putExtra(PARAM_CATE, cate)
            return intent
        }
    }

    // Page fragments backing the pager; stays null until upCategory runs, which is why MyAdapter
    // and childRefresh check for null.
    private var mFragments: MutableList<BaseFragment>? = null

    override fun initData(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { finish() }
        // The category is required: if it is missing, the activity finishes before the refresh
        // listener or pager is set up.
        mCate = intent.getParcelableExtra<MallBean.CategoryListBean>(PARAM_CATE)
        if (mCate == null) {
            finish()
            return
        }
        srl_refresh.setOnRefreshListener { childRefresh() }
        upCategory()
    }


    // Styles the tab strip, converting dp and sp sizes to pixels; for example, 2dp at density 2
    // gives 4px, while 0.5dp at density 1.5 gives 0.75, which toInt truncates to 0.
    private fun setTabsValue() {
        val dm = resources.displayMetrics
        tl_tabs.setShouldExpand(false)//不填充整个屏幕
        tl_tabs.setDividerColor(Color.TRANSPARENT)// 设置分割线的颜色
        tl_tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm).toInt())//设置底部线的高度
        tl_tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm).toInt())//选中线的高度
        tl_tabs.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13f, dm).toInt())// 设置tab的字体大小
        tl_tabs.setIndicatorColor(Color.TRANSPARENT)// 选中线的颜色
        tl_tabs.setSelectedTextColor(resources.getColor(R.color.black))//设置选中字体的颜色
        tl_tabs.setTextColor(0xff777777.toInt())//未选中字体的颜色
        tl_tabs.setTabBackground(0)
    }

    /**
     * 填充viewpager
     */
    private var mCurrent: Int = 0
    private var mAdapter: MyAdapter? = null
    private fun upCategory() {
        if (mCate == null) {
            return
        }
        // Only one page is built; the fragment gets the category id under "cid", position 0 and
        // isTop false through its arguments.
        mFragments = ArrayList<BaseFragment>()
        val f = MallCategoryFragment()
        val bundle = Bundle()
        bundle.putString("cid", mCate!!.cid)
        bundle.putInt("position", 0)
        bundle.putBoolean("isTop", false)
        f.arguments = bundle
        mFragments!!.add(f)
        // The adapter reads mFragments when the pager asks for pages, so the list is filled before
        // setAdapter.
        mAdapter = MyAdapter(supportFragmentManager)
        vp_pager.setAdapter(mAdapter)
        vp_pager.setCurrentItem(mCurrent)
        tv_title.text = mCate!!.name
        vp_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                mCurrent = position
                tv_title.text = mAdapter?.getPageTitle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun getResId(): Int {
        return R.layout.activity_category
    }




    /**
     * 子view刷新
     */
    private fun childRefresh() {
        // Refresh can fire before the pages exist; in that case it is ignored.
        if (vp_pager == null || mFragments == null) {
            return
        }
        val position = vp_pager.currentItem
        if (position < 0) {
            return
        }
        // An index outside the fragment list is dropped instead of throwing.
        if (position >= mFragments!!.size) {
            return
        }
        val fragment = mFragments!![position]
        // The page receives the shared refresh layout along with the refresh request.
        fragment.refresh(srl_refresh)
    }

    internal var mPage = 1
    private var mCate: MallBean.CategoryListBean? = null

    // Serves pages straight from mFragments and reports a count of 0 while the list is null.
    internal inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment? {
            return if (mFragments == null) null else mFragments!![position]
        }

        override fun getCount(): Int {
            return if (mFragments == null) 0 else mFragments!!.size
        }
    }
}
