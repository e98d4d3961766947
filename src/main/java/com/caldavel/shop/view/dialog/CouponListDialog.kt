/*
 * Shows a merchant's coupons in a dialog list, loads more pages as the user scrolls, and lets the
 * user claim each coupon. The caller passes the first page, the merchant id and a more-pages flag
 * through setData. onCreate builds the RecyclerView and adapter, and both paths end in initData,
 * so setData may come before or after show. Scrolling near the end calls loadData, which merges
 * the next page into mData. A claim through getCoupon records the coupon id in hasCids, so the
 * adapter redraws that row as already claimed.
 */
package com.caldavel.shop.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.MerChantCouponListBean
import com.caldavel.shop.bean.databean.MerChantCouponResqBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager

class CouponListDialog(private val mContext: Activity) : Dialog(mContext, R.style.dialog_public) {

    /**
     * Rows shown by the adapter; replaced on setData and on each loaded page, and a null list
     * counts as zero rows.
     */
    private var mData: List<MerChantCouponListBean>? = null
    /**
     * Only setData sets this; when it is false the scroll listener stops requesting pages.
     */
    private var hasMore = true
    /**
     * False while a page request is in flight, so scroll events during the wait don't start a
     * second request.
     */
    private var isFree = true
    private var mid: String? = null
    private var view: View? = null
    private var mAdapter: MyAdapter? = null
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Number of the last requested page; the setData list counts as page 1, so the first scroll
     * load asks for page 2.
     */
    private var mPage = 1
    /**
     * Ids of coupons claimed while this dialog lives, checked by hasCid on every bind.
     */
    private var hasCids = ArrayList<String>()

    /**
     * The data is kept and redrawn once the adapter exists, so this works whether or not the
     * dialog has been created yet.
     */
    fun setData(data: List<MerChantCouponListBean>?, mid: String?, hasMore: Boolean) {
        this.mData = data
        this.hasMore = hasMore
        this.mid = mid
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = View.inflate(mContext, R.layout.dialog_coupon_list, null)
        setContentView(view)
        initView()
        initData()
    }


    /**
     * Redraws only after onCreate has built the view and adapter; earlier calls from setData just
     * return, and onCreate repeats this step.
     */
    private fun initData() {
        if (view == null || mAdapter == null) {
            return
        }
        mAdapter!!.notifyDataSetChanged()
    }

    private fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        mAdapter = MyAdapter()
        mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager!!.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = mLayoutManager
        view!!.findViewById<RecyclerView>(R.id.rv_recycview).adapter = mAdapter
        // Loads the next page when the rows scrolled past plus the attached rows reach the item
        // count; for example, 10 items, 4 attached children and first visible position 6 give 10 -
        // 4 = 6 <= 6, so page 2 is requested. The item count check keeps an empty list from
        // triggering loads.
        view!!.findViewById<RecyclerView>(R.id.rv_recycview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                val totalItemCount = mLayoutManager!!.itemCount
                val lastVisibleItem = recyclerView!!.childCount
                val firstVisibleItemPosition = mLayoutManager!!.findFirstVisibleItemPosition()
                if (totalItemCount - lastVisibleItem <= firstVisibleItemPosition && totalItemCount != 0) {
                    if (!hasMore) return
                    if (!isFree) return
                    // The page number is raised before the request, and onError sets it back to
                    // one less than the requested page.
                    mPage++
                    loadData(mPage)
                }
            }
        })
    }

    /**
     * Requests one page of 10 coupons for mid, sending page, page size and merchant id through
     * EncodingUtils as a single base64 parameter.
     */
    private fun loadData(page: Int) {
        if (!isFree) return
        isFree = false
        val params = EncodingUtils.initInstance()
                .put("cp", page)
                .put("pp", 10)
                .put("mid", mid)
                .base64
        ApiUtils.request(ApiUtils.getApiInterface().merchantCoupon(params),
                object : BaseSubscriber<MerChantCouponResqBean?>() {
                    override fun onNext(bean: MerChantCouponResqBean?) {
                        isFree = true
                        // ctlData receives the old list, the new page's list and the current page
                        // number, and its result becomes the list shown.
                        mData = AndriodUtils.ctlData(mData, bean?.list, mPage)
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        isFree = true
                        // Rolls the counter back so the next scroll asks for the same page again.
                        mPage = page - 1

                    }
                })
    }


    /**
     * Claims one coupon: the cid is wrapped as JSON, PostIdRequestDataUtils turns it into data,
     * id, timestamp and sign fields, and these are sent. On success the id is stored and the row
     * redraws as claimed.
     */
    fun getCoupon(cid: String) {
        val obj = EncodingUtils.initInstance()
                .put("cid", cid).params2Json()
        val postIdRequestData = PostIdRequestDataUtils.getInstance(obj)
        ApiUtils.request(ApiUtils.getApiInterface().getCoupon(postIdRequestData.AESdata, postIdRequestData.id,
                postIdRequestData.timestamp, postIdRequestData.sign),
                object : BaseSubscriber<String>() {
                    override fun onNext(t: String?) {
                        hasCids.add(cid)
                        ToastManager.showShort(mContext, "领取成功!")
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // An error whose message equals the error_code_300 string also marks the
                        // coupon as held, but without the success toast.
                        if (TextUtils.equals(e?.message, AndriodUtils.getString(R.string.error_code_300))) {
                            hasCids.add(cid)
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                })
    }


    inner class MyAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            var view = View.inflate(mContext, R.layout.item_goods_coupon, null)
            return Holder(view)
        }

        override fun getItemCount(): Int {
            return if (mData == null) 0 else mData!!.size
        }

        /**
         * Both branches set every colour, image, text and listener because holders are recycled
         * between claimed and unclaimed coupons.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bean = mData!![position]
            // Amounts are divided by 100 before formatting, so an amount of 1500 becomes 15.0
            // before getDecimal formats it.
            holder.price.text = AndriodUtils.formatText(R.string.x_yuan,
                    AndriodUtils.getDecimal(bean.amount / 100.0))
            holder.minPrice.text = "满" + AndriodUtils.getDecimal(bean.finish_amount / 100.0) + "元立减"
            // start_time and end_time are multiplied by 1000 before being formatted with the
            // yyyy.MM.dd pattern.
            val startTime = AndriodUtils.getFormatTime("yyyy.MM.dd", bean.start_time * 1000L)
            val endTime = AndriodUtils.getFormatTime("yyyy.MM.dd", bean.end_time * 1000L)
            holder.time.text = "有效期" + startTime + "-" + endTime

            if (hasCid(bean.id)) {
                holder.getCoupon.text = "已领取"
                holder.getCoupon.setTextColor(AndriodUtils.getColor(R.color.color_999999))
                holder.price.setTextColor(AndriodUtils.getColor(R.color.color_999999))
                holder.minPrice.setTextColor(AndriodUtils.getColor(R.color.color_999999))
                holder.time.setTextColor(AndriodUtils.getColor(R.color.color_999999))
                holder.iv_coupon_bg.setImageResource(R.drawable.bg_goods_coupon_item_blue)
                // a recycled holder may still carry the listener of another coupon
                holder.getCoupon.setOnClickListener(null)
            } else {
                holder.getCoupon.setTextColor(AndriodUtils.getColor(R.color.color_ff5a81))
                holder.price.setTextColor(AndriodUtils.getColor(R.color.color_ff5a81))
                holder.minPrice.setTextColor(AndriodUtils.getColor(R.color.color_ff5a81))
                holder.time.setTextColor(AndriodUtils.getColor(R.color.color_ff5a81))
                holder.iv_coupon_bg.setImageResource(R.drawable.bg_goods_coupon_item)
                holder.getCoupon.text = "领取"
                holder.getCoupon.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // bean is captured on each bind, so the click claims the coupon currently
                        // bound to this row.
                        getCoupon(bean.id)
                    }
                })
            }

        }

        /**
         * Linear scan of hasCids with null-aware string equality; repeated ids in the list do no
         * harm.
         */
        private fun hasCid(id: String): Boolean {
            for (cid in hasCids) {
                if (TextUtils.equals(cid, id)) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Looks up the row's views once when the holder is created, so binds don't search the layout
     * again.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var price: TextView = itemView.findViewById(R.id.tv_coupon_price)
        var minPrice: TextView = itemView.findViewById(R.id.tv_coupon_min)
        var time: TextView = itemView.findViewById(R.id.tv_coupon_date)
        var getCoupon: TextView = itemView.findViewById(R.id.tv_coupon_get)
        var iv_coupon_bg: ImageView = itemView.findViewById(R.id.iv_coupon_bg)
    }
}
