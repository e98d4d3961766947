/*
 * Shows a paged list of entries for one topic id, loaded ten at a time, with pull-to-refresh and
 * loading of the next page when the list reaches its bottom. The refresh listener, the scroll
 * listener and initData all call loadData. The isFree flag keeps to one request in flight, and
 * hasMore stops further paging once a page comes back short. Page 1 sets the title and replaces
 * the adapter data, and later pages append to it.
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

import butterknife.BindView

import com.caldavel.shop.R
import com.caldavel.shop.adapter.TopicAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.TopicBean
import com.caldavel.shop.bean.databean.TopicListBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.EncodingUtils

class TopicActivity : BaseActivity(),View.OnClickListener {

    companion object {
        /**
         * Packs the topic id and picture URL as extras under the keys that initData reads back.
         */
        fun newIntent(context: Activity,tid:String,picUrl:String):Intent{
            val i = Intent(context,TopicActivity::class.java)
            i.putExtra("tid",tid)
            i.putExtra("picUrl",picUrl)
            return i
        }
    }

    override fun getResId(): Int {
        return R.layout.activity_topic
    }

    private var mAdapter:TopicAdapter? = null
    private var mData:List<TopicListBean>? = null
    /**
     * True while no request is pending; loadData clears it and both response callbacks set it
     * again.
     */
    internal var isFree = true
    internal var mPage = 1
    /**
     * Becomes false once a page returns fewer than 10 items or a request fails, and only a refresh
     * sets it true again.
     */
    private var hasMore = true
    private var layoutManager: LinearLayoutManager? = null
    internal var mTid : String = ""
    private var picUrl: String? = null
    @BindView(R.id.iv_back) internal var mIvBack:ImageView? = null

    override fun initData(savedInstanceState: Bundle?) {
        mTid = intent.getStringExtra("tid")
        picUrl = intent.getStringExtra("picUrl")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        mAdapter = TopicAdapter(mContext)
        mAdapter!!.setEmptyDesc(getString(R.string.empty_info))
        layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_recycview).adapter = mAdapter
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // When idle, a refresh restarts from page 1. When busy, the spinner is dismissed
                // so it does not stay on alongside the request already running.
                if(isFree){
                    mPage = 1
                    hasMore = true
                    loadData(mPage)
                }else{
                    findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                }
            }

        })
        findViewById<RecyclerView>(R.id.rv_recycview).addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if(hasMore){
                    // canScrollVertically(1) is false once the list cannot scroll further down,
                    // meaning its last row is showing.
                    if(!findViewById<RecyclerView>(R.id.rv_recycview).canScrollVertically(1)){
                        // Checked before mPage++ so that repeated scroll events during a load do
                        // not advance the page number without a request.
                        if(!isFree)return
                        mPage++
                        loadData(mPage)
                    }
                }
            }

        })
        loadData(mPage)
    }

    private fun loadData(page: Int) {
        if(!isFree)return
        isFree = false
        if(findViewById<SwipeRefreshLayout>(R.id.srl_refresh) == null)return
        // Parameters are the page number, a page size of 10 and the topic id, the same 10 that
        // onNext uses to decide hasMore.
        val param = EncodingUtils.initInstance().put("cp",page).put("pp",10).put("tid",mTid).base64
        val api = ApiUtils.getApiInterface()
                .themeList(param)
        ApiUtils.request(api,object: BaseSubscriber<TopicBean>(){
            override fun onError(e: Throwable) {
                isFree = true
                // An error also stops paging and marks the adapter empty.
                hasMore = false
                findViewById<SwipeRefreshLayout>(R.id.srl_refresh)?.isRefreshing = false
                mAdapter?.setEmpty(true)
            }

            override fun onNext(bean: TopicBean?) {
                // For example, 10 items gives true, while 7 items or a null list gives false, so
                // scrolling stops requesting pages.
                hasMore = (bean?.list?.size ?: 0) >= 10
                isFree = true
                findViewById<SwipeRefreshLayout>(R.id.srl_refresh)?.isRefreshing = false
                if(bean == null)return
                if(page == 1){
                    findViewById<TextView>(R.id.tv_title).text = bean.name
                    // The picture URL is passed as a one-item list and becomes an empty string
                    // when the extra was absent.
                    mAdapter?.setData(bean.list,arrayListOf(picUrl ?: ""))
                }else{
                    mAdapter?.addData(bean.list)
                }
            }

        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back ->{
                finish()
            }
        }
    }
}
