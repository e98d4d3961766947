/*
 * Shows the user's participation records as a paged list with pull-to-refresh and load-on-scroll.
 * The first page loads when the fragment first becomes visible. Later pages load when the list
 * reaches its bottom, and a pull restarts from page 1. Every path goes through loadData, which the
 * isFree flag limits to one pending request. The fragment arguments choose between the group and
 * join endpoints and supply the tag sent with each request. Each response is merged into mData by
 * page and passed to the adapter, whose callbacks open detail, snap-up or share screens.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.activity.GroupDetailsActivity
import com.caldavel.shop.activity.MyIntoAcrivity
import com.caldavel.shop.activity.SnapUpActivity
import com.caldavel.shop.adapter.MyBaoMingAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.MyIntoBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.share
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

class MyIntoQiangFragment : BaseFragment() {
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: MyBaoMingAdapter? = null
    private var mData: List<MyIntoBean.JoinBean>? = null
    private var mTag: Int = 0

    /**
     * True while no request is pending; loadData clears it and onNext or onError sets it again, so
     * refresh and paging calls made meanwhile are dropped.
     */
    internal var isFree: Boolean = true
    private var hasMore: Boolean = true
    internal var mPage = 1
    /**
     * -1 marks that the arguments have not been read yet; initParams checks it so they are read
     * only once.
     */
    private var mType = -1

    override fun getResId(): Int {
        return R.layout.fragment_my_into_qiang
    }

    override fun getScrollableView(): View? {
        return view.findViewById<RecyclerView>(R.id.rv_recycview)
    }

    /**
     * Resets paging to page 1 and lets paging resume; does nothing while a request is pending.
     */
    override fun refresh(layout: SwipeRefreshLayout) {
        if (!isFree) return
        mPage = 1
        hasMore = true
        loadData(mPage)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initParams()

        layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.rv_recycview).itemAnimator = MyDefaultItemAnimator()
        mAdapter = MyBaoMingAdapter(null, mContext!!)
        mAdapter!!.type = mType
        mAdapter!!.status = mTag
        mAdapter!!.setEmptyImgResId(R.drawable.icon_into_empty)
        mAdapter!!.emptyDesc = "你还没有相关的参与记录"

        view.findViewById<RecyclerView>(R.id.rv_recycview).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.rv_recycview).setBackgroundColor(resources.getColor(R.color.line))

        // Load the next page once the list can no longer scroll down
        view.findViewById<RecyclerView>(R.id.rv_recycview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (!hasMore) return
                // canScrollVertically(1) is false only at the bottom, so paging starts only once
                // the last row is reached.
                if (view.findViewById<RecyclerView>(R.id.rv_recycview).canScrollVertically(1)) return
                // Null data means the first page has not arrived, so the first load happens only
                // from setUserVisibleHint.
                if (mData == null) return
                if (!isFree) return
                // The page is advanced before the request; onError steps it back.
                mPage++
                loadData(mPage)
            }
        })

        view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            // When busy, refresh would return early and leave the spinner running, so it is
            // stopped here instead.
            if (isFree) refresh(view.findViewById(R.id.srl_refresh))
            else view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
        }

        mAdapter!!.setOnitemClickListener(object : MyBaoMingAdapter.onItemClockListener {
            override fun share(type: Int, gid: String, groupId: String) {
                share(type, gid, childFragmentManager, groupId)
            }

            override fun onGroupClick(bean: MyIntoBean.JoinBean, status: MyBaoMingAdapter.ItemStatus) {
                startActivity(GroupDetailsActivity.newIntent(mContext!!, bean.gid, bean.group_id ?: ""))
            }

            override fun onQiangClick(bean: MyIntoBean.JoinBean, isQiang: Boolean) {
                startActivity(SnapUpActivity.newIntent(mContext!!, bean.gid, isQiang))
            }

            override fun invalidData() {
            }
        })
    }

    private fun initParams() {
        if (mType >= 0) return
        mType = arguments!!.getInt(MyIntoAcrivity.PARAM_TYPE, 0)
        mTag = arguments!!.getInt("tag")
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter?.onDestroy()
    }


    /**
     * Loads lazily, only on the first visible call that finds no data yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && mData == null) {
            loadData(mPage)
        }
    }

    private fun loadData(page: Int) {
        if (!isFree) return
        isFree = false
        // Reads the arguments here as well, because this can run before initData.
        initParams()
        // Page size "pp" is 10, the same count onNext uses to decide whether more pages exist.
        val bean = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("cp", page).put("pp", 10).put("type", mTag).params2Json())
        ApiUtils.request(if (mType == MyIntoAcrivity.TYPE_GROUP)
            ApiUtils.getApiInterface().getMyGroup(bean.AESdata, bean.id, bean.timestamp, bean.sign)
        else
            ApiUtils.getApiInterface().getMyJoin(bean.AESdata, bean.id, bean.timestamp, bean.sign), object:BaseSubscriber<MyIntoBean>(){
            override fun onError(e: Throwable) {
                view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)?.isRefreshing = false

                isFree = true
                // For example, a failed page 3 sets mPage back to 2, so the next bottom scroll
                // requests page 3 again.
                if (page > 1) mPage = page - 1
                super.onError(e)
                mAdapter?.setEmpty(true)
            }

            override fun onNext(bean: MyIntoBean?) {
                view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)?.isRefreshing = false
                // A full page means more may follow. A list of 7, or a null list, sets hasMore
                // false, which stops paging and tells the adapter to show its bottom marker.
                hasMore = bean?.list?.size == 10
                isFree = true
                mAdapter?.setBottom(!hasMore)
                // Passes mPage, which equals the requested page here, so ctlData can tell a first
                // page from a later one.
                mData = AndriodUtils.ctlData<MyIntoBean.JoinBean>(mData, bean?.list, mPage)
                mAdapter?.setData(mData, bean?.s_time)
            }

        })
    }
}
