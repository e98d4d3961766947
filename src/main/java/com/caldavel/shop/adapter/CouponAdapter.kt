/*
 * Drives a RecyclerView of coupons: each CouponBean is wrapped in a BaseItemBean tagged as a
 * coupon row, and a footer row is added when no more pages remain. setData replaces the rows and
 * addData appends more; getItemType, onCreateHolder and onBindHolder use the row tag to pick
 * CouponHolder or BottomHolder. In picking mode (isResault), tapping an eligible coupon toggles
 * selectId and the shared selectView, and result() hands the matching coupon's amount and id back
 * to the host Activity. isValid, isResault, ids and payMoney are read on every bind, so they need
 * to be set before rows are bound.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.CouponActivity
import com.caldavel.shop.activity.OrderDetailsActivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.CouponBean
import com.caldavel.shop.utils.AndriodUtils

class CouponAdapter(mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext) {
    internal var mContext: Activity = mContext
    internal var mData: MutableList<BaseItemBean> = ArrayList()
    val TYPE_COUPON = 101
    val TYPE_BOTTOM = 102
    /**
     * When false, every coupon is drawn greyed with the bg_coupon_item_valid background and not
     * clickable, and the footer hides its line and link.
     */
    public var isValid: Boolean = true
    /**
     * Comma-separated fid values; in picking mode a coupon whose type_fid is "1" is eligible only
     * if its fid appears in this list.
     */
    public var ids: String? = null

    public var isResault = false
    /**
     * In picking mode a coupon whose finish_amount is above this value is ineligible, so with the
     * default -1 any coupon with a positive finish_amount fails.
     */
    public var payMoney = -1
    /**
     * Id of the chosen coupon, or null for none; selectView is the check icon now showing as
     * selected, kept so that picking another coupon can reset it.
     */
    public var selectId: String? = null
    public var selectView: ImageView? = null

    init {
        this.mContext = mContext
    }

    /**
     * The rows are cleared before the null check, so a null list leaves the adapter with no rows.
     * With an empty list and hasMore false, only the footer row is left, so setEmpty gets false.
     */
    public fun setData(data: List<CouponBean?>?, hasMore: Boolean) {
        mData.clear()
        if (data == null) {
            return
        }
        for (datum in data) {
            mData.add(BaseItemBean(TYPE_COUPON, datum))
        }
        if (!hasMore) {
            mData.add(BaseItemBean(TYPE_BOTTOM, null))
        }
        setEmpty(mData.isEmpty())
    }

    /**
     * Rows go on the end of mData and no footer row is added or removed here.
     */
    public fun addData(data: List<CouponBean?>?) {
        if (data == null) {
            return
        }
        for (datum in data) {
            mData.add(BaseItemBean(TYPE_COUPON, datum))
        }
        setEmpty(mData.isEmpty())
    }

    override fun getItemType(position: Int): Int {
        return mData.get(position).type
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_BOTTOM) {
            val bottomView: View = inflater.inflate(R.layout.item_coupon_bottom, parent, false)
            return BottomHolder(bottomView)
        } else if (viewType == TYPE_COUPON) {
            val itemView: View = inflater.inflate(R.layout.item_coupon, parent, false)
            return CouponHolder(itemView)
        }
        // Any view type other than the two tags gets no holder.
        return null
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data: Any? = mData.get(position).data
        if (holder is CouponHolder) {
            // The safe cast gives null for a row whose payload is not a CouponBean; init then
            // applies only the styling and returns before setting any text.
            holder.init(super.mContext, data as? CouponBean?)
        } else if (holder is BottomHolder) {
            holder.init(super.mContext)
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * With nothing selected, getSelectBean returns null, so the result carries amount 0 and an
     * empty id; the Activity is not finished here.
     */
    public fun result() {
        val intent = Intent()
        val selectBean = getSelectBean()
        intent.putExtra(OrderDetailsActivity.COUPON_PRICE, selectBean?.amount ?: 0)
        intent.putExtra(OrderDetailsActivity.COUPON_ID, selectBean?.id ?: "")
        super.mContext.setResult(Activity.RESULT_OK, intent)
    }

    private fun getSelectBean(): CouponBean? {
        for (itemBean in mData) {
            val data: Any? = itemBean.data
            if (data is CouponBean) {
                // TextUtils.equals counts two nulls as equal, so while selectId is null a coupon
                // with a null id would match.
                if (TextUtils.equals(data.id, selectId)) return data
            }
        }
        return null
    }

    /**
     * Cancel resets only curView and clears selectView; otherwise curView becomes the selected
     * icon and the previously selected resView goes back to normal.
     */
    fun chechChange(resView: ImageView?, curView: ImageView?, isCancel: Boolean) {
        if (isCancel) {
            selectView = null
            curView?.setImageResource(R.drawable.icon_coupon_normal)
        } else {
            selectView = curView
            curView?.setImageResource(R.drawable.icon_coupon_selected)
            resView?.setImageResource(R.drawable.icon_coupon_normal)
        }
    }

    public inner class BottomHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var mTvLine: TextView = itemView.findViewById(R.id.tv_line)
        var mTvMore: TextView = itemView.findViewById(R.id.tv_review_more)

        fun init(mContext: Activity) {
            if (isValid) {
                mTvLine.visibility = View.VISIBLE
                mTvMore.visibility = View.VISIBLE
                mTvMore.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        mContext.startActivity(CouponActivity.newIntent(mContext, false))
                    }
                })
            } else {
                mTvLine.visibility = View.GONE
                mTvMore.visibility = View.GONE
            }
        }
    }

    inner class CouponHolder(view: View) : RecyclerView.ViewHolder(view) {

        var mIvBg: ImageView = view.findViewById(R.id.iv_coupon_bg)
        var mTvTitle: TextView = view.findViewById(R.id.tv_coupon_title)
        var mIvCheck: ImageView = view.findViewById(R.id.iv_coupon_check)
        var mTvDate: TextView = view.findViewById(R.id.tv_coupon_date)
        var mTvCondition: TextView = view.findViewById(R.id.tv_coupon_condition)
        var mTvName: TextView = view.findViewById(R.id.tv_coupon_name)
        var mTvD: TextView = view.findViewById(R.id.tv_coupon_d)
        var mTvPrice: TextView = view.findViewById(R.id.tv_coupon_price)

        fun init(mContext: Activity, bean: CouponBean?) {
            // canValid decides both the styling and whether the row gets a click listener.
            if (canValid(bean)) {
                mIvBg.setImageResource(R.drawable.bg_coupon_item)
                mIvCheck.visibility = if (isResault) View.VISIBLE else View.INVISIBLE
                mTvTitle.setTextColor(mContext.resources.getColor(R.color.color_666666))
                mTvName.setTextColor(mContext.resources.getColor(R.color.color_333333))
                mTvCondition.setTextColor(mContext.resources.getColor(R.color.color_333333))
                mTvD.setTextColor(mContext.resources.getColor(R.color.color_4ed784))
                mTvPrice.setTextColor(mContext.resources.getColor(R.color.color_4ed784))
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // With selectId "7", tapping coupon "7" sets it to null and takes the
                        // cancel branch; tapping coupon "9" sets "9" and resets the icon held in
                        // selectView.
                        selectId = if (TextUtils.equals(selectId, bean?.id)) null else bean?.id
                        chechChange(selectView, mIvCheck, selectId == null)
                    }
                })
            } else {
                // a recycled holder may still carry the listener of a selectable coupon
                itemView.setOnClickListener(null)
                invalid(mContext)
            }
            if (bean == null) return
            mTvTitle.text = bean.name
            mTvName.text = bean.content
            // finish_amount is divided by 100.0 before formatting, so 5000 is shown as 50.0 inside
            // the condition text, and zero or less shows the no-threshold text.
            mTvCondition.text = if (bean.finish_amount <= 0) "无门槛" else "满" + AndriodUtils.getDecimal(bean.finish_amount / 100.0, "0.0") + "可用"
            // end_time is multiplied by 1000 before it is formatted into the valid_date_x string.
            mTvDate.text = AndriodUtils.formatText(R.string.valid_date_x, AndriodUtils.getFormatTime(1000 * bean.end_time))
            mTvPrice.text = AndriodUtils.getDecimal(bean.amount / 100.0)
            // Rebinding the selected coupon points selectView at this holder's icon, so a recycled
            // row still leaves selectView on the icon drawn as selected.
            if (TextUtils.equals(bean.id, selectId)) {
                selectView = mIvCheck
                mIvCheck.setImageResource(R.drawable.icon_coupon_selected)
            } else {
                mIvCheck.setImageResource(R.drawable.icon_coupon_normal)
            }
        }

        /**
         * Outside picking mode this just returns isValid. In picking mode a coupon also needs its
         * fid in ids when type_fid is "1", and finish_amount at most payMoney: with payMoney 3000,
         * finish_amount 5000 fails and 2000 passes.
         */
        private fun canValid(bean: CouponBean?): Boolean {
            if (!isResault)
                return isValid
            if (!isValid)
                return false
            if (!TextUtils.isEmpty(bean?.type_fid) && TextUtils.equals(bean?.type_fid, "1")) {
                if (ids == null) return false
                var hasId = false
                for (string in ids!!.split(",")) {
                    if (TextUtils.equals(string, bean?.fid)) hasId = true
                }
                if (!hasId) return false
            }
            if (isResault) if (bean!!.finish_amount > payMoney) return false
            return true
        }

        private fun invalid(mContext: Activity) {
            // Inside a valid list an ineligible coupon keeps the normal background and only its
            // text turns grey, while a list with isValid false gets the other background.
            mIvBg.setImageResource(if (isValid) R.drawable.bg_coupon_item else R.drawable.bg_coupon_item_valid)
            mIvCheck.visibility = View.INVISIBLE
            mTvTitle.setTextColor(mContext.resources.getColor(R.color.color_999999))
            mTvName.setTextColor(mContext.resources.getColor(R.color.color_999999))
            mTvCondition.setTextColor(mContext.resources.getColor(R.color.color_999999))
            mTvD.setTextColor(mContext.resources.getColor(R.color.color_999999))
            mTvPrice.setTextColor(mContext.resources.getColor(R.color.color_999999))
        }
    }
}
