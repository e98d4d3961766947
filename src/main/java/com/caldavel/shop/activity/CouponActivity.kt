/*
 * Lists the user's coupons, valid or invalid, in pages of 10, with pull-to-refresh and loading on
 * scroll to the bottom. Each page request builds parameter JSON, runs it through
 * PostIdRequestDataUtils, and posts the resulting fields to couponList. The isFree flag lets only
 * one request run at a time; the error callback rolls the page number back. When opened with
 * isResault, the activity acts as a picker: back calls the adapter's result() before finishing.
 * The adapter gets its selection settings from the intent extras.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.caldavel.shop.R
import com.caldavel.shop.adapter.CouponAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.CouponBean
import com.caldavel.shop.bean.databean.CouponListBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator
import kotlinx.android.synthetic.main.activity_coupon.*

class CouponActivity : BaseActivity() {

    // True lists usable coupons (request type 1); false lists invalid ones (type 2). It also picks
    // the title.
    private var isValid = true

    // -1 when the caller supplies no amount; passed unchanged to the adapter.
    private var payMoney = -1

    private var mData: List<CouponBean>? = null
    // False while a request is in flight, so scroll and refresh cannot start a second one.
    private var isFree = true
    // 1-based number of the page last requested.
    private var mPage = 1

    private var mAdapter: CouponAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        // Only the six-argument newIntent sets the last four extras; otherwise they default to
        // false, null, null and -1.
        isValid = intent.getBooleanExtra("isValid", true)
        isResault = intent.getBooleanExtra("isResault", false)
        selectid = intent.getStringExtra("selectid")
        ids = intent.getStringExtra("ids")
        payMoney = intent.getIntExtra("payMoney", -1)
        tv_title.setText(if (isValid) R.string.coupon else R.string.invalid_coupon)
        iv_back.setOnClickListener { back() }
        // initDatas runs first so the adapter exists to receive the first page.
        initDatas()
        loadData(mPage)


    }

    // True when the activity is opened to pick a coupon for a payment.
    private var isResault: Boolean = false
    private var selectid: String? = null
    private var ids: String? = null

    private fun loadData(page: Int) {
        // Returns silently while busy; callers depend on this instead of checking isFree
        // themselves.
        if (!isFree) {
            return
        }
        isFree = false
        showProgress("", getString(R.string.loading))
        // cp is the page, pp the page size of 10, which matches the hasMore threshold in onNext.
        val ps = EncodingUtils.initInstance().put("cp", page).put("pp", 10).put("type", if (isValid) 1 else 2).params2Json()
        val b = PostIdRequestDataUtils.getInstance(ps)
        ApiUtils.request(ApiUtils.getApiInterface().couponList(b.AESdata, b.id, b.timestamp, b.sign), object : BaseSubscriber<CouponListBean>() {
            override fun onError(e: Throwable) {
                hideProgress()
                isFree =  true
                // Rolls the counter back so the next scroll retries the same page; for example, if
                // page 3 fails, mPage becomes 2 and the next scroll asks for 3 again.
                if (page > 1) mPage = page - 1
                srl_refresh.setRefreshing(false)
                mAdapter?.setEmpty(true)
                super.onError(e)
            }

            override fun onNext(b: CouponListBean?) {
                hideProgress()
                isFree =  true
                srl_refresh.setRefreshing(false)
                // More pages are assumed only after a full page; 7 items or a null list marks the
                // end.
                hasMore = b?.list != null && b.list!!.size >= 10
                mData = AndriodUtils.ctlData(mData, b?.list, mPage)
                mAdapter?.setData(mData, hasMore)
            }
        })
    }

    // Stops scroll loading once a short page arrives; a refresh sets it again from the new first
    // page.
    private var hasMore = true

    private fun initDatas() {
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_recycview.setLayoutManager(layoutManager)
        rv_recycview.setItemAnimator(MyDefaultItemAnimator())
        mAdapter = CouponAdapter(mContext)
        mAdapter!!.isValid = isValid
        mAdapter!!.isResault = isResault
        mAdapter!!.selectId = selectid
        mAdapter!!.ids = ids
        mAdapter!!.payMoney = payMoney
        mAdapter!!.setEmptyDesc(getString(R.string.not_coupon))
        if (isValid) {
            // In valid mode, the empty view offers a link that reopens this activity listing
            // invalid coupons.
            mAdapter!!.setEmptyMore(true, "查看无效券>", View.OnClickListener { startActivity(newIntent(mContext, false)) })
        }
        rv_recycview.setAdapter(mAdapter)
        rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // Loads only at the bottom of the list (no scrolling further down is possible),
                // while more pages exist and after the first page has arrived.
                if (!hasMore || rv_recycview.canScrollVertically(1) || mData == null) {
                    return
                }
                if (isFree) {
                    mPage++
                    loadData(mPage)
                }
            }
        })
        // Refresh restarts from page 1; if a load is running, the spinner is stopped at once
        // instead of queuing a request.
        srl_refresh.setOnRefreshListener({ if (isFree)
        {
            mPage = 1
            loadData(mPage)
        }else
        {
            srl_refresh.setRefreshing(false)
        } })
    }

    override fun getResId(): Int {
        return R.layout.activity_coupon
    }

    // The hardware back key goes through the same back() as the toolbar arrow, so picker mode
    // behaves the same either way.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Both branches finish; in picker mode, the adapter's result() runs first.
    private fun back() {
        if (isResault) {
            mAdapter?.result()
            finish()
        } else {
            finish()
        }
    }


    companion object {

        fun newIntent(context: Activity, isValid: Boolean): Intent {
            val intent = Intent(context, CouponActivity::class.java)
            intent.putExtra("isValid", isValid)
            return intent
        }

        /**
         * Empty selectid or ids are left out, so initData reads them back as null.
         */
        fun newIntent(context: Activity, isValid: Boolean, isResault: Boolean, selectid: String?, payMoney: Int, ids: String): Intent {
            val intent = Intent(context, CouponActivity::class.java)
            intent.putExtra("isValid", isValid)
            intent.putExtra("isResault", isResault)
            intent.putExtra("payMoney", payMoney)
            if (!TextUtils.isEmpty(selectid)) {
                intent.putExtra("selectid", selectid)
            }
            if (!TextUtils.isEmpty(ids)) {
                intent.putExtra("ids", ids)
            }
            return intent
        }
    }

}
