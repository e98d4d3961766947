/*
 * Shows a paged vertical list of mall entries with banners, loaded from the mallIndex endpoint
 * when the fragment first becomes visible, on pull-to-refresh and when the list is scrolled to its
 * bottom. Paging state is shared in mPage, hasMore and isFree. isFree acts as a busy flag so only
 * one request runs at a time, and mPage is advanced before a scroll load and stepped back on
 * error. Page 1 replaces the adapter's items and banners, later pages are appended, and tapping an
 * item opens ActionDetailsActivity with its id.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.adapter.HomeCateRecoAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.bean.databean.MallIndexBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator
import kotlinx.android.synthetic.main.fragment_mall_category.view.*

class HomeCateRecoFragment : BaseFragment() {
    // Cleared when a page comes back empty or null, which stops scroll loading until refresh sets
    // it back to true.
    private var hasMore = true
    internal var mPage = 1
    // False while a request is in flight; refresh, the scroll listener and loadData all check it,
    // so a second request is not started.
    internal var isFree = true
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: HomeCateRecoAdapter? = null
    // Last response; null means nothing has loaded yet, which lets setUserVisibleHint start the
    // first load.
    private var mData:MallIndexBean ?= null


    override fun getResId(): Int =R.layout.fragment_mall_category

    override fun getScrollableView(): View? {
        return view.rv_recycview
    }

    override fun refresh(layout: SwipeRefreshLayout?) {
        // The swipe spinner is stopped at once, because loadData shows its own progress dialog
        // instead.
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
        mAdapter = HomeCateRecoAdapter(mContext)
        mAdapter!!.setEmptyDesc(getString(R.string.not_data))
        mAdapter!!.setOnitemClickListener(object : HomeCateRecoAdapter.onItemClockListener {
            override fun onItemclick(view: View, bean: MallBean.ListBean) {
                startActivity(ActionDetailsActivity.newIntent(mContext, bean.id!!))
            }
        })
        view.rv_recycview.adapter = mAdapter
        view.rv_recycview.setBackgroundColor(resources.getColor(R.color.line))
        view.rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (hasMore) { //还有数据
                    if (!view.rv_recycview.canScrollVertically(1)) {//判断RecyclerView最底部
                        if (!isFree)return
                        // The page is advanced before the request. If page 3 fails, onError sets
                        // mPage back to 2, so the next bottom scroll asks for page 3 again.
                        mPage++
                        loadData(mPage,null)
                    }

                }
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads only while no response has arrived, using whatever mPage holds, which is 1 unless
        // something changed it earlier.
        if (isVisibleToUser&&mData==null){
            loadData(mPage,null)
        }
    }

    private fun loadData(page:Int,layout: SwipeRefreshLayout?){
        if (!isFree)return
        isFree=false
        showProgress("", AndriodUtils.getString(R.string.loading))
        // The page number and 3 under "pp" are packed by EncodingUtils and sent base64-encoded.
        val base64= EncodingUtils.initInstance().put("cp",page).put("pp",3).base64
        ApiUtils.request(ApiUtils.getApiInterface().mallIndex(base64),object : BaseSubscriber<MallIndexBean>(){
            override fun onError(e: Throwable?) {
                hideProgress()
                isFree=true
                if (page>1) mPage=page-1
                super.onError(e)
            }

            override fun onNext(t: MallIndexBean?) {
                hideProgress()
                isFree=true
                mData=t
                // A null or empty list ends paging and tells the adapter to show its bottom
                // marker.
                hasMore=!t?.list.isNullOrEmpty()
                mAdapter?.setBottom(!hasMore)
                // Page 1, which comes from refresh or first visibility, replaces both items and
                // banners; other pages append list items only.
                if (page==1){
                    mAdapter?.setData(t?.list,t?.banner)
                }else{
                    mAdapter?.addData(t?.list)
                }
            }
        })
    }
}
