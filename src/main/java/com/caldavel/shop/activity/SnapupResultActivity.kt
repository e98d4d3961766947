/*
 * Shows a paged list of snapup results for the item whose bid arrives by intent. The first page is
 * requested by bid, and its response supplies the fid that every later page request sends instead.
 * Scrolling to the bottom asks for the next page, but only while hasMore is set, no request is in
 * flight and fid is known. When the caller sets isSleep, a progress dialog and a delay come before
 * the first load.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.adapter.SnapupResaultAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.QiangResultBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

import kotlinx.android.synthetic.main.activity_snapup_result.*

class SnapupResultActivity : BaseActivity() {
    private var bid: String? = null
    private var fid: String? = null
    private var mAdapter: SnapupResaultAdapter? = null
    // False while a request is in flight, so loadData and the scroll listener never start
    // overlapping requests.
    private var isFree = true
    // Recomputed from each response and stops bottom-of-list paging once a short page arrives.
    private var hasMore = true
    private var mPage = 1

    override fun initData(savedInstanceState: Bundle?) {
        bid = intent.getStringExtra("bid")
        val isSleep = intent.getBooleanExtra("isSleep", false)
        tv_title.text = "抢购详情"
        iv_back.setOnClickListener { finish() }
        rv_recycview.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        rv_recycview.itemAnimator = MyDefaultItemAnimator()
        mAdapter = SnapupResaultAdapter(mContext)
        mAdapter!!.setEmptyDesc(getString(R.string.no_data_retry))
        mAdapter!!.setEmptyImgResId(R.drawable.bg_empty_retry)
        // Tapping the empty view restarts at page 1, which requests by bid again.
        mAdapter!!.setEmptyListener(View.OnClickListener {
            mPage = 1
            loadData(mPage)
        })
        rv_recycview.adapter = mAdapter
        rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // canScrollVertically(1) returning false means the list cannot move further down,
                // so the bottom is reached.
                if (hasMore&&!rv_recycview.canScrollVertically(1)) {
                    if (!isFree || TextUtils.isEmpty(fid)) return
                    // The page is bumped before the request, and onError rolls it back.
                    mPage++
                    loadData(mPage)
                }
            }
        })
        if (isSleep) {
            showProgress("", getString(R.string.loading))
            // The first load starts only after a 4000 ms wait.
            AndriodUtils.onSleep(4000) { loadData(mPage) }
        } else {
            loadData(mPage)
        }
    }

    private fun loadData(page: Int) {
        // Pages after the first depend on the fid captured from page 1.
        if (page > 1 && TextUtils.isEmpty(fid)) return
        if (!isFree) return
        isFree = false
        showProgress("", AndriodUtils.getString(R.string.loading))
        // Sends the page number as cp and a page size of 10 as pp.
        val encodingUtils = EncodingUtils.initInstance().put("cp", page).put("pp", 10)
        if (page > 1) {
            if (TextUtils.isEmpty(fid)) return
            encodingUtils.put("fid", fid)
        } else {
            if (TextUtils.isEmpty(bid)) return
            encodingUtils.put("bid", bid)
        }
        val postRequestBean = PostIdRequestDataUtils.getInstance(encodingUtils.params2Json())
        ApiUtils.request(ApiUtils.getApiInterface().qiangResult(postRequestBean.AESdata, postRequestBean.id, postRequestBean.timestamp, postRequestBean.sign), object : BaseSubscriber<QiangResultBean>() {
            override fun onError(e: Throwable?) {
                hideProgress()
                isFree = true
                // If page 3 fails, mPage returns to 2, so the next scroll asks for page 3 again.
                if (page > 1) mPage = page - 1
                mAdapter?.setEmpty(true)
                super.onError(e)
            }

            override fun onNext(t: QiangResultBean?) {
                hideProgress()
                isFree = true
                // A null list gives false. A page of 2 items also gives false, while a page of 10
                // keeps paging on.
                hasMore = if (t?.list == null) false else !(t.list!!.isEmpty() || t.list!!.size < 3)
                if (page == 1) {
                    // Page 1 replaces the adapter data and stores fid, while later pages append.
                    fid=t?.detail?.fid
                    mAdapter?.setData(t?.list, t?.detail)
                } else {
                    mAdapter?.addData(t?.list)
                }
            }
        })
    }

    override fun getResId(): Int {
        return R.layout.activity_snapup_result
    }

    companion object {
        /**
         * Builds the launch intent with the bid and isSleep extras that initData reads.
         */
        fun newIntent(context: Activity, bid: String, isSleep: Boolean): Intent {
            val intent = Intent(context, SnapupResultActivity::class.java)
            intent.putExtra("bid", bid)
            intent.putExtra("isSleep", isSleep)
            return intent
        }
    }
}
