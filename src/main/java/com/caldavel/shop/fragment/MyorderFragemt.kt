/*
 * Shows one tab of the user's orders in a RecyclerView with pull-to-refresh and paging on scroll,
 * and turns the adapter's order actions into signed server requests. The tab kind comes from the
 * PARAM_TYPE argument: types 0 and 2 use the all-orders endpoint, with type 2 keeping only orders
 * whose bill_status is 8 or 12, while every other type queries the order endpoint with a status
 * chosen by getStatus. Every request puts its fields into EncodingUtils, converts them to JSON and
 * passes the AESdata, id, timestamp and sign from PostIdRequestDataUtils to ApiUtils. All list
 * loads go through loadData, which clears isFree until its subscriber answers, so refresh, swipe,
 * visibility and scroll paging cannot start a second list request while one is pending. Delete,
 * cancel and sign-for reload page 1 on success, and invoicing goes through a host-supplied
 * OnInvoiceCallBack before anything is posted.
 */
package com.caldavel.shop.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.caldavel.shop.GlobalContext
import com.caldavel.shop.R
import com.caldavel.shop.adapter.MyOrderAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.InvoiceBean
import com.caldavel.shop.bean.databean.OrderBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.network.ErrorInfo
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager

import org.json.JSONException
import org.json.JSONObject

class MyorderFragemt : BaseFragment() {
    /**
     * Stays -1 until read from the PARAM_TYPE argument, either in initData or in
     * setUserVisibleHint, whichever runs first.
     */
    private var type = -1
    private var layoutManager: LinearLayoutManager? = null
    private var mAdapter: MyOrderAdapter? = null
    /**
     * Rows accumulated across pages. It is null until the first successful load, and scroll paging
     * does nothing while it is null.
     */
    private var mData: List<OrderBean.ListBean>? = null
    var mGid: String? = null
    /**
     * True while no list request is pending. loadData clears it, and both of its subscriber
     * callbacks set it back.
     */
    internal var isFree = true
    private var hasMore = true
    private val RESULT_INVOICE = "RESULT_INVOICE"
    var mInvoiceListener: OnInvoiceCallBack? = null
    /**
     * Page last requested. A scroll load increments it first, and a failed load undoes that.
     */
    internal var mPage = 1
    /**
     * Sent as perPage and compared with the result size to decide hasMore. loadData sets it to 100
     * for type 2 and to 10 for type 0, and other types keep 10.
     */
    private var pageCount = 10

    /**
     * Used only for types other than 0 and 2. It maps type 3 to 4, 4 to 2 and 5 to 3, and any
     * other type, such as 1, gets 1.
     */
    private fun getStatus(): Int {
        when (type) {
            3 -> return 4
            4 -> return 2
            5 -> return 3
            else -> return 1
        }
    }

    override fun getScrollableView(): View? {
        return view!!.findViewById<RecyclerView>(R.id.rv_recycview)
    }


    override fun getResId(): Int {
        return R.layout.fragemt_bao_rule
    }

    override fun initData(savedInstanceState: Bundle?) {
        layoutManager = LinearLayoutManager(getContext())
        val recycler = view!!.findViewById<RecyclerView>(R.id.rv_recycview)
        recycler.setLayoutManager(layoutManager)
        // getInt returns 0 when the key is absent, which selects the all-orders branch. A fragment
        // with no arguments at all throws here.
        type = arguments!!.getInt("PARAM_TYPE")
        mAdapter = MyOrderAdapter(type, mContext)
        mAdapter!!.setManager(childFragmentManager)
        mAdapter!!.emptyDesc = getString(R.string.empty_order)
        mAdapter!!.setEventListener(object : MyOrderAdapter.OnEventListener {
            override fun refresh() {
                this@MyorderFragemt.refresh()
            }

            // Remembers gid and lets the host collect invoice details. The host's answer is posted
            // through generInvoice with this billno, and nothing happens when no host listener is
            // set.
            override fun invoice(gid: String, billno: String?) {
                mGid = gid
                if (mInvoiceListener != null) {
                    mInvoiceListener!!.invoiceCallBack(gid, object : OnInvoiceListener {
                        override fun invoice(bean: InvoiceBean) {
                            generInvoice(bean, billno)
                        }
                    })
                }
            }

            override fun deleteOrder(billno: String?, id: String?) {
                this@MyorderFragemt.deleteOrder(billno, id)
            }

            override fun cancelOrder(billno: String?, id: String?, reason: String) {
                this@MyorderFragemt.cancelOrder(billno, id, reason)
            }

            override fun signFor(billno: String?) {
                confirmreceipt(billno)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.rv_recycview)
                .adapter = mAdapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
                .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        // While a load is pending, the swipe indicator is stopped at once instead
                        // of queuing a second load.
                        if (isFree) {
                            updateData()
                        } else {
                            (view!!.findViewById<View>(R.id.srl_refresh) as SwipeRefreshLayout).isRefreshing = false
                        }
                    }
                })
        (view!!.findViewById<View>(R.id.rv_recycview) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // Fires once the last item is laid out. Example: with 20 items and 6 attached
                // children, it triggers when the first visible position reaches 14.
                if (layoutManager!!.itemCount - recyclerView!!.childCount <= layoutManager!!.findFirstVisibleItemPosition()) {
                    //到达底部
                    if (mData != null && hasMore) {
                        if (!isFree)
                            return
                        // The page number is raised before the request, and onError lowers it
                        // again so the same page is tried on the next scroll.
                        loadData(++mPage)
                    }
                }
            }
        })
    }

    override fun refresh() {
        // Only acts after initData has built the adapter and the view exists.
        if (view!!.findViewById<View>(R.id.srl_refresh) != null && mAdapter != null) {
            showProgress("", getString(R.string.loading))
            updateData()
        }
    }

    private fun updateData() {
        if (isFree) {
            // Restarts paging from page 1. It is skipped entirely while a load is pending, so a
            // refresh during paging is dropped.
            hasMore = true
            mPage = 1
            loadData(mPage)
        }
    }

    fun generInvoice(mInvoiceBean: InvoiceBean, s: String?) {
        // Invoice type 0 sends no request.
        if (mInvoiceBean.mInvoiceType == 0)
            return
        val postBean = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("billno", s)
                .put("title", mInvoiceBean.mTitle)
                .put("nsrsbh", mInvoiceBean.mNumber)
                .put("dzdh", mInvoiceBean.mContactWay)
                .put("phone", mInvoiceBean.mPhone)
                .put("yhmczh", mInvoiceBean.mBank)
                .put("email", mInvoiceBean.mEmail)
                .params2Json())
        val mBillobservable = ApiUtils.getApiInterface()
                .generInvoice(postBean.AESdata, postBean.id, postBean.timestamp, postBean.sign)
        ApiUtils.request(mBillobservable, object : BaseSubscriber<String>() {
            override fun onError(e: Throwable) {
                try {
                    val errorObj = JSONObject(e.message)
                    val errorCode = errorObj.getInt("code")
                    // The outcome is read from the error body as JSON. Code 101 or 1 shows the
                    // submitted toast and reloads, and other codes show the ErrorInfo message. A
                    // message that is not JSON is only printed.
                    if (errorCode == 101 || errorCode == 1) {
                        ToastManager.showShort(GlobalContext.getContext(), "开票申请已提交!")
                        this@MyorderFragemt.refresh()
                    } else {
                        ToastManager.showShort(GlobalContext.getContext(), ErrorInfo.getMessage(errorCode))
                    }
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }

            }
        })
    }

    fun confirmreceipt(billno: String?) {
        val postBean = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                .put("billno", billno)
                .params2Json())
        val mBillobservable = ApiUtils.getApiInterface()
                .confirmreceipt(postBean.AESdata, postBean.id, postBean.timestamp, postBean.sign)
        ApiUtils.request(mBillobservable, object : BaseSubscriber<String>() {
            // Success shows a toast and reloads the list from page 1 with updateData.
            override fun onNext(s: String?) {
                ToastManager.showShort(mContext, R.string.order_conform_goods_ed)
                updateData()
            }

        })
    }

    /**
     * 删除订单
     * @param billno
     */
    fun deleteOrder(billno: String?, id: String?) {
        val param = EncodingUtils.initInstance()
        // billno wins over id, and id is sent only when billno is empty. If both are empty,
        // neither key is sent.
        if (!TextUtils.isEmpty(billno)) {
            param.put("billno", billno)
        } else if (!TextUtils.isEmpty(id)) {
            param.put("id", id)
        }
        val dataBean = PostIdRequestDataUtils.getInstance(param.params2Json())
        val mBillobservable = ApiUtils.getApiInterface()
                .deleteOrder(dataBean.AESdata, dataBean.id, dataBean.timestamp, dataBean.sign)
        ApiUtils.request(mBillobservable, object : BaseSubscriber<String>() {
            override fun onNext(s: String?) {
                ToastManager.showShort(mContext, R.string.delete_msg_success)
                updateData()
            }
        })
    }

    /**
     * 取消订单
     * @param billno
     * @param id
     * @param reason 原因
     */
    fun cancelOrder(billno: String?, id: String?, reason: String) {
        val param = EncodingUtils.initInstance()
        // reason is always sent. The order key follows the same billno-before-id rule as
        // deleteOrder.
        param.put("reason", reason)
        if (!TextUtils.isEmpty(billno)) {
            param.put("billno", billno)
        } else if (!TextUtils.isEmpty(id)) {
            param.put("id", id)
        }
        val dataBean = PostIdRequestDataUtils.getInstance(param.params2Json())
        val mBillobservable = ApiUtils.getApiInterface()
                .cancelOrder(dataBean.AESdata, dataBean.id, dataBean.timestamp, dataBean.sign)
        ApiUtils.request(mBillobservable, object : BaseSubscriber<String>() {
            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onNext(s: String?) {
                ToastManager.showShort(mContext, R.string.cancel_order_success)
                updateData()
            }
        })
    }

    /**
     * Each time the tab becomes visible it reloads page 1, unless a load is already pending.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (type == -1) {
                type = arguments!!.getInt("PARAM_TYPE")
            }
            if (isFree) {
                updateData()
            }
        }
    }

    private fun loadData(currentPage: Int) {
        if (!isFree)
            return
        // Cleared before the request is built, so any call arriving in the meantime returns early.
        isFree = false
        val mBillResultSubscriber = object : BaseSubscriber<OrderBean>() {
            override fun onError(e: Throwable) {
                super.onError(e)
                hideProgress()
                isFree = true
                // Keeps mPage equal to the last page actually loaded. Page 1 is never lowered.
                if (mPage > 1) {
                    mPage--
                }
                // The view can be gone by the time the response arrives. isFree and the progress
                // dialog are already reset before this early return.
                if (view?.findViewById<View>(R.id.srl_refresh) == null) {
                    return
                }
                (view!!.findViewById<View>(R.id.srl_refresh) as SwipeRefreshLayout).isRefreshing = false
                // Marks the adapter empty on any load failure, including a failed later page.
                mAdapter!!.setEmpty(true)
            }

            override fun onNext(bean: OrderBean?) {
                hideProgress()
                isFree = true
                if (view?.findViewById<View>(R.id.srl_refresh) == null) {
                    return
                }
                (view!!.findViewById<View>(R.id.srl_refresh) as SwipeRefreshLayout).isRefreshing = false
                val list: List<OrderBean.ListBean>?
                when (type) {
                    0 -> list = bean?.allOrders
                    2 -> list = generWaitShareData(bean)
                    else -> list = bean?.getList()
                }
                // For type 2 the count is the number of orders the server returned, not the
                // number kept after filtering.
                val fetched = if (type == 2) bean?.allOrders else list
                // A full page means more may follow. Example: for type 2 the server returns 100
                // orders and 7 pass the filter, so hasMore is true because 100 >= 100. A null or
                // short page stops paging.
                hasMore = fetched != null && fetched.size >= pageCount
                if (bean != null && mAdapter != null) {
                    mAdapter!!.serviceTime = bean.timeS
                }
                // mPage here is the page just answered, because scroll paging raises it before
                // calling loadData.
                mData = AndriodUtils.ctlData(mData, list, mPage)
                if (mAdapter != null) {
                    mAdapter!!.setData(mData)
                }
                //回到顶部
                if (mPage == 1 && layoutManager != null) {
                    layoutManager!!.scrollToPosition(0)
                }
            }
        }
        if (type == 0 || type == 2) {
            // Type 2 pages by 100 and type 0 by 10, and the value is also kept for the hasMore
            // check.
            pageCount = if (type == 2) 100 else 10
            val postBean = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                    .put("currentPage", currentPage)
                    .put("perPage", pageCount)
                    .params2Json())
            val mMyOrderObservable = ApiUtils.getApiInterface()
                    .allorders(postBean.AESdata, postBean.id, postBean.timestamp, postBean.sign)
            ApiUtils.request(mMyOrderObservable, mBillResultSubscriber)
        } else {
            // Types other than 0 and 2 send the status from getStatus together with the paging
            // fields.
            val postBean = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance()
                    .put("currentPage", currentPage)
                    .put("perPage", pageCount)
                    .put("status", getStatus())
                    .params2Json())
            val mMyOrderObservable = ApiUtils.getApiInterface()
                    .myorder(postBean.AESdata, postBean.id, postBean.timestamp, postBean.sign)
            ApiUtils.request(mMyOrderObservable, mBillResultSubscriber)
        }
    }

    private fun generWaitShareData(beans: OrderBean?): List<OrderBean.ListBean>? {
        // Returns null when there is no bean or no allOrders. Otherwise it returns a new list,
        // possibly empty, holding the orders with bill_status 8 or 12 in server order.
        if (beans == null || beans.allOrders == null)
            return null
        val list = ArrayList<OrderBean.ListBean>()
        for (bean in beans.allOrders) {
            if (bean.bill_status == 8 ||
                    bean.bill_status == 12)
                list.add(bean)
        }
        return list
    }

    /**
     * Implemented by the host. It receives the order gid and a listener to call with a filled
     * InvoiceBean, which triggers generInvoice.
     */
    interface OnInvoiceCallBack {
        fun invoiceCallBack(gid: String, callBack: OnInvoiceListener)
    }

    /**
     * Called back by the host with the invoice details. Only a non-zero mInvoiceType leads to a
     * request.
     */
    interface OnInvoiceListener {
        fun invoice(bean: InvoiceBean)
    }
}
