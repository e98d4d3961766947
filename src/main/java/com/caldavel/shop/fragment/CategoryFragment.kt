/*
 * Shows the products of one category, taken from the "cid" argument, in a two-column staggered
 * grid, and loads them page by page. The first page loads when the fragment first becomes visible.
 * Later pages load when the grid can't scroll further down, and swipe-to-refresh starts again at
 * page one. Every path goes through loadData, which uses isFree so that only one request runs at a
 * time. Its callbacks update mPage, hasMore and mData before handing the list to the adapter.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.adapter.MallCategoryAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.bean.databean.ShopsSearchBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

class CategoryFragment : BaseFragment() {
    private var mAdapter: MallCategoryAdapter? = null
    private var mData: List<MallBean.ListBean>? = null
    /**
     * True while no request is running; loadData clears it before sending, both response callbacks
     * set it back, and each entry point checks it first.
     */
    internal var isFree = true
    /**
     * Becomes false once a page returns fewer than ten items, which stops the scroll listener
     * until refresh sets it again.
     */
    private var hasMore = true
    private var cid: String? = null
    private var isTop: Boolean = false
    private var layoutManager: StaggeredGridLayoutManager? = null
    private var mMoreListener: LoadMoreListener? = null
    /**
     * Page last requested, starting at 1; the scroll listener advances it and onError steps it
     * back.
     */
    internal var mPage = 1

    override fun getResId(): Int
        = R.layout.fragment_category

    interface LoadMoreListener {
        fun loadMore(position: Int)
    }

    override fun getScrollableView(): View? {
        return view.findViewById<RecyclerView>(R.id.rv_recycview)
    }

    override fun onDestroyView() {
        Log.w(TAG, "onDestroyView +" + cid!!)
        super.onDestroyView()
    }

    fun setMoreListener(moreListener: LoadMoreListener) {
        mMoreListener = moreListener
    }

    override fun initData(savedInstanceState: Bundle?) {
        initParams()
        // While a request is running, the swipe is dismissed at once instead of starting a second
        // load.
        view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            if (isFree) {
                refresh(view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh))
            } else {
                view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
            }
        }
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        view.findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.rv_recycview).itemAnimator = MyDefaultItemAnimator()
        mAdapter = MallCategoryAdapter(mContext,layoutManager!!)
        mAdapter!!.setEmptyDesc(getString(R.string.not_data))
        mAdapter!!.setOnitemClickListener(object : MallCategoryAdapter.onItemClockListener {
            override fun onItemclick(view: View, bean: MallBean.ListBean) {
                startActivity(ActionDetailsActivity.newIntent(mContext, bean.id!!))
            }
        })
        view.findViewById<RecyclerView>(R.id.rv_recycview).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.rv_recycview).setBackgroundColor(resources.getColor(R.color.line))
        view.findViewById<RecyclerView>(R.id.rv_recycview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // load the next page once the first has come back and the list can't scroll further down
                if (hasMore && mData != null) {
                    if (!view.findViewById<RecyclerView>(R.id.rv_recycview).canScrollVertically(1)) {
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

    private fun initParams() {
        // Also called from setUserVisibleHint and loadData, so cid and isTop are set whichever of
        // these runs first.
        cid = arguments.getString("cid")
        isTop = arguments.getBoolean("isTop")
    }

    override fun refresh(layout: SwipeRefreshLayout) {
        if (!isFree) {
            return
        }
        // Paging starts over from the first page.
        mPage = 1
        hasMore = true
        loadData(mPage, layout)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The first visible time with no data starts the first load; later visits only re-push
            // the held list to the adapter.
            if (mData == null) {
                initParams()
                loadData(mPage, null)
            } else if (mAdapter != null) {
                mAdapter!!.setData(mData)
            }
        }
    }

    private fun loadData(page: Int, refreshLayout: SwipeRefreshLayout?) {
        if (!isFree) {
            return
        }
        isFree = false
        if (TextUtils.isEmpty(cid)) {
            initParams()
        }
        // "cp" is the page, "pp" the page size of 10 and "cid" the category; searchGoods receives
        // the builder's base64 form.
        val builder = EncodingUtils.initInstance()
                .put("cp", page)
                .put("pp", 10)
                .put("cid", cid)
        if (isTop) {
            builder.put("p_cid", 1)
        }
        val base64 = builder.base64
        ApiUtils.request(ApiUtils.getApiInterface().searchGoods(base64), object : BaseSubscriber<ShopsSearchBean>() {
            override fun onError(t: Throwable) {
                hideProgress()
                // Undo the scroll listener's advance: a failed page 3 leaves mPage at 2, so the
                // next scroll asks for page 3 again.
                if (page > 1) {
                    mPage = page - 1
                }
                isFree = true
                super.onError(t)
                refreshLayout?.isRefreshing = false
            }

            override fun onNext(bean: ShopsSearchBean?) {

                refreshLayout?.isRefreshing = false
                // A full page means more may follow: 10 items keep hasMore true, while 7 set it
                // false and put the adapter in its bottom state.
                hasMore = bean != null && bean.list != null && bean.list.size >= 10
                hideProgress()
                isFree = true
                // mData becomes whatever AndriodUtils.ctlData returns from the held list, the new
                // items and mPage.
                mData = AndriodUtils.ctlData(mData, bean?.list, mPage)
                mAdapter?.setBottom(!hasMore)
                mAdapter?.setData(mData)
            }
        })
    }

   }
