/*
 * Shows a paged, pull-to-refresh list fetched from groupList with a fixed cid of "0" and ten items
 * per page. initData sets up the header, list and listeners, then loads page 1. Scrolling to the
 * bottom loads the next page, and pull-to-refresh reloads page 1; both go through loadData. isFree
 * is shared by these paths so that only one request is in flight at a time. hasMore stops further
 * paging once a page comes back with fewer than ten items.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.MyIntoAcrivity
import com.caldavel.shop.adapter.PinTuanAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.GroupListResqBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

class PinTuanFragment : BaseFragment() {
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The decor view's flags are replaced by the light status bar flag alone, so any other
        // system UI flags set earlier are cleared each time the page becomes visible.
        if (isVisibleToUser) {
            val window = mContext.window
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
        }
    }

    override fun getScrollableView(): View? {
        return view.findViewById<RecyclerView>(R.id.rv_recycview)
    }

    override fun refresh(srl_refresh: SwipeRefreshLayout?) {
        // The spinner is stopped at once rather than when the response arrives.
        srl_refresh?.isRefreshing = false
        // While a request is still running, the refresh is ignored.
        if (!isFree) return
        // Resetting to page 1 makes the next result replace the adapter's list instead of
        // appending to it.
        mPage = 1
        hasMore = true
        loadData(mPage, srl_refresh)
    }

    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: PinTuanAdapter? = null
    private var mData: GroupListResqBean? = null
    private var isFree = true
    private var hasMore = true
    private var mCid=""

    override fun getResId(): Int {
        return R.layout.fragment_pintuan
    }
    override fun initData(savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_back).visibility= View.GONE
           view.findViewById<TextView>(R.id.iv_right_text).text="我参与的"
       view.findViewById<TextView>(R.id.tv_title).text="好闺蜜才一起拼"
        view.findViewById<TextView>(R.id.iv_right_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(MyIntoAcrivity.newIntent(mContext,MyIntoAcrivity.TYPE_GROUP))

            }
        })
        // The same cid goes to both the adapter and every groupList request.
        mCid = "0"
        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.rv_recycview).itemAnimator = MyDefaultItemAnimator()
        mAdapter = PinTuanAdapter(mContext)
        mAdapter!!.setCid(mCid)
        mAdapter!!.setEmptyDesc(getString(R.string.not_data))
        view.findViewById<RecyclerView>(R.id.rv_recycview).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.rv_recycview).setBackgroundColor(resources.getColor(R.color.line))
        view.findViewById<RecyclerView>(R.id.rv_recycview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (!hasMore) return
                // canScrollVertically(1) is false when the list is at its bottom. The mData check
                // keeps paging from starting before the first response has arrived.
                if (!view.findViewById<RecyclerView>(R.id.rv_recycview).canScrollVertically(1) && mData != null) {
                    if (!isFree) return
                    // mPage is advanced before the request, and onError steps it back if the
                    // request fails.
                    mPage++
                    loadData(mPage, null)

                }

            }
        })
        view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (isFree) {
                    refresh(view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh))
                } else {
                    view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                }
            }

        })
        // mPage still holds its initial value of 1 here, so the first load fetches page 1.
        loadData(mPage, null)
    }

    private var mPage = 1
    private fun loadData(page: Int, srl_refresh: SwipeRefreshLayout?) {
        // Acts as the single in-flight guard; onNext and onError both clear it.
        if (!isFree) return
        isFree = false
        showProgress("", AndriodUtils.getString(R.string.loading))
        // Page number, page size and cid are packed into one base64 parameter by EncodingUtils.
        var params = EncodingUtils.initInstance().put("cp", page).put("pp", 10).put("cid", mCid).base64
        ApiUtils.request(ApiUtils.getApiInterface().groupList(params), object : BaseSubscriber<GroupListResqBean?>() {
            override fun onError(e: Throwable?) {
                hideProgress()
                isFree = true
                // For example, if page 3 fails, mPage returns to 2, so the next scroll to the
                // bottom asks for page 3 again.
                if (page > 1) mPage = page - 1
                super.onError(e)
            }

            override fun onNext(bean: GroupListResqBean?) {
                hideProgress()
                isFree = true
                mData = bean
                // A full page of ten means more may follow. For example, 7 items or a null list
                // (counted as 0) sets hasMore to false, and setBottom then receives true.
                hasMore = bean?.list?.size ?: 0 >= 10
                mAdapter?.setBottom(!hasMore)
                // Page 1 replaces the adapter's data; later pages are appended.
                if (page == 1) {
                    mAdapter?.setData(bean?.list)
                } else {
                    mAdapter?.addData(bean?.list)
                }
            }
        })
    }


}
