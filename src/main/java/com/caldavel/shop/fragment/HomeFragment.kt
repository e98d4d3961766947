/*
 * Builds the shop home screen: a swipeable row of category pages with a tab strip, a cart icon
 * with a badge, and pull-to-refresh. initData wires the views first, then loads the cart count
 * (only when logged in) and requests page 1 of the mall index. On success the returned categories
 * become child pages, with a fixed first page and a fixed last page added, and the adapter and tab
 * strip are rebuilt. The isFree flag is shared by loadData and the refresh listener so that only
 * one index request runs at a time. Pull-to-refresh goes to the visible child page, or reloads the
 * index when there are no pages yet.
 */
package com.caldavel.shop.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.LoginFlowActivity
import com.caldavel.shop.activity.ShoppingCartActivity
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.BuyCarNumBean
import com.caldavel.shop.bean.databean.CategoryListBean
import com.caldavel.shop.bean.databean.MallIndexBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.view.sliding.PagerSlidingTabStrip

import kotlinx.android.synthetic.main.fragment_home.view.*

import java.util.ArrayList

class HomeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Index of the visible page. The page-change listener updates it, and childRefresh uses it to
     * choose which child page refreshes.
     */
    private var currentTag: Int = 0
    /**
     * Kept in the same order as category, so getItem(i) and getPageTitle(i) describe the same
     * page.
     */
    private var mFragments = mutableListOf<BaseFragment>()
    private var adapter: MyAdapter? = null
    private var category: ArrayList<CategoryListBean>? = null
    internal var hasAdd: Boolean = false
    /**
     * False while a mall-index request is in flight. During that time loadData returns at once and
     * a swipe only stops the spinner.
     */
    private var isFree: Boolean = true

    override fun getResId(): Int {
        return R.layout.fragment_home
    }

    /**
     * init must run before loadData, because the response handler uses the adapter and the tab
     * strip that init sets up.
     */
    override fun initData(savedInstanceState: Bundle?) {
        init()
        initEvent()
        loadCarNum()
        loadData(1)
    }

    private fun init() {
        adapter = MyAdapter(childFragmentManager)
        view.vp_pager.setAdapter(adapter)
        // Converted to pixels once and reused as the side padding of every tab whenever its
        // selection changes.
        val dip2px = AndriodUtils.dip2px(mContext, 15f)
        view.tl_tabs.setSelectChangeListener(object : PagerSlidingTabStrip.OnSelectChangeListener {
            override fun onSelectChange(view: View, select: Boolean) {
                if (view is TextView) {
                    view.setPadding(dip2px, 0, dip2px, 0)
                    // The selected tab is 14sp and bold, and every other tab is 12sp and normal
                    // weight.
                    if (select) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        view.paint.isFakeBoldText = true
                    } else {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        view.paint.isFakeBoldText = false
                    }
                }
            }

        })
        // Bound here while the adapter is still empty. loadData binds it again once pages exist so
        // the tabs get built.
        view.tl_tabs.setViewPager(view.vp_pager)
        setTabsValue()
        view.vp_pager.setCurrentItem(currentTag)
        view.vp_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                currentTag = position
            }
        })
        view.srl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (isFree)
                    childRefresh()
                else view.srl_refresh.setRefreshing(false)
            }
        })
    }

    private fun initEvent() {
        view.iv_buycar.setOnClickListener(this)
    }

    private fun loadCarNum() {
        // When logged out no request is made and the badge is left as it is.
        if (!UserDataManager.getInstance().isLogin) {
            return
        }
        val util = PostIdRequestDataUtils.getInstance()
        val goodsNum = ApiUtils.getApiInterface().getGoodsNum(util.id, util.timestamp, util.sign)
        ApiUtils.request(goodsNum, object : BaseSubscriber<BuyCarNumBean>() {
            override fun onNext(t: BuyCarNumBean?) {
                // A null response or a count of 0 hides the badge. A count of 3 shows it.
                hasAdd = t != null && t.count > 0
                if (view.v_has_add != null)
                    view.v_has_add.visibility = if (hasAdd) View.VISIBLE else View.GONE
            }
        })
    }

    private fun setTabsValue() {
        val metrics = resources.displayMetrics
        view.tl_tabs.setShouldExpand(false)
        view.tl_tabs.setDividerColor(Color.TRANSPARENT)
        // Converts dp to pixels and truncates the result to an int.
        view.tl_tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics).toInt())
        view.tl_tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, metrics).toInt())
        view.tl_tabs.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, metrics).toInt())
        view.tl_tabs.setIndicatorColor(Color.TRANSPARENT)
        view.tl_tabs.setSelectedTextColor(resources.getColor(R.color.color_fd6970))
        view.tl_tabs.setTextColor(0xff777777.toInt())
        view.tl_tabs.setTabBackground(0)
    }

    private fun loadData(cp: Int) {
        if (!isFree)
            return
        // Set before the request and reset in both onNext and onError, so a failed load does not
        // block later loads.
        isFree = false
        showProgress("", AndriodUtils.getString(R.string.loading))
        // cp and pp are packed by the encoder and sent as a single Base64 parameter.
        val requestParam = EncodingUtils.initInstance().put("cp", cp).put("pp", 3)
        val param = requestParam.getBase64()
        val mallIndex = ApiUtils.getApiInterface().mallIndex(param)
        ApiUtils.request(mallIndex, object : BaseSubscriber<MallIndexBean>() {
            override fun onNext(t: MallIndexBean?) {
                hideProgress()
                isFree = true
                // A null response or a null classify leaves category null, and initCategory then
                // builds only the two fixed pages.
                category = t?.classify
                initCategory()
                adapter?.notifyDataSetChanged()
                view.tl_tabs.setViewPager(view.vp_pager)
            }

            override fun onError(e: Throwable?) {
                hideProgress()
                isFree = true
                super.onError(e)
            }
        })
    }

    /**
     * An inner class that reads the outer lists live, so notifyDataSetChanged is enough to pick up
     * new pages.
     */
    inner class MyAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment? {
            return mFragments.get(position)
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // category is non-null whenever the count is above 0, because pages are only added by
            // initCategory, which also ensures category is set.
            return category!!.get(position).name
        }

    }

    private fun onShowTab(currentTag: Int) {
        // Skips setCurrentItem when the requested page is already current.
        if (this.currentTag == currentTag)
            return
        this.currentTag = currentTag
        view.vp_pager.setCurrentItem(this.currentTag)
    }

    private fun childRefresh() {
        // With no pages there is nothing to refresh, so the spinner is stopped and the index is
        // requested again.
        if (mFragments.isEmpty()) {
            view.srl_refresh.setRefreshing(false)
            loadData(1)
        } else if (currentTag >= 0 && currentTag < mFragments.size)
            // The child page is given the refresh layout itself.
            mFragments[currentTag].refresh(view.srl_refresh)
    }

    private fun initCategory() {
        // Adds one HomeCateJiaJuFragment per category and passes that category's cid in its
        // arguments.
        category?.run {
            for (item in this) {
                val fragment = HomeCateJiaJuFragment()
                val bundle = Bundle()
                bundle.putString("cid", item.cid)
                fragment.arguments = bundle
                mFragments.add(fragment)
            }
        }
        if (category == null)
            category = arrayListOf()
        // Keeps titles and pages aligned. For 3 categories the result is 5 tabs: the fixed first
        // page at 0, the categories at 1 to 3, and the fixed last page at 4.
        with(category!!) {
            add(0, CategoryListBean("", "精品推荐", ""))
            mFragments.add(0, HomeCateRecoFragment())
            add(CategoryListBean("", "即将开抢", ""))
            mFragments.add(HomeCateStartFragment())
        }
    }

    /**
     * Coming back into view reloads only the cart count, because refresh does nothing else.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            refresh()
    }

    override fun refresh() {
        loadCarNum()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The cart icon opens the cart when logged in, and the login flow otherwise.
            R.id.iv_buycar -> {
                if (UserDataManager.getInstance().isLogin) {
                    startActivity(ShoppingCartActivity.newIntent(mContext))
                } else {
                    startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
                }
            }
        }
    }
}
