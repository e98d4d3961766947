/*
 * Shows a paged vertical list of queue entries from the queueList endpoint, loaded on first
 * visibility, on pull-to-refresh and when the list is scrolled to its bottom. It uses the same
 * busy flag (isFree) and page rollback as the category list. Logged-in users send the paging
 * parameters through PostIdRequestDataUtils as an encrypted payload with id, timestamp and sign,
 * while other users send them base64-encoded. Both paths report to one subscriber, which replaces
 * the list on page 1 and appends on later pages. Once paging has ended, reaching the bottom calls
 * an optional LoadMoreListener so the host can react.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.adapter.HomeCateStartAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.bean.databean.QueueDataBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.view.animator.MyDefaultItemAnimator
import kotlinx.android.synthetic.main.fragment_mall_category.view.*

class HomeCateStartFragment : BaseFragment() {
    // Decided by page size in onNext. It selects which of the two bottom-of-list branches in the
    // scroll listener runs.
    private var hasMore = true
    internal var mPage = 1
    internal var isFree = true
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: HomeCateStartAdapter? = null
    private var mData:QueueDataBean ?= null
    // Set by setMoreListener. While it is null, scrolling past the end of the data does nothing.
    private var mMoreListener:LoadMoreListener ?=null


    override fun getResId(): Int =R.layout.fragment_mall_category

    override fun getScrollableView(): View? {
        return view.rv_recycview
    }

    override fun refresh(layout: SwipeRefreshLayout?) {
        layout?.isRefreshing = false
        if (!isFree)return
        mPage=1
        hasMore=true
        loadData(mPage,layout)
    }

    override fun initData(savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view.rv_recycview.layoutManager = layoutManager
        view.rv_recycview.itemAnimator = MyDefaultItemAnimator()
        mAdapter = HomeCateStartAdapter(mContext)
        mAdapter!!.setEmptyDesc(getString(R.string.not_qiang_data))
        mAdapter!!.setOnitemClickListener(object : HomeCateStartAdapter.onItemClockListener {
            override fun onItemclick(view: View, bean: MallBean.ListBean) {
                startActivity(ActionDetailsActivity.newIntent(mContext, bean.id!!))
            }
        })
        view.rv_recycview.adapter = mAdapter
        view.rv_recycview.setBackgroundColor(resources.getColor(R.color.line))
        view.rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // When paging has ended, every onScrolled call that finds the list at its bottom
                // calls loadMore(0), so the callback can fire repeatedly while the user keeps
                // scrolling there.
                if(!hasMore){
                    if (!view.rv_recycview.canScrollVertically(1)) {//判断RecyclerView最底部
                        if (mMoreListener!=null){
                            mMoreListener!!.loadMore(0)
                        }
                }}
                // When pages remain, reaching the bottom advances mPage and loads that page. If
                // the request fails, onError steps mPage back so the same page is requested again.
                if (hasMore) { //还有数据
                    if (!view.rv_recycview.canScrollVertically(1)) {//判断RecyclerView最底部
                        if (!isFree)return
                        mPage++
                        loadData(mPage,null)
                    }

                }
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser&&mData==null){
            // Reset to 1 so that the first visible load takes the replace branch in onNext.
            mPage=1
            loadData(mPage,null)
        }
    }

    private fun loadData(page:Int,layout: SwipeRefreshLayout?){
        if (!isFree)return
        isFree=false
        showProgress("", AndriodUtils.getString(R.string.loading))
        // One subscriber is shared by both request paths below, so results are handled the same
        // way whether or not the user is logged in.
        val miao=object :BaseSubscriber<QueueDataBean>(){
            override fun onError(e: Throwable?) {
                hideProgress()
                isFree=true
                if (page>1) mPage=page-1
                // The adapter is switched to its empty state on any failure, including a failure
                // while loading a later page.
                mAdapter?.setEmpty(true)
                super.onError(e)
            }

            override fun onNext(t: QueueDataBean?) {
                hideProgress()
                isFree=true
                mData=t
                // Paging continues only while a page returns at least 3 entries. A page of 5 keeps
                // hasMore true, while 2 entries or a null list set it false and show the bottom
                // marker.
                hasMore= (t?.list?.size ?: 0) >=3
                mAdapter?.setBottom(!hasMore)
                if (page==1){
                    mAdapter?.setData(t?.list)
                }else{
                    mAdapter?.addData(t?.list)
                }
            }
        }
        // Logged-in requests pass the JSON parameters through PostIdRequestDataUtils, which
        // supplies the payload, id, timestamp and sign for the signed queueList overload. Both
        // paths ask for 10 under "pp".
        if (UserDataManager.getInstance().isLogin){
            val idTimeStampData= PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("cp",page).put("pp",10).params2Json())

            ApiUtils.request(ApiUtils.getApiInterface().queueList(idTimeStampData.AESdata, idTimeStampData.id, idTimeStampData.timestamp, idTimeStampData.sign),miao)

        }else{
            val base64= EncodingUtils.initInstance().put("cp",page).put("pp",10).base64
            ApiUtils.request(ApiUtils.getApiInterface().queueList(base64),miao)
        }

    }

    // Registers the callback used when the list reaches its bottom with no pages left; a later
    // call replaces the earlier listener.
    fun setMoreListener(moreListener:LoadMoreListener){
        mMoreListener=moreListener
    }
    // Implemented by the host. This fragment always passes 0 as the position.
    interface LoadMoreListener{
        fun loadMore(position: Int)
    }
}
