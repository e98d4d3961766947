/*
 * Shows a paged list of house entries from the mall house API, with pull-to-refresh,
 * load-on-scroll and a reload when the adapter's countdown ends. Every request goes through
 * loadData. The isFree flag blocks a new request until the previous one succeeds or fails. Page 1
 * replaces the adapter's items and banner, and later pages are appended. The scroll listener, the
 * refresh listener, the countdown callback and the public refresh method all share mPage, hasMore
 * and isFree.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.adapter.HomeCateHouseAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.HouseBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

import kotlinx.android.synthetic.main.activity_house.*

class HouseActivity : BaseActivity() {

    override fun getResId(): Int = R.layout.activity_house
    private var mAdapter: HomeCateHouseAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    // False while a request is in flight. loadData sets it, and both onNext and onError reset it,
    // so every entry point checks it before touching mPage.
    internal var isFree = true
    private var hasMore = true
    internal var mPage = 1
    private var mData: HouseBean? = null

    companion object {

        fun newIntent(context: Activity): Intent {
            val intent = Intent(context, HouseActivity::class.java)
            return intent
        }
    }

    // Reloads page 1. Unlike the countdown and swipe paths, it also resets hasMore, so paging
    // works again after the last page was reached.
    fun refresh() {
        if (!isFree)
            return

        mPage = 1
        hasMore = true
        loadData(mPage)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.onDestroy()
    }

    override fun initData(savedInstanceState: Bundle?) {

        tv_title.text = "萌妹子公寓"
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_recycview.setLayoutManager(layoutManager);
        rv_recycview.setItemAnimator(MyDefaultItemAnimator())
        mAdapter = HomeCateHouseAdapter(mContext)

        //设置空视图提示文字
        mAdapter!!.setEmptyDesc(getString(R.string.not_data))
        mAdapter!!.listener = (object : HomeCateHouseAdapter.DownTimerEndListener {

            override fun downTimerEnd() {

                Log.w(TAG, "downTimerEnd is running")
                // The countdown end reloads the first page. If a request is already running,
                // the call is dropped.
                if (!isFree)
                    return
                mPage = 1
                loadData(mPage)
            }

        })

        rv_recycview.setAdapter(mAdapter);
        rv_recycview.setBackgroundColor(resources.getColor(R.color.line))

        rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {


            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

                // When the list cannot scroll further down and no more pages are expected, the
                // optional mMoreListener is told with position 0.
                if (!hasMore && !rv_recycview.canScrollVertically(1)) {
                    if (mMoreListener != null) {
                        mMoreListener!!.loadMore(0)
                    }
                }

                if (hasMore && !rv_recycview.canScrollVertically(1)) {
                    if (!isFree)
                        return

                    // mPage is advanced before the request, and onError rolls it back. For
                    // example, scrolling past page 2 sets mPage to 3; if that request fails, mPage
                    // returns to 2, so the next scroll asks for page 3 again.
                    mPage ++
                    loadData(mPage)
                }
            }

        })

        srl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {


            override fun onRefresh() {

                if (isFree) {

                    mPage = 1
                    loadData(mPage)
                } else {

                    // A request is already running, so the spinner is only stopped and no second
                    // load starts.
                    srl_refresh.isRefreshing = false
                }
            }

        })

        loadData(mPage)
    }

    private var mMoreListener: LoadMoreListener? = null

    private fun loadData(page: Int) {
        // The swipe spinner is cleared on every call, even when the busy check below drops the
        // request.
        srl_refresh.isRefreshing = false

        if (!isFree)
            return

        isFree = false
        showProgress("", AndriodUtils.getString(R.string.loading))

        // cp is the requested page and pp the page size; both are sent base64-encoded as one
        // argument.
        val encoder = EncodingUtils
            .initInstance()
            .put("cp", page)
            .put("pp", 10)

        val params = encoder.base64

        ApiUtils.request(ApiUtils.getApiInterface().mallHouse(params),
            object : BaseSubscriber<HouseBean>() {


                override fun onNext(t: HouseBean?) {

                    hideProgress()
                    isFree = true

                    mData = t

                    // A null list, or one with fewer than 3 items, ends paging. For example, a
                    // page of 2 items sets hasMore to false, and the adapter then shows its bottom
                    // marker.
                    hasMore = null != t && null != t.list && t.list!!.size >= 3

                    // s_time is passed on only when positive, so a response without it keeps the
                    // adapter's previous value.
                    if (t != null && t.s_time > 0)
                        mAdapter?.s_time = t.s_time

                    mAdapter?.setBottom(!hasMore)

                    // This uses the captured page argument, not mPage, so the choice matches the
                    // request that produced this response.
                    if (page == 1) {
                        mAdapter?.setData(t?.list, t?.banner)
                    } else {
                        mAdapter?.addData(t?.list)
                    }
                }

                override fun onError(e: Throwable?) {
                    hideProgress()
                    isFree = true
                    if (page > 1)
                        mPage = page - 1
                    super.onError(e)
                }
            })

    }

    fun setMoreListener(moreListener: LoadMoreListener) {
        mMoreListener = moreListener
    }

    interface LoadMoreListener {

        fun loadMore(position: Int)
    }
}
