/*
 * Builds a three-page pager of MyIntoQiangFragment pages, with tab labels and each page's "tag"
 * argument chosen by the type read from this fragment's arguments. initData(savedInstanceState)
 * first fills the list, labels the tabs and attaches the pager, then wires the tab clicks. Tab
 * clicks and pager swipes both go through switchTag, which keeps currentTag, the pager's current
 * item and the tabs' selected states in step.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.caldavel.shop.R
import com.caldavel.shop.activity.MyIntoAcrivity
import com.caldavel.shop.base.BaseFragment
import java.util.ArrayList

class MyIntoFragment : BaseFragment(), View.OnClickListener {

    private var mType = 0

    /**
     * Starts at -1 so the first switchTag(0) call is not stopped by the equality guard.
     */
    private var currentTag = -1

    /**
     * Filled only in initData; MyAdapter dereferences it with !!, so the pager must not query the
     * adapter before that.
     */
    private var list: MutableList<BaseFragment>? = null

    private var adapter: MyIntoFragment.MyAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        initData()
        initEvent()
    }

    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // The page position is the list index, so pages 0, 1 and 2 match the three tabs in
            // order.
            return list!![position]
        }

        override fun getCount(): Int {
            return list!!.size
        }

    }

    override fun getResId(): Int {
        return R.layout.fragment_my_into
    }

    private fun initEvent() {
        view.findViewById<LinearLayout>(R.id.ll_tag_qgz).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_tag_qgcg).setOnClickListener(this)
        view.findViewById<LinearLayout>(R.id.ll_tag_qgsb).setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ll_tag_qgz -> switchTag(0)
            R.id.ll_tag_qgcg -> switchTag(1)
            R.id.ll_tag_qgsb -> switchTag(2)
        }

    }

    fun initData() {
        // Throws if the arguments are null; if the key is missing, the type falls back to
        // TYPE_QIANG.
        mType = arguments!!.getInt(MyIntoAcrivity.PARAM_TYPE, MyIntoAcrivity.TYPE_QIANG)
        // Only TYPE_GROUP gets the first label set; any other type, including the default, gets
        // the second.
        view.findViewById<TextView>(R.id.tv_tag_qgz).text = if (mType == MyIntoAcrivity.TYPE_GROUP)  "拼团中" else "抢购中"
        view.findViewById<TextView>(R.id.tv_tag_qgcg).text = if (mType == MyIntoAcrivity.TYPE_GROUP)  "拼团成功" else "抢购成功"
        view.findViewById<TextView>(R.id.tv_tag_qgsb).text = if (mType == MyIntoAcrivity.TYPE_GROUP)  "拼团失败" else "抢购失败"

        list = ArrayList<BaseFragment>()
        val b1 = Bundle()
        b1.putInt(MyIntoAcrivity.PARAM_TYPE, mType)
        b1.putInt("tag", 1)
        val f1 = MyIntoQiangFragment()
        f1.arguments = b1
        list!!.add(f1)

        val b2 = Bundle()
        b2.putInt(MyIntoAcrivity.PARAM_TYPE, mType)
        // The tag values differ by type: TYPE_GROUP gives pages tags 1, 2 and 3, while any other
        // type gives 1, 3 and 4.
        b2.putInt("tag", (if (mType == MyIntoAcrivity.TYPE_GROUP)  2 else 3))
        val f2 = MyIntoQiangFragment()
        f2.arguments = b2
        list!!.add(f2)

        val b3 = Bundle()
        b3.putInt(MyIntoAcrivity.PARAM_TYPE, mType)
        b3.putInt("tag", (if (mType == MyIntoAcrivity.TYPE_GROUP)  3 else 4))
        val f3 = MyIntoQiangFragment()
        f3.arguments = b3
        list!!.add(f3)

        // Uses childFragmentManager because the pages are nested inside this fragment.
        adapter = MyAdapter(childFragmentManager)

        view.findViewById<ViewPager>(R.id.vp_pager).run {
            adapter = this@MyIntoFragment.adapter
            // A limit of 3 is more than the two off-screen pages that three pages can have, so all
            // three pages are kept.
            offscreenPageLimit = 3

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // On a tab click, currentTag is already set to the new position before
                    // currentItem changes, so this re-entrant call returns at the guard instead of
                    // repeating the work.
                    switchTag(position)
                }
            })
        }
        // Selects the first tab and marks it, which is possible because currentTag is still -1.
        switchTag(0)
    }

    private fun switchTag(position: Int) {
        if (position == currentTag)
            return
        // Assigned before currentItem so that a callback from onPageSelected sees the new value
        // and returns early.
        currentTag = position
        view.findViewById<ViewPager>(R.id.vp_pager).currentItem = currentTag
        // A position outside 0..2 still updates currentTag and the pager but leaves every tab's
        // selected state unchanged.
        when (position) {
            0 -> {
                view.findViewById<LinearLayout>(R.id.ll_tag_qgz).isSelected = true
                view.findViewById<TextView>(R.id.tv_tag_qgz).isSelected = true
                view.findViewById<LinearLayout>(R.id.ll_tag_qgcg).isSelected = false
                view.findViewById<TextView>(R.id.tv_tag_qgcg).isSelected = false
                view.findViewById<LinearLayout>(R.id.ll_tag_qgsb).isSelected = false
                view.findViewById<TextView>(R.id.tv_tag_qgsb).isSelected = false
            }
            1 -> {
                view.findViewById<LinearLayout>(R.id.ll_tag_qgz).isSelected = false
                view.findViewById<TextView>(R.id.tv_tag_qgz).isSelected = false
                view.findViewById<LinearLayout>(R.id.ll_tag_qgcg).isSelected = true
                view.findViewById<TextView>(R.id.tv_tag_qgcg).isSelected = true
                view.findViewById<LinearLayout>(R.id.ll_tag_qgsb).isSelected = false
                view.findViewById<TextView>(R.id.tv_tag_qgsb).isSelected = false
            }
            2 -> {
                view.findViewById<LinearLayout>(R.id.ll_tag_qgz).isSelected = false
                view.findViewById<TextView>(R.id.tv_tag_qgz).isSelected = false
                view.findViewById<LinearLayout>(R.id.ll_tag_qgcg).isSelected = false
                view.findViewById<TextView>(R.id.tv_tag_qgcg).isSelected = false
                view.findViewById<LinearLayout>(R.id.ll_tag_qgsb).isSelected = true
                view.findViewById<TextView>(R.id.tv_tag_qgsb).isSelected = true
            }
        }
    }
}
