/*
 * Shows a paged list of limit-snap-up items for the cid passed in by newIntent, with
 * pull-to-refresh and load-more once the list cannot scroll further down. loadData sends one
 * request at a time, guarded by isFree, and its response sets hasMore, which both the scroll
 * listener and the adapter's bottom state read. mPage is reset by refresh, advanced by scrolling
 * and rolled back on failure.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.adapter.QiangListAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.QiangListBean
import com.caldavel.shop.bean.databean.QueueBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

import kotlinx.android.synthetic.main.activity_coupon.*

class QiangListActivity : BaseActivity() {
    private var mData: List<QueueBean>? = null
    private var mAdapter: QiangListAdapter? = null
    private var isFree = true
    private var mPage = 1
    // Category id taken from the "cid" extra and sent with every page request.
    private var mCid = ""
    private var hasMore = true

    override fun getResId(): Int {
        return R.layout.activity_coupon

    }

    override fun initData(savedInstanceState: Bundle?) {
        // Start this activity through newIntent: a missing extra gives null, and assigning that to
        // the non-null mCid throws.
        mCid = intent.getStringExtra("cid")
        tv_title.setText(R.string.limit_snap_up)
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        initDatas()
        loadData(mPage)
    }

    private fun loadData(page: Int) {
        if (!isFree) return
        isFree = false
        // cp and pp are the page number and page size; the 10 must match the size check in onNext.
        ApiUtils.request(ApiUtils.getApiInterface().qiangList(EncodingUtils.initInstance().put("cp", page).put("pp", 10).put("cid", mCid).base64), object : BaseSubscriber<QiangListBean>() {
            override fun onNext(bean: QiangListBean?) {
                isFree = true
                srl_refresh.isRefreshing = false
                // A page of 10 or more keeps paging on; for example 6 items sets hasMore to false
                // and stops further load-more requests.
                hasMore = bean != null && bean.list != null && bean.list.size >= 10
                mData = AndriodUtils.ctlData<QueueBean>(mData, bean?.list, mPage)
                // Tells the adapter whether more pages remain, before handing it the merged list.
                mAdapter?.setBottom(hasMore)
                mAdapter?.setData(mData)
            }

            override fun onError(e: Throwable) {
                isFree = true
                // A failed page 4 leaves mPage at 3, so the next scroll requests 4 again.
                if (page > 1) mPage = page - 1
                srl_refresh.isRefreshing = false
                super.onError(e)
            }
        })
    }

    private fun initDatas() {
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_recycview.layoutManager = layoutManager

        rv_recycview.setItemAnimator(MyDefaultItemAnimator())
        mAdapter = QiangListAdapter(mContext)
        mAdapter!!.setEmptyDesc(getString(R.string.not_coupon))
        rv_recycview.adapter = mAdapter
        rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the list is at its bottom; mData != null
                // keeps this from paging before the first response arrives.
                if (hasMore && !rv_recycview.canScrollVertically(1) && mData != null) {
                    if (!isFree) return
                    mPage++
                    loadData(mPage)
                }
            }
        })
        srl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull during a running request only stops the spinner, since loadData would
                // ignore it.
                if (isFree) {
                    mPage = 1
                    loadData(mPage)
                } else {
                    srl_refresh.isRefreshing = false
                }
            }
        })
    }

    companion object {
        fun newIntent(context: Activity, cid: String): Intent {
            val intent = Intent(context, QiangListActivity::class.java)
            intent.putExtra("cid", cid)
            return intent
        }
    }
}
