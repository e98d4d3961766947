/*
 * Shows the signed-in user's collected goods in a three-column grid, loading ten items per request
 * and showing a recommendations panel when the list is empty. initData wires up pull-to-refresh
 * and a bottom-of-list scroll listener, and both call loadData. loadData uses isFree so that only
 * one request runs at a time, and stops paging through hasMore. Adapter callbacks keep checkGids
 * in step with the ticked items. deleteCollect sends those gids after a confirmation dialog and
 * then reloads from page one, while the two tabs switch isAll on the adapter.
 */
package com.caldavel.shop.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.activity.MyCollectActivity
import com.caldavel.shop.adapter.GoodsCollectAdapter
import com.caldavel.shop.base.BaseFragment
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.CollectBean
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.holder.RecmHolder
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.utils.showHintDialog

/**
 * 商品收藏列表
 *
 */
class GoodsCollectFragment : BaseFragment(), View.OnClickListener {
    override fun getResId(): Int {
        return R.layout.fragment_goods_collect
    }

    /**
     * 是否在编辑状态
     */
    var isEdit = false
        set(value) {
            // Passes the flag to the adapter and shows the delete bar only in edit mode; the
            // view!! means this throws if set while the fragment has no view.
            field = value

            mAdapter?.isEdit = value
            val llCollectDelete = view!!.findViewById<LinearLayout>(R.id.ll_collect_delete)
            llCollectDelete?.visibility = if (value) View.VISIBLE else View.GONE
        }
    private var layoutManager: GridLayoutManager? = null
    private var mAdapter: GoodsCollectAdapter? = null
    private var mData: MutableList<CollectBean.ListBean>? = null
    private var recomData: RecommendBean? = null
    /**
     * Turns false once a page returns fewer than ten items or a request fails; only a
     * pull-to-refresh turns it back on.
     */
    private var hasMore = true
    /**
     * False while a mycollect request is in flight; loadData and both listeners check it so
     * requests never overlap.
     */
    private var isFree = true
    /**
     * One-based page number, sent as cp and also passed to ctlData when a response arrives.
     */
    var mPage = 1
    private var isAll = true
    /**
     * Gids of ticked items in tick order; cleared only after a successful batch delete.
     */
    private var checkGids: ArrayList<String> = ArrayList()
    override fun initData(savedInstanceState: Bundle?) {
        mAdapter = GoodsCollectAdapter(mContext!!)
        mAdapter!!.setEmptyDesc(getString(R.string.empty_collect))
        layoutManager = GridLayoutManager(mContext, 3)
        view!!.findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_recycview).adapter = mAdapter
        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener {
            // A refresh during a running request only stops the spinner and leaves that request to
            // finish.
            if (!isFree) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                return@setOnRefreshListener
            }
            //重新加载第一页
            mPage = 1
            hasMore = true
            loadData(mPage)
        }
        view!!.findViewById<RecyclerView>(R.id.rv_recycview).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //滑动到底部时加载下一页
                if (layoutManager!!.itemCount - recyclerView.childCount
                        <= layoutManager!!.findFirstVisibleItemPosition()) {
                    // A null mData means no page has arrived yet, so paging waits for the first
                    // response.
                    if (mData == null || !hasMore) {
                        return
                    }
                    if (!isFree) return
                    mPage++
                    loadData(mPage)
                }
            }
        })
        //初始化删除状态
        deleteBtnEnabled(false)
        // The delete bar stays hidden until isEdit is set, and the first tab starts selected to
        // match isAll = true.
        view!!.findViewById<LinearLayout>(R.id.ll_collect_delete).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_collect_all).isSelected = true
        initEvent()
        loadData(mPage)
    }

    private fun initEvent() {
        view!!.findViewById<LinearLayout>(R.id.ll_collect_delete).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_collect_all).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_collect_valid).setOnClickListener(this)
        mAdapter?.mItemListener = (object : GoodsCollectAdapter.OnItemListener {

            override fun onCheck(bean: CollectBean.ListBean) {
                // The adapter flips isCheck before this callback, so the flag says whether to add
                // or drop the gid.
                if (bean.isCheck) {
                    checkGids.add(bean.gid)
                } else {
                    checkGids.remove(bean.gid)
                }

                // The label shows the count, e.g. three ticked items give "删除(3)", and the bar is
                // enabled only while at least one gid is held.
                view!!.findViewById<TextView>(R.id.tv_collect_delete)?.text = "删除(${checkGids.size})"
                deleteBtnEnabled(checkGids.isNotEmpty())
            }

            override fun onClick(bean: CollectBean.ListBean) {
                val gid = bean.gid
                startActivity(ActionDetailsActivity.newIntent(mContext!!, gid))
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_collect_delete -> {
                deleteCollect(checkGids)
            }
            R.id.tv_collect_all -> {
                typeSwitch(true)
            }
            R.id.tv_collect_valid -> {
                typeSwitch(false)
            }
        }
    }

    private fun typeSwitch(isAll: Boolean) {
        // Runs only when the second tab is tapped while it is already active; on that tab its
        // label reads "清空", so a second tap clears the list instead of switching.
        if (this.isAll == isAll && !isAll) {
            //再次点击“清空”时删除列表中的商品
            deleteCollect(mAdapter?.getValidGids())
            return
        }
        if (this.isAll == isAll) {
            return
        }
        this.isAll = isAll
        view!!.findViewById<TextView>(R.id.tv_collect_all).isSelected = this.isAll
        view!!.findViewById<TextView>(R.id.tv_collect_valid).isSelected = !this.isAll
        view!!.findViewById<TextView>(R.id.tv_collect_valid).text = if (this.isAll) "已失效" else "清空"
        mAdapter?.isAll = isAll
    }

    private fun deleteCollect(checkGids: List<String>?) {
        // A null list, which happens when the adapter is null, shows no dialog at all.
        if (checkGids == null) {
            return
        }
        // The batch request is sent only from the dialog's confirm listener.
        showHintDialog(mContext!!, "确定要删除它们吗?", View.OnClickListener {
            val params = PostIdRequestDataUtils.getInstance(
                EncodingUtils.initInstance()
                    .put("gid", checkGids)
                    .params2Json())

            ApiUtils.request(
                ApiUtils.getApiInterface().batchCancelCollect(
                    params.AESdata, params.id,
                    params.timestamp, params.sign
                ),
                object : BaseSubscriber<String>() {
                    override fun onNext(t: String?) {
                        // Deletion shifts the remaining items, so the list reloads from page one
                        // and the selection count resets to zero.
                        mPage = 1
                        this@GoodsCollectFragment.checkGids.clear()
                        view!!.findViewById<TextView>(R.id.tv_collect_delete)?.text = "删除(0)"
                        deleteBtnEnabled(false)
                        ToastManager.showShort(mContext, "删除成功")
                        loadData(mPage)
                    }
                }
            )
        }
        )
    }

    /**
     * Keeps the bar's colour and the enabled state of the bar, icon and text in step.
     */
    private fun deleteBtnEnabled(enable: Boolean) {
        view!!.findViewById<LinearLayout>(R.id.ll_collect_delete)
                .setBackgroundResource(if (enable) R.color.color_ff5a81 else R.color.color_e5e5e5)
        view!!.findViewById<LinearLayout>(R.id.ll_collect_delete).isEnabled = enable
        view!!.findViewById<ImageView>(R.id.iv_collect_delete).isEnabled = enable
        view!!.findViewById<TextView>(R.id.tv_collect_delete).isEnabled = enable
    }

    fun loadData(page: Int) {
        if (!isFree) return
        // When no user is logged in, nothing loads and isFree stays true.
        if (!UserDataManager.getInstance().isLogin) {
            return
        }
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh) == null) {
            return
        }
        isFree = false
        // cp carries the page and pp the page size of 10, the same value the hasMore check
        // compares against.
        val params = PostIdRequestDataUtils.getInstance(
                EncodingUtils.initInstance()
                        .put("cp", page)
                        .put("pp", 10)
                        .params2Json())
        ApiUtils.request(
            ApiUtils.getApiInterface().mycollect(params.AESdata, params.id, params.timestamp, params.sign),
            object : BaseSubscriber<CollectBean>() {
                override fun onError(e: Throwable) {
                    isFree = true
                    // After a failure, paging stops until a refresh, and the adapter is cleared so
                    // the empty panel appears.
                    hasMore = false
                    // The response can arrive after the view is destroyed, so the flags are reset
                    // before this check.
                    if (view == null) return
                    view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)?.isRefreshing = false
                    mAdapter?.setData(null)
                    setEmpty(true)
                }

                override fun onNext(bean: CollectBean?) {
                    // A full page of 10 keeps paging on; 7 items end it. A last page of exactly 10
                    // costs one more request that returns fewer.
                    hasMore = bean != null && bean.list != null && bean.list.size >= 10
                    isFree = true
                    if (view == null) return
                    if (view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh) != null) {
                        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                    }
                    // ctlData receives the field mPage, not this request's page argument, to merge
                    // the new items with mData.
                    mData = AndriodUtils.ctlData(mData, bean?.list, mPage)
                    setEmpty(mData == null || mData!!.isEmpty())
                    mAdapter?.setData(mData)
                }
            }
        )
    }

    /**
     * Swaps the refreshable list for the scroll view holding recommendations, and loads those
     * recommendations each time the list turns out empty.
     */
    private fun setEmpty(isEmpty: Boolean) {
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh) == null) {
            return
        }
        if (isEmpty) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).visibility = View.GONE
            view!!.findViewById<ScrollView>(R.id.sv_view).visibility = View.VISIBLE
            loadXgGoods()
        } else {
            view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).visibility = View.VISIBLE
            view!!.findViewById<ScrollView>(R.id.sv_view).visibility = View.GONE
        }
    }

    private fun loadXgGoods() {
        // Once a fetch succeeds, the result is reused; a failed fetch is only printed, so the next
        // empty state tries again.
        if (recomData != null) {
            initRecom()
        } else {
            ApiUtils.request(
                ApiUtils.getApiInterface().recommend(),
                object : BaseSubscriber<RecommendBean?>() {
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(recommendBean: RecommendBean?) {
                        recomData = recommendBean
                        initRecom()
                    }
                })
        }
    }

    private fun initRecom() {
        // A new RecmHolder is built over the same root on every call and filled with the cached
        // recommendation list.
        val holder = RecmHolder(view!!.findViewById<LinearLayout>(R.id.ll_goods_recom_root), mContext!!)
        holder.init(mContext!!, recomData?.list)
    }

    companion object {
        /**
         * Builds an Intent that opens MyCollectActivity from the given Activity.
         */
        fun newIntent(context: Activity) :Intent{
            return Intent(context, MyCollectActivity::class.java)
        }
    }
}
