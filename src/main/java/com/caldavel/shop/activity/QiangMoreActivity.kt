/*
 * Shows a limited-time purchase screen in which three QiangListFragment pages sit in a ViewPager,
 * with three tag views acting as tabs above it. The init method builds the fragments, attaches the
 * adapter and listens for page changes. Clicking a tag or swiping a page moves both the pager and
 * the tab highlight, and currentTag records which page is showing. The right-hand text button
 * opens the user's own list when logged in, and the login flow otherwise.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.fragment.QiangListFragment
import com.caldavel.shop.utils.UserDataManager
import kotlinx.android.synthetic.main.activity_qiang_more.*

class QiangMoreActivity:BaseActivity(),View.OnClickListener{
    override fun getResId(): Int =R.layout.activity_qiang_more
    override fun initData(savedInstanceState: Bundle?) {
        // init runs before initEvent, so the pager has its adapter and fragments before any tab
        // click can move it.
        init()
        tv_title?.text="限量抢购"
        iv_right_text?.text="我参与的"
        initEvent()
    }
    private fun initEvent() {
        iv_back.setOnClickListener(this)
        iv_right_text.setOnClickListener(this)
        tv_tag1.setOnClickListener(this)
        tv_tag2.setOnClickListener(this)
        tv_tag3.setOnClickListener(this)
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back->{
                finish()
            }
            R.id.iv_right_text->{
                var intent:Intent?=null
                val instance = UserDataManager.getInstance()
                // Logged-in users go to MyIntoAcrivity with TYPE_QIANG; everyone else is sent to
                // the login screen.
                if (instance.isLogin){
                    intent = MyIntoAcrivity.newIntent(mContext, MyIntoAcrivity.TYPE_QIANG)

                }else{
                    intent = LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN)
                }
                startActivity(intent)

            }
            R.id.tv_tag1->{
                onShowTab(0)
            }
            R.id.tv_tag2->{
                onShowTab(1)
            }
            R.id.tv_tag3->{
                onShowTab(2)
            }
        }
    }
    // Holds the three pages in tab order, so a list index is both the pager position and the
    // fragment's "type" argument.
    private var mTags= ArrayList<QiangListFragment>()
    private fun init() {
        for (i in 0..2) {
            var mfragment = QiangListFragment()
            val bundle = Bundle()
            // Each fragment receives its position as "type"; for example, the second tab gets type
            // 1.
            bundle.putInt("type",i)
            mfragment.setArguments(bundle)
            mTags!!.add(mfragment)
        }
        val adapter = MyAdapter(supportFragmentManager)
        vp_pager.adapter = adapter
        vp_pager.currentItem = 0
        // The page listener is added below, so the starting highlight for page 0 has to be applied
        // here directly.
        switchTab(0);
        vp_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Swipes reach this point, which keeps currentTag and the highlight matched to the
                // visible page.
                currentTag = position
                switchTab(position);
            }
        })
    }

    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Returns the prebuilt instance rather than creating a fragment on each call.
         */
        override fun getItem(position: Int) = mTags[position]
        override fun getCount() = mTags.size
    }
    private fun switchTab(anInt: Int) {
        // Selects one tag and shows only its indicator; for example, 1 selects tv_tag2 and makes
        // tv_down2 visible. Values outside 0 to 2 change nothing.
        when (anInt) {
            0 -> {
                tv_tag1!!.isSelected = true
                tv_tag2!!.isSelected = false
                tv_tag3!!.isSelected = false
                tv_down1!!.visibility=View.VISIBLE
                tv_down2!!.visibility=View.INVISIBLE
                tv_down3!!.visibility=View.INVISIBLE
            }
            1-> {
                tv_tag1!!.isSelected = false
                tv_tag2!!.isSelected = true
                tv_tag3!!.isSelected = false
                tv_down1!!.visibility=View.INVISIBLE
                tv_down2!!.visibility=View.VISIBLE
                tv_down3!!.visibility=View.INVISIBLE
            }
            2-> {
                tv_tag1!!.isSelected = false
                tv_tag2!!.isSelected = false
                tv_tag3!!.isSelected = true
                tv_down1!!.visibility=View.INVISIBLE
                tv_down2!!.visibility=View.INVISIBLE
                tv_down3!!.visibility=View.VISIBLE
            }
        }
    }
    private var currentTag = 0
    private fun onShowTab(i: Int) {
        // Clicking the tab that is already showing does nothing.
        if (currentTag==i) return
        vp_pager.setCurrentItem(i)
        switchTab(i)
        currentTag = i
    }
    companion object {
        fun newIntent(context: Activity): Intent {
            return Intent(context, QiangMoreActivity::class.java)
        }
    }
}
