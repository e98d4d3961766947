/*
 * Shows one of several queue lists chosen by the "type" argument. Type 0 fetches qiangList ten
 * items per page. Other types fetch waitQiang fifty per page; the request is signed through
 * PostIdRequestDataUtils when the user is logged in and sent as a base64 parameter otherwise.
 * initDatas must run before loadData, because it reads the argument and sets pageCount and the
 * adapter's type. Each response is merged into mData by AndriodUtils.ctlData, filtered by optData
 * against the start of the next day, and the whole list is handed to the adapter.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.adapter.QiangListAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.QiangListBean
import com.caldavel.shop.bean.databean.QueueBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

import java.util.ArrayList
import java.util.Calendar

class QiangListFragment : BaseFragment() {
    private var mAdapter: QiangListAdapter?=null
    /**
     * Holds the merged and filtered list across pages; optData sets it to null when nothing
     * remains.
     */
    private var mData: MutableList<QueueBean>?=null
    /**
     * Read from the "type" argument. 0 means unfiltered, 1 keeps items that start before tomorrow,
     * and any other value keeps items that start tomorrow or later.
     */
    private var mType=0
    override fun initData(savedInstanceState: Bundle?) {
        initDatas()
        loadData(mPage)
    }

    private var isFree = true
    private var mPage = 1
    private var hasMore=true
    /**
     * The default of 10 is overwritten in initDatas.
     */
    private var pageCount=10
    private fun loadData(page: Int) {
        if (!isFree) return
        isFree = false
        // One subscriber serves all three request branches below.
        var obs=object : BaseSubscriber<QiangListBean?>() {
            override fun onError(e: Throwable) {
                isFree = true
                // mPage is rolled back only if it still equals the failed page; for example, a
                // failure of page 2 while mPage is 2 returns it to 1.
                if (page > 1 && mPage == page) mPage = page - 1
                view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing=false
                super.onError(e)
            }
            override fun onNext(bean: QiangListBean?) {
                isFree = true
                view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing=false
                // More pages are expected only after a full page: 10 items for type 0, 50 for
                // other types.
                hasMore = bean?.list != null && bean.list!!.size >= pageCount
                // The merge is keyed on mPage rather than on the page argument.
                mData=AndriodUtils.ctlData(mData,bean?.list,mPage)
                // Filtering runs over the whole merged list. An empty result becomes null, which
                // also stops the scroll listener from paging.
                mData=optData(mData)
                mAdapter?.setBottom(hasMore)
                mAdapter?.setData(mData)
            }
        }
        if(mType == 0){
            var params = EncodingUtils.initInstance().put("cp", page).put("pp", pageCount).put("cid", mType).base64
            ApiUtils.request(ApiUtils.getApiInterface().qiangList(params),obs)
        }else {
            if(UserDataManager.getInstance().isLogin){
                // Logged-in requests send AESdata, id, timestamp and sign built from the cp/pp
                // JSON; cid is not part of this payload.
                val requestDataUtils = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("cp", page).put("pp", pageCount).params2Json())
                ApiUtils.request(ApiUtils.getApiInterface().waitQiang(requestDataUtils.AESdata,requestDataUtils.id,requestDataUtils.timestamp,requestDataUtils.sign),obs)
            }else{
                val params = EncodingUtils.initInstance().put("cp", page).put("pp", pageCount).put("cid", mType).base64
                ApiUtils.request(ApiUtils.getApiInterface().waitQiang(params),obs)
            }
        }

    }

    override fun getResId(): Int {
        return R.layout.fragment_qiang_list
    }
    private fun optData(it:MutableList<QueueBean>?): MutableList<QueueBean>? {
        // Null or empty input yields null, not an empty list.
        if(it==null || it.isEmpty())return null
        if(mType==0){
            return it
        }
        // ct is in seconds, so queue_start_date is compared as a seconds timestamp. For example,
        // anything during today gives ct at the coming midnight, and an item starting at 08:00
        // today falls below it.
        var ct=getToday0ClokMillis(System.currentTimeMillis())/1000
        var list=ArrayList<QueueBean>()
        for (item in it){
            if(mType==1){
                // A null start date counts as 0, so such items always land in type 1.
                if((item.queue_start_date?:0)<ct){
                    list.add(item)
                }
            }else{
                if((item.queue_start_date?:0)>=ct){
                    list.add(item)
                }
            }
        }
        return list
    }
    /**
     * Returns the millisecond time of the midnight that begins the day after todayTime, in the
     * default time zone.
     */
    private fun getToday0ClokMillis(todayTime:Long):Long{
        var cal=Calendar.getInstance()
        cal.setTimeInMillis(todayTime)//将当前毫秒值设置给日历对象
        var maxNowMonthDay=cal.getMaximum(Calendar.DAY_OF_YEAR)//一年中的最大天数
        var nowMonthDay=cal.get(Calendar.DAY_OF_YEAR)//今天是一年中的第几天
        var nowYear=cal.get(Calendar.YEAR)
        // getMaximum gives the largest day-of-year any year can have. When today equals it, the
        // result is January 1 of the next year; otherwise the day-of-year is set to tomorrow, and
        // the default lenient Calendar rolls an overflow into the next year.
        if(nowMonthDay==maxNowMonthDay){
            // Clearing leaves every other field at its start, so only the year and day remain and
            // the time is midnight.
            cal.clear()//将日历表清空
            cal.set(Calendar.YEAR,nowYear+1)//重新设置日历表（一月一号，时分秒当面毫秒值都是0）
        }else{
            cal.clear()//将日历表清空
            cal.set(Calendar.YEAR,nowYear)//重新设置日历表（一月一号，时分秒当面毫秒值都是0）
            cal.set(Calendar.DAY_OF_YEAR,nowMonthDay+1)//设置为明天零点
        }
        return cal.getTimeInMillis()
    }
    private fun initDatas() {
         val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.rv_recycview).itemAnimator = MyDefaultItemAnimator()
        mAdapter = QiangListAdapter(mContext)
        // Throws if the fragment has no arguments; a missing "type" key reads as 0.
        mType = arguments!!.getInt("type")
        // Must be set before the first loadData so that both the request size and the hasMore
        // threshold use it.
        pageCount=if(mType>0)50 else 10
        mAdapter!!.setType(mType)
        mAdapter!!.setEmptyDesc(getString(R.string.not_data))
        view.findViewById<RecyclerView>(R.id.rv_recycview).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.rv_recycview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (!hasMore) return
                // Paging waits until the list is scrolled to the bottom and mData is non-null.
                if (!view.findViewById<RecyclerView>(R.id.rv_recycview).canScrollVertically(1) && mData != null) {
                    if (!isFree) return
                    mPage++
                    loadData(mPage)
                }
            }
        })
        view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (isFree) {
                    // Refresh reloads page 1; the spinner is stopped in onNext or onError.
                    mPage = 1
                    loadData(mPage)
                } else {
                    // While a load is running, the refresh gesture just hides the spinner.
                    view. findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing=false
                }
            }
        })
    }

}
