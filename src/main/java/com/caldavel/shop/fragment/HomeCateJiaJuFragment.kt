/*
 * Shows the goods of one home category, from the "cid" argument, in a vertical list and pages
 * through them ten at a time with the homeCate request. The first page loads when the fragment
 * becomes visible without data. Later pages load when the list can't scroll down, and refresh
 * starts over at page one. loadData guards these paths with isFree and shows a progress dialog
 * while it waits. Page one replaces the adapter's contents, and later pages are appended.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.adapter.HomeCateFurntureAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.bean.databean.MallTypeBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

class HomeCateJiaJuFragment : BaseFragment() {

    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: HomeCateFurntureAdapter? = null
    /**
     * Holds only the last response, not the whole list; null means no page has arrived yet, which
     * blocks scroll paging and lets setUserVisibleHint load.
     */
    private var mData: MallTypeBean? = null
    /**
     * False while a request is in flight; both callbacks set it true again.
     */
    private var isFree = true
    private var hasMore = true
    private var mCid = ""
    private var mPage = 1
    override fun getResId(): Int
        = R.layout.fragment_mall_category

    override fun getScrollableView(): View? {
        return view.findViewById<RecyclerView>(R.id.rv_recycview)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mCid = arguments.getString("cid")

        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.rv_recycview).itemAnimator = MyDefaultItemAnimator()
        mAdapter = HomeCateFurntureAdapter(mContext)
        mAdapter!!.setCid(mCid)
        mAdapter!!.setEmptyDesc(getString(R.string.not_data))
        mAdapter!!.setOnitemClickListener(object : HomeCateFurntureAdapter.onItemClockListener {
            override fun onItemclick(view: View, bean: MallBean.ListBean) {
                startActivity(ActionDetailsActivity.newIntent(mContext, bean.id!!))
            }
        })
        view.findViewById<RecyclerView>(R.id.rv_recycview).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.rv_recycview).setBackgroundColor(resources.getColor(R.color.line))
        view.findViewById<RecyclerView>(R.id.rv_recycview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // load the next page once the list can't scroll further down
                if (hasMore) {
                    if (!view.findViewById<RecyclerView>(R.id.rv_recycview).canScrollVertically(1)) {
                        // Paging needs an earlier response and no running request; mPage is
                        // advanced here, and loadData requests that page.
                        if (mData == null) {
                            return
                        }
                        if (!isFree) {
                            return
                        }
                        mPage++
                        loadData(mPage, null)
                    }
                }
            }
        })
    }

    override fun refresh(layout: SwipeRefreshLayout?) {
        // The spinner is hidden at once, before any response arrives.
        layout?.isRefreshing = false
        if (!isFree) {
            return
        }
        mPage = 1
        hasMore = true
        loadData(mPage, layout)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (mData == null) {
                // With nothing loaded yet, loading always starts from page 1, whatever value mPage
                // was left at.
                mPage = 1
                loadData(mPage, null)
            }
        }
    }

    private fun loadData(page: Int, layout: SwipeRefreshLayout?) {
        if (!isFree) {
            return
        }
        isFree = false
        showProgress("", AndriodUtils.getString(R.string.loading))
        // Reads the argument again so that a load started before initData still sends a category
        // id.
        if (TextUtils.isEmpty(mCid)) {
            mCid = arguments.getString("cid")
        }
        val builder = EncodingUtils.initInstance()
                .put("cp", page)
                .put("pp", 10)
                .put("cid", mCid)

        val base64 = builder.base64
        ApiUtils.request(ApiUtils.getApiInterface().homeCate(base64), object : BaseSubscriber<MallTypeBean>() {
            override fun onError(e: Throwable?) {
                hideProgress()
                isFree = true
                // A failed later page steps mPage back: a failure on page 2 returns it to 1, so
                // the next scroll retries page 2.
                if (page > 1) {
                    mPage = page - 1
                }
                super.onError(e)
            }

            override fun onNext(bean: MallTypeBean?) {
                hideProgress()
                isFree = true
                mData = bean
                // Fewer than ten items ends paging: 10 items keep hasMore true, while 4 items or a
                // null list set it false and the adapter shows its bottom.
                hasMore = bean?.list != null && bean.list.size >= 10
                mAdapter?.setBottom(!hasMore)
                // Page 1 replaces the list and also gives the adapter the whole response; later
                // pages only append their items.
                if (page == 1) {
                    mAdapter?.setData(bean?.list, bean)
                } else {
                    mAdapter?.addData(bean?.list)
                }
            }
        })
    }

    companion object {

        const val TYPE_DEPAR = 1
        const val TYPE_FURNTURE = 2
    }


}
