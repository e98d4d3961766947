/*
 * Shows a two-page pager of PackageDetailFragment: page 0 lists packages in use and page 1
 * packages obtained. The tab headers, ViewPager and hvp_container stay in step: tapping a tab row
 * changes the page, and every page change updates the tab highlight and tells hvp_container which
 * fragment scrolls. The in-use page reports its loaded data so the header can show the count.
 */
package com.caldavel.shop.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.bean.databean.PackageDetailBean
import com.caldavel.shop.fragment.PackageDetailFragment
import kotlinx.android.synthetic.main.activity_snapup_package.*

/**
 * 闪投卡页面
 */
class SnapupPackageActivity : BaseActivity(), View.OnClickListener {
    // Index of the selected page, updated on every page change.
    private var currentPos = 0
    // Fragments by page index; the order in which initFragment adds them decides which tab maps to
    // which page.
    private val list = ArrayList<PackageDetailFragment>()


    /**初始化数据**/
    override fun initData(savedInstanceState: Bundle?) {
        initData()
    }

    // initFragment must run before list[0] is read, because it is what fills the list.
    private fun initData() {
        findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.snapup_package)
        initEvent()
        initFragment()
        hvp_container.setCurrentScrollableContainer(list[0])
        switchTag(0)
    }

    private fun initEvent() {
        iv_back.setOnClickListener(this)
        rl_get.setOnClickListener(this)
        rl_use.setOnClickListener(this)
    }

    private fun initFragment() {
        val usedFragment = PackageDetailFragment()
        val usedBundle = Bundle()
        usedBundle.putInt(PackageDetailFragment.TYPE_PAGE, PackageDetailFragment.PAGE_USED)
        usedFragment.arguments = usedBundle
        list.add(usedFragment)
        //使用中的闪投卡
        usedFragment.mListener = object : PackageDetailFragment.OnLoadedListener {
            // Only the in-use page reports back. Its packageX becomes the header count, and a null
            // result leaves the text empty.
            override fun onLoaded(t: PackageDetailBean?) {
                tv_package_count.text = t?.packageX
            }
        }
        val getFragment = PackageDetailFragment()
        val getBundle = Bundle()
        getBundle.putInt(PackageDetailFragment.TYPE_PAGE, PackageDetailFragment.PAGE_GET)
        getFragment.arguments = getBundle
        list.add(getFragment)

        //viewpager
        viewpager.adapter = MyAdapter(supportFragmentManager)

        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPos = position
                //切换标签
                switchTag(position)
                hvp_container!!.setCurrentScrollableContainer(list[position])
            }
        })
    }

    /**
     * 切换tag
     */
    private fun switchTag(pos: Int) {
        // Highlights one tab and shows its underline while hiding the other's; any other position
        // changes nothing.
        when (pos) {
            0 -> {
                tv_used.isSelected = true
                tv_get.isSelected = false
                v_get_line.visibility = View.INVISIBLE
                v_used_line.visibility = View.VISIBLE
            }

            1 -> {
                tv_used.isSelected = false
                tv_get.isSelected = true
                v_get_line.visibility = View.VISIBLE
                v_used_line.visibility = View.INVISIBLE
            }

            else -> {

            }
        }
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }
            // Changing the page triggers onPageSelected, which updates the tabs and the scroll
            // container.
            R.id.rl_use -> {
                viewpager.currentItem = 0
            }

            R.id.rl_get -> {
                viewpager.currentItem = 1
            }

            else -> {

            }
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_snapup_package
    }

    companion object {
        fun newIntent(context: Context): Intent {
            val intent = Intent(context, SnapupPackageActivity::class.java)
            return intent
        }
    }

    // Serves the prebuilt fragments from list rather than creating new ones.
    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }

    }

}
