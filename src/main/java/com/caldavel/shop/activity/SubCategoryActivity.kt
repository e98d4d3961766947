/*
 * Shows one ViewPager page per category, with a tab strip, and starts on the page whose cid
 * matches the one passed in the Intent. The cid, the category list and the optional title come
 * from extras written by the two newIntent factories. In top mode an extra page for the passed cid
 * and title is put in front of both the fragment list and the category list, so the same index
 * names the same page everywhere. An arrow toggles a popup grid of the same categories, and
 * picking one moves the pager. isShowCate, mPopWindow and the arrow icon are kept in step by
 * showCateSwitch, which the popup's dismiss listener also calls.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.adapter.EmptyAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.bean.databean.CategoryListBean
import com.caldavel.shop.fragment.CategoryFragment
import com.caldavel.shop.utils.AndriodUtils
import kotlinx.android.synthetic.main.activity_mall_cagegory.*
import kotlinx.android.synthetic.main.dialog_subcate.view.*

class SubCategoryActivity : BaseActivity(), View.OnClickListener {
    var mPopWindow: PopupWindow? = null
    private var isTop: Boolean = false
    private var adapter: MyAdapter? = null
    private var list: MutableList<BaseFragment>? = null
    private var title: String = ""
    private var category: ArrayList<CategoryListBean>? = null
    var currentCid: String = ""
    private var isShowCate = false
    override fun initData(savedInstanceState: Bundle?) {
        currentCid = intent.getStringExtra("cid")
        isTop = intent.getBooleanExtra("isTop", false)
        // This stays null when the caller passed null to newIntent; initDatas then replaces it
        // with an empty list.
        category = intent.getParcelableArrayListExtra<CategoryListBean>("category")
        if (isTop) {
            // Only the four-argument newIntent puts a title, so it is read only in top mode.
            title = intent.getStringExtra("title")
        }

        iv_right_icon.setImageResource(R.drawable.icon_search)
        iv_back.setOnClickListener(this)
        iv_right_icon.setOnClickListener(this)
        initDatas()
    }

    // Builds list and category in step, so list[i] and category[i] describe the same page.
    // getItem, getPageTitle, onPageSelected and Tag1Adapter all index by that shared position.
    private fun initDatas() {
        var position = 0
        list = ArrayList()
        if (category == null) {
            category = ArrayList()
        }
        for ((index, bean) in category!!.withIndex()) {
            val frt = CategoryFragment()
            val bundle = Bundle()
            // If no cid matches, position stays 0 and the title view is left unset. If several
            // match, the last one wins.
            if (currentCid == bean.cid) {
                tv_title.text = bean.name
                position = index
            }
            bundle.putString("cid", bean.cid)
            frt.arguments = bundle
            list!!.add(frt)
        }
        if (isTop) {
            // This bean's cid is currentCid, so the check below always passes. Example: three
            // categories with a match at index 1 first set position to 1, then this page overrides
            // it to 0.
            val bean = CategoryListBean(currentCid, title, null)
            val frt = CategoryFragment()
            val bundle = Bundle()
            if (currentCid == bean.cid) {
                tv_title.text = bean.name
                position = 0
            }

            bundle.putString("cid", bean.cid)
            bundle.putBoolean("isTop", isTop)
            frt.arguments = bundle

            // Inserting at 0 in both lists keeps them aligned. Three categories become four pages,
            // with this one first.
            list!!.add(0, frt)
            category!!.add(0, bean)
        }

        adapter = MyAdapter(supportFragmentManager)
        vp_pager.adapter = adapter

        tl_tabs.setViewPager(vp_pager)
        setTabsValue()
        // The start page is selected only after the adapter and the tab strip are bound, so the
        // pager already has its pages.
        vp_pager.currentItem = position
        vp_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // In top mode the title keeps the top page's name and does not follow swipes.
                if (category != null && !isTop) {
                    tv_title.text = category!![position].name
                }

            }
        })

        iv_show_cate.setOnClickListener {
            showCateSwitch()
            // The popup opens only when the toggle has just switched the state to shown.
            if (isShowCate)
                showPopCate()
        }
    }

    // Flips isShowCate and updates the arrow and label to match. Closing an open popup here fires
    // its dismiss listener, which calls this method again.
    fun showCateSwitch() {
        isShowCate = !isShowCate
        if (isShowCate) {
            iv_show_cate.setImageResource(R.drawable.arrow_red_up)
            tv_cate_choose.visibility = View.VISIBLE
        } else {
            // When the arrow closes the popup, dismiss re-enters through the listener: it sets the
            // flag true, and the inner toggle makes it false again. The popup is no longer showing
            // by then, so there is no loop, and the state ends hidden.
            if (mPopWindow != null) {
                if (mPopWindow!!.isShowing()) {
                    mPopWindow?.dismiss()
                }
            }

            tv_cate_choose.visibility = View.GONE
            iv_show_cate.setImageResource(R.drawable.arrow_red_down)
        }
    }

    private fun showPopCate() {
        // The popup is created once and reused. Its height is the screen height minus 109dp.
        if (mPopWindow == null) {

            val inflate2 = LayoutInflater.from(mContext).inflate(R.layout.dialog_subcate, null)
            val screenHeight = AndriodUtils.getScreenHeight(mContext) - AndriodUtils.dip2px(mContext, 109f)
            mPopWindow = PopupWindow(inflate2, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight, true)

            val gridLayoutManager = GridLayoutManager(mContext, 4)
            inflate2.rv_recycview.layoutManager = gridLayoutManager
            val tag1Adapter = Tag1Adapter(mContext)
            // Runs after the Holder has moved the pager, so choosing a category also closes the
            // popup.
            tag1Adapter.listener = View.OnClickListener { mPopWindow?.dismiss() }
            inflate2.rv_recycview.adapter = tag1Adapter

            inflate2.setOnClickListener { mPopWindow!!.dismiss() }
        }
        // Forcing the flag to true before toggling makes every dismissal end in the hidden state.
        // This covers an outside touch, a tap on the background and an item pick.
        mPopWindow!!.setOnDismissListener {
            isShowCate = true
            showCateSwitch()
        }
        mPopWindow!!.showAtLocation(iv_show_cate, Gravity.BOTTOM, 0, 0)

    }

    private fun setTabsValue() {
        // 设置Tab不自动填充满屏幕
        tl_tabs.shouldExpand = false
        tl_tabs.setTabPaddingLeftRight(40)
        // 设置Tab的分割线是透明的
        tl_tabs.dividerColor = 0x00000000
        // 设置Tab底部线的高度
        val dm = resources.displayMetrics
        // The dp value becomes pixels and is then truncated. At density 3, 0.5dp is 1.5 px and
        // becomes 1; at density 1 it becomes 0.
        tl_tabs.underlineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, dm).toInt()
        // 设置Tab Indicator的高度
        tl_tabs.indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm).toInt()
        // 设置Tab标题文字的大小
        tl_tabs.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, dm).toInt()

        // 设置Tab Indicator和选中Tab文字的颜色
        tl_tabs.indicatorColor = resources.getColor(R.color.color_fd6970)
        tl_tabs.selectedTextColor = resources.getColor(R.color.color_fd6970)
        // The unselected tab text is opaque grey, while the selected text uses the indicator
        // color.
        tl_tabs.setTextColor(0xff777777.toInt())
        // 取消点击Tab时的背景色
        tl_tabs.setTabBackground(0)

    }

    // Page titles come from category, so this relies on the list and category alignment kept by
    // initDatas.
    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return list!![position]
        }

        override fun getCount(): Int {
            return list!!.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return category!![position].name
        }

    }

    override fun onResume() {
        super.onResume()
        var index = vp_pager.currentItem
        // The bounds check covers an empty list, where currentItem is 0 and size is 0, so no
        // refresh happens.
        if (list != null && index < list!!.size) {
            list!![index].refresh()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_right_icon -> {
                startActivity(SearchActivity.newIntent(mContext))
            }
        }
    }

    override fun getResId() = R.layout.activity_mall_cagegory

    companion object {
        /**
         * When category is null no extra is written, and the screen shows no pages.
         */
        fun newIntent(context: Activity, cid: String, category: ArrayList<CategoryListBean>?): Intent {
            val intent = Intent(context, SubCategoryActivity::class.java)
            intent.putExtra("cid", cid)
            intent.putExtra("isTop", false)
            if (category != null)
                intent.putParcelableArrayListExtra("category", category)
            return intent
        }

        /**
         * Sets isTop, so the activity puts a page for cid and title in front of the list.
         */
        fun newIntent(context: Activity, cid: String, category: ArrayList<CategoryListBean>?, title: String): Intent {
            val intent = Intent(context, SubCategoryActivity::class.java)
            intent.putExtra("cid", cid)
            intent.putExtra("isTop", true)
            intent.putExtra("title", title)
            if (category != null)
                intent.putParcelableArrayListExtra("category", category)
            return intent
        }
    }


    // Reads the activity's category list, so in top mode the grid also contains the top page at
    // index 0.
    inner class Tag1Adapter(mContext: Activity) : EmptyAdapter<SubCategoryActivity.Tag1Adapter.Holder>(mContext) {
        var listener: View.OnClickListener? = null


        override fun getCount(): Int {
            return if (category == null) 0 else category!!.size
        }

        override fun onBindHolder(holder: Holder?, position: Int) {
            val item = category!![position]
            holder!!.init(position, item)
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Holder {
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_cate_tag, parent, false)
            return Holder(inflate)
        }

        inner class Holder(item: View) : RecyclerView.ViewHolder(item) {
            val name = item.findViewById<TextView>(R.id.tv_tag_name)
            fun init(position: Int, category: CategoryListBean) {
                name.text = category.name
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // 已选中的分类不再切换
                        if (currentCid == category.cid) {
                            return
                        }

                        // currentCid changes only here and in initData. Swiping the pager does not
                        // update it, so the check above compares against the last cid set in one
                        // of those two places.
                        currentCid = category.cid

                        // The grid position equals the pager index because both use the same
                        // category list.
                        vp_pager.setCurrentItem(position)
                        // When the early return above is taken, the listener is skipped and the
                        // popup stays open.
                        listener?.onClick(view)
                    }

                })
            }


        }
    }
}
