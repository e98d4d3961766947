/*
 * Shows one category's articles as a paged list, 10 per page, using the category id passed in the
 * "cid" argument. The first load starts when the page becomes visible with no data yet. Scrolling
 * to the bottom loads the next page, and pull-to-refresh reloads page 1. All three paths go
 * through loadData, which sends one request at a time, gated by isFree. Its callbacks keep mPage,
 * hasMore and mData current and either replace or append the adapter's rows.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.adapter.FindCateAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.ArticleListResqBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator
import kotlinx.android.synthetic.main.fragment_mall_category.view.*

class FindCateFragment : BaseFragment() {

    // False from the moment a request is sent until onNext or onError runs, so refresh, scroll and
    // visibility triggers do nothing while a request is in flight.
    private var isFree = true
    private var mCid = ""
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: FindCateAdapter? = null
    // One-based number of the last page requested; it is raised before a scroll load and lowered
    // again if that load fails.
    private var mPage = 1
    private var mData: ArticleListResqBean? = null
    private var hasMore = true


    override fun getScrollableView(): View? {
        return view.findViewById(R.id.rv_recycview)
    }

    override fun getResId(): Int {
        return R.layout.fragment_mall_category
    }

    override fun refresh(layout: SwipeRefreshLayout?) {
        // The swipe indicator is cleared at once, even when the refresh is skipped because a
        // request is still running.
        layout?.isRefreshing = false
        if (!isFree)
            return
        mPage = 1
        hasMore = true
        loadData(mPage, layout)
    }


    override fun initData(savedInstanceState: Bundle?) {
        mCid = arguments.getString("cid")

        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view.rv_recycview.layoutManager = layoutManager
        view.rv_recycview.itemAnimator = MyDefaultItemAnimator()
        mAdapter = FindCateAdapter(mContext).apply {
            emptyDesc = getString(R.string.not_data)
            emptyImgResId = R.drawable.icon_article_empty
        }
        view.rv_recycview.adapter = mAdapter

        view.rv_recycview.setBackgroundColor(resources.getColor(R.color.line))
        view.rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (!hasMore)
                    return
                // canScrollVertically(1) is false once the list is at its bottom; mData != null
                // keeps paging from starting before any page has arrived.
                if (!view.rv_recycview.canScrollVertically(1) && mData != null) {
                    if (!isFree)
                        return
                    // Pre-increment asks for the page after the last one, e.g. mPage 2 sends page
                    // 3 and leaves mPage at 3.
                    loadData(++mPage, null)
                }
            }
        })

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads lazily, only on the first time the page becomes visible; later visibility changes
        // reuse the loaded data.
        if (isVisibleToUser && this.mData == null) {
            mPage = 1
            loadData(mPage, null)
        }
    }

    private fun loadData(page: Int, layout: SwipeRefreshLayout?) {
        if (!isFree)
            return
        isFree = false
        showProgress("", AndriodUtils.getString(R.string.loading))
        // Covers a call that arrives before initData has read the argument into mCid.
        if (TextUtils.isEmpty(mCid))
            mCid = arguments.getString("cid")
        // cp is the page, pp the page size (10, matching the hasMore test) and cid the category;
        // EncodingUtils turns them into the base64 string the articleList call takes.
        val utils = EncodingUtils.initInstance().put("cp", page).put("pp", 10).put("cid", mCid)
        val base64 = utils.base64
        ApiUtils.request(ApiUtils.getApiInterface().articleList(base64), object : BaseSubscriber<ArticleListResqBean>() {
            override fun onError(e: Throwable?) {
                hideProgress()
                isFree = true
                // Undoes a failed scroll load: if page 3 fails while mPage is still 3, mPage goes
                // back to 2, so the next scroll asks for page 3 again.
                if (page > 1 && mPage == page)
                    mPage = page - 1
                super.onError(e)
            }

            override fun onNext(t: ArticleListResqBean?) {
                hideProgress()
                isFree = true
                mData = t
                // A full page implies more may follow: 10 items gives true, while 7 items or a
                // null list gives false and stops scroll loading.
                hasMore = t?.list != null && t.list.size >= 10
                mAdapter?.setBottom(!hasMore)
                // Page 1 replaces the rows and also hands over the whole response; later pages are
                // appended.
                if (page == 1)
                    mAdapter?.setData(t?.list, t)
                else
                    mAdapter?.addData(t?.list)
            }
        })
    }


}
