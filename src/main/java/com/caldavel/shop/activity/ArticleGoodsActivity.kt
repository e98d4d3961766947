/*
 * Shows a paged, pull-to-refresh list of goods tied to the article id passed in the launching
 * intent, plus a recommendation block fetched once on start. Refresh and scroll both go through
 * loadData, which encodes the page, a page size of 10 and the id, then hands the merged rows to
 * the adapter. isFree is the shared busy flag: it is cleared before a request and set again in
 * both callbacks, so a second page request is refused while one is running. hasMore stops scroll
 * paging after a short or failed page.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.adapter.ArticleGoodsAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.ArticleGoodsListBean
import com.caldavel.shop.bean.databean.ArticleGoodsResqBean
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils

import kotlinx.android.synthetic.main.activity_article_goods.*

class ArticleGoodsActivity : BaseActivity() {
    private var mAdapter: ArticleGoodsAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    // Rows gathered across pages; it stays null until the first reply, and scroll paging is held
    // off until then.
    private var mData: MutableList<ArticleGoodsListBean>? = null

    private var hasMore = true
    internal var isFree = true
    internal var mPage = 1
    private var mAid = ""

    companion object {
        private const val ART_ID = "id"

        /**
         * The article id travels under the ART_ID key and is read back in initData, where it is
         * sent with every page request.
         */
        fun newIntent(context: Activity, aid: String): Intent {
            val intent = Intent(context, ArticleGoodsActivity::class.java)
            intent.putExtra(ART_ID, aid)
            return intent
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        mAid = intent.getStringExtra(ART_ID)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "相关商品"

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }

        })

        mAdapter = ArticleGoodsAdapter(mContext)
        mAdapter!!.setEmptyDesc(getString(R.string.empty_goods))
        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_recycview.layoutManager = layoutManager
        rv_recycview.adapter = mAdapter

        srl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh during a running request is dropped and the spinner just stopped, so
                // page 1 never races the page already in flight.
                if (isFree) {
                    mPage = 1
                    hasMore = true
                    loadData(mPage)
                } else {
                    srl_refresh.isRefreshing = false
                }
            }
        })

        rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // itemCount minus childCount is the position from which the remaining items fit on
                // screen, so reaching it means the list end is showing. E.g. 10 items, 4 attached
                // views, first visible 6: 6 <= 6, so the next page is requested.
                val lastVisibleItem =
                        layoutManager!!.itemCount - recyclerView!!.childCount
                if (lastVisibleItem <= layoutManager!!.findFirstVisibleItemPosition()) {
                    if (mData == null || !hasMore) {
                        return
                    }
                    if (!isFree) {
                        return
                    }
                    // The counter moves forward before the request, and loadData is given the new
                    // value.
                    mPage += 1
                    loadData(mPage)
                }
            }
        })
        loadData(mPage)
        loadXgGoods()
    }

    private fun loadData(page: Int) {
        if (!isFree) return
        isFree = false
        if (srl_refresh == null) return

        val requestData = EncodingUtils.initInstance()
                .put("cp", page)
                .put("pp", 10)
                .put(ART_ID, mAid)
                .base64
        ApiUtils.request(
                ApiUtils.getApiInterface().articleGoods(requestData),
                object : BaseSubscriber<ArticleGoodsResqBean?>() {

                    override fun onNext(bean: ArticleGoodsResqBean?) {
                        // A full page of 10 means more may follow; 7 rows or a null list ends
                        // scroll paging until a refresh sets hasMore again.
                        hasMore = bean?.list != null && bean.list.size >= 10
                        isFree = true
                        if (srl_refresh != null) srl_refresh.isRefreshing = false
                        // mPage is passed here, which matches the requested page because every
                        // caller passes mPage.
                        mData = AndriodUtils.ctlData(
                                mData, bean?.list, mPage)
                        if (mAdapter != null) mAdapter!!.setData(mData)
                    }

                    override fun onError(e: Throwable) {
                        isFree = true
                        // A failed page turns scroll paging off until a pull-to-refresh; the
                        // adapter is given back the rows it already had.
                        hasMore = false
                        if (srl_refresh != null) srl_refresh.isRefreshing = false
                        if (mAdapter != null) mAdapter!!.setData(mData)
                    }
                })
    }

    // Runs apart from paging and isFree; the reply, or null on failure, goes to the adapter's
    // recmBean.
    private fun loadXgGoods() {
        ApiUtils.request(ApiUtils.getApiInterface().recommend(), object : BaseSubscriber<RecommendBean>() {
            override fun onNext(recommendBean: RecommendBean?) {
                if (mAdapter != null) mAdapter!!.recmBean = recommendBean
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                if (mAdapter != null) mAdapter!!.recmBean = null
            }
        })
    }

    override fun getResId(): Int {
        return R.layout.activity_article_goods
    }

}
