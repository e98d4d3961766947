/*
 * Shows a paged list of the user's articles of one type, chosen by PARAM_TYPE, and lets the user
 * cancel each entry. initData wires up the adapter, pull-to-refresh and a scroll listener, and all
 * of them call into loadData, which requests pages of 10. The isFree flag is shared as a busy
 * lock. loadData and cancelCollect return early while it is false, and every callback sets it back
 * to true, so only one of the requests they make runs at a time.
 */
package com.caldavel.shop.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.caldavel.shop.R
import com.caldavel.shop.adapter.ArticleCollectAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.ArticleMyCollectBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager
import kotlinx.android.synthetic.main.fragment_collect.view.*

class ArticleCollectFragment : BaseFragment() {

    // Holds the rows of all pages loaded so far and stays null until the first response. The
    // scroll listener loads no further page while it is null.
    private var mData: MutableList<ArticleMyCollectBean.ListBean>? = null
    private var mAdapter: ArticleCollectAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    // Cleared when a page brings fewer than 10 rows or fails. Only pull-to-refresh sets it again.
    private var hasMore = true
    /*是否空闲*/
    internal var isFree = true
    // A 1-based page number sent as "cp". The scroll listener raises it before loading, and
    // refresh resets it to 1.
    internal var mPage = 1
    private var mType = 0

    private fun initParams() {
        // If PARAM_TYPE is absent, getInt gives 0, which is not TYPE_COLLECT, so cancelling goes
        // through like.
        mType = arguments.getInt(PARAM_TYPE)
    }

    override fun getResId(): Int = R.layout.fragment_collect

    override fun initData(savedInstanceState: Bundle?) {
        initParams()
        mAdapter = ArticleCollectAdapter(mContext)
        mAdapter!!.setEmptyDesc("还没有内容")
        mAdapter!!.setEmptyImgResId(R.drawable.icon_art_collect_empty)
        mAdapter!!.setCancelListener(object : ArticleCollectAdapter.OnCancelListener {
            override fun onCancel(bean: ArticleMyCollectBean.ListBean) {
                cancelCollect(bean)
            }
        })

        layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        view.rv_recycview.layoutManager = layoutManager
        view.rv_recycview.adapter = mAdapter

        // 下拉刷新
        view.srl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh while busy only stops the spinner, so a second request is never
                // started.
                if (isFree) {
                    mPage = 1
                    hasMore = true
                    loadData(mPage)
                } else {
                    view.srl_refresh.isRefreshing = false
                }
            }
        })

        view.rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

                val totalItemCount = layoutManager!!.itemCount
                val childCount = recyclerView!!.childCount
                val firstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()
                // Loads more when the last row is attached. For example, with 30 rows, 8 children
                // and the first visible row at 22, 30 - 8 = 22 <= 22, so page 2 is requested.
                if (totalItemCount - childCount <= firstVisibleItemPosition) {

                    if (mData != null && hasMore) {
                        if (!isFree)
                            return
                        mPage++
                        loadData(mPage)
                    }
                }

            }
        })

        loadData(mPage)
    }

    private fun cancelCollect(bean: ArticleMyCollectBean.ListBean) {
        // Shares isFree with loadData, so a cancel never runs during a page load.
        if (!isFree) return
        isFree = false
        showProgress("", getString(R.string.loading))
        val listener = object : ApiUtils.OnCollectListener {
            override fun collect(i: Int, s: String?) {
                isFree = true
                hideProgress()
                ToastManager.showShort(mContext, s)
                // The bean is removed locally whatever code i the listener gets, and the message s
                // is shown as it arrives.
                mData?.remove(bean)
                mAdapter?.setEmpty(mData == null || mData!!.isEmpty())
            }
        }

        // TYPE_COLLECT cancels through collect with 2 and the article id, and every other type
        // cancels through like.
        if (mType == TYPE_COLLECT) {
            ApiUtils.collect(mContext, 2, bean.aid, listener)
        } else {
            ApiUtils.like(mContext, bean.aid, listener)
        }
    }

    private fun loadData(page: Int) {
        if (!isFree) return
        // A guest sends nothing and leaves isFree as it is, so a load after login still runs.
        if (!UserDataManager.getInstance().isLogin) {
            view.srl_refresh?.isRefreshing = false
            return
        }
        // Set before the request. Both onError and onNext reset it.
        isFree = false
        val postIdRequestDataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("cp", page).put("pp", 10).put("type", mType)
                .params2Json())

        ApiUtils.request(ApiUtils.getApiInterface()
                .articleMyCollect(postIdRequestDataUtils.AESdata, postIdRequestDataUtils.id, postIdRequestDataUtils.timestamp, postIdRequestDataUtils.sign)
                , object : BaseSubscriber<ArticleMyCollectBean?>() {
            override fun onError(e: Throwable) {
                isFree = true
                hasMore = false
                view.srl_refresh?.isRefreshing = false
                mAdapter?.setEmpty(true)
                // Marks the list empty even when earlier pages are still held in mData.
                setEmpty(true)
            }

            override fun onNext(bean: ArticleMyCollectBean?) {
                // A full page of 10 means another page may follow. For example, 7 rows set hasMore
                // to false, which stops scroll paging.
                hasMore = bean?.list != null && bean!!.list!!.size >= 10
                isFree = true
                view.srl_refresh?.isRefreshing = false
                // Gives ctlData the new rows together with mPage, and the adapter then shows the
                // result.
                mData = AndriodUtils.ctlData(mData, bean?.list, mPage)
                setEmpty(mData == null || mData!!.isEmpty())
                mAdapter?.setData(mData)
            }
        })
    }

    private fun setEmpty(isEmpty: Boolean) {
        // The layout lookup can yield null, so the background is only changed when the view
        // exists.
        if (view.srl_refresh == null) return
        if (isEmpty) {
            view.srl_refresh.setBackgroundColor(resources.getColor(R.color.def_background))
        } else {
            view.srl_refresh.setBackgroundColor(Color.WHITE)
        }
    }

    companion object {
        const val PARAM_TYPE = "PARAM_TYPE"
        /**
         * These values are sent as the "type" parameter of the request.
         */
        const val TYPE_COLLECT = 1
        const val TYPE_666 = 2
    }
}
