/*
 * Shows a paged list of package income or consumption records in a RecyclerView, choosing which
 * list by the page type stored in the fragment arguments. The first page loads when the fragment
 * becomes visible while no data has arrived yet. Later pages load when scrolling reaches the
 * bottom, and refresh starts again from page one. Requests go through loadData, which uses isFree
 * so only one runs at a time; each result is merged into mData and handed to the nested adapter.
 */
package com.caldavel.shop.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.PackageDetailBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils

import kotlinx.android.synthetic.main.fragment_search_resault.view.*

class PackageDetailFragment : BaseFragment() {
    private var layoutManager: LinearLayoutManager? = null

    private var mAdapter: MyAdapter? = null

    // Stays null until the first successful response, which is how setUserVisibleHint tells that
    // the first load is still needed.
    private var mData: List<PackageDetailBean.IncomeBean>? = null

    // Notified only for responses where mPage is 1, that is, the first load and each refresh.
    var mListener: OnLoadedListener? = null
    interface OnLoadedListener {
        fun onLoaded(bean: PackageDetailBean?)
    }

    // PAGE_GET makes onNext read income, any other value reads consume; it is also sent as the
    // request's type field.
    private var type: Int = 0

    // False while a request is in flight and set back to true in both onNext and onError, so
    // callers that find it false simply skip loading.
    internal var isFree = true
    // Becomes false once a page returns fewer than 10 items, which stops scroll paging until
    // refresh sets it again.
    private var hasMore = true
    internal var mPage = 1
    override fun getScrollableView(): View? {
        return view.rv_recycview
    }

    override fun getResId(): Int = R.layout.fragment_search_resault

    override fun initData(savedInstanceState: Bundle?) {
        val bundle = arguments
        if (null != bundle) {
            type = bundle.getInt(TYPE_PAGE)

            layoutManager = LinearLayoutManager(context)
            view.rv_recycview.layoutManager = layoutManager
            mAdapter = MyAdapter(mContext, type)
            view.rv_recycview.adapter = mAdapter
            view.rv_recycview.setBackgroundColor(resources.getColor(R.color.line))
            view.rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    // load the next page once the list can no longer scroll down
                    if (!hasMore || view.rv_recycview.canScrollVertically(1)) {
                        return
                    }
                    // mPage is increased only after this check, so loadData cannot return early
                    // and leave the page number skipped.
                    if (!isFree){
                        return
                    }
                    mPage++
                    loadData(mPage)
                }
            })
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && mData == null) {
            type = arguments!!.getInt(TYPE_PAGE)
            loadData(1)
        }
    }

    override fun refresh() {
        if (!isFree) return
        mPage = 1
        hasMore = true
        loadData(1)
    }

    private fun loadData(page: Int) {
        if (!isFree) return
        isFree = false
        // The page goes out as cp and 10 as pp; the same 10 is the full-page threshold used in
        // onNext.
        val bean = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("cp", page)
                .put("pp", 10).put("type", type).params2Json())
        ApiUtils.request(ApiUtils.getApiInterface().packageDetail(bean.AESdata, bean.id, bean.timestamp,
                bean.sign), object : BaseSubscriber<PackageDetailBean>() {
            override fun onError(e: Throwable) {
                hideProgress()
                isFree = true
                // Rolls the page back so the next scroll retries it; a failed page 3 leaves mPage
                // at 2, and the following scroll asks for 3 again.
                if (page > 1) mPage = page - 1
                super.onError(e)
            }

            override fun onNext(t: PackageDetailBean?) {
                val list = if (type == PAGE_GET) t?.income else t?.consume
                // A null list or one with 7 items gives false, while exactly 10 gives true.
                hasMore = null != list && list.size >= 10
                if (mPage == 1){
                    mListener?.onLoaded(t)
                }
                hideProgress()
                isFree = true
                mData = AndriodUtils.ctlData(mData, list, mPage)
                mAdapter?.setData(mData)
            }
        })
    }

    class MyAdapter(private var mContext: Context?, private var type: Int) : RecyclerView.Adapter<MyAdapter.Holder>() {

        var mData: List<PackageDetailBean.IncomeBean>? = null

        fun setData(data: List<PackageDetailBean.IncomeBean>?) {
            mData = data
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
            val view = View.inflate(mContext, R.layout.item_golb, null)
            return MyAdapter.Holder(view)
        }

        override fun getItemCount(): Int {
            return mData?.size ?: 0
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bean = mData?.get(position)
            holder.title?.text = getTypeText(bean?.type)
            // The time value is multiplied by 1000 before formatting, so 1500 becomes 1500000.
            holder.date?.text = AndriodUtils.getFormatTime(bean!!.time * 1000L)
            // PAGE_USED lists get a minus sign and every other type a plus, so an amount of 5
            // shows as -5 or +5.
            val text = (if (type == PAGE_USED) "-" else "+") + "${bean!!.amount}"
            holder.count?.text = text
        }

        fun getTypeText(type: Int?): String {
            // Only type 1 gets the first label; any other value, null included, gets the second.
            return if (type == 1) "好友助力" else "限量抢购"
        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var title: TextView? = itemView.findViewById(R.id.tv_title)
            var date: TextView? = itemView.findViewById(R.id.tv_date)
            var count: TextView? = itemView.findViewById(R.id.tv_add)
        }

        fun onDestroy() {
            mContext = null
        }
    }

    companion object {
        val TYPE_PAGE = "TYPE_MENU"
        val PAGE_GET = 1
        val PAGE_USED = 2
    }


}
