/*
 * This adapter flattens a category page's data into one list of typed rows: flash-sale queue items
 * first, then a single recommendation strip, then goods paired into rows of two. setData clears
 * and rebuilds that list, and addData appends more goods rows to it, so later pages call addData
 * after one setData. Each row's type selects one of three holder classes. At bind time, the types
 * of neighbouring rows decide whether a row opens its section and shows the title, or closes it
 * and may show the "more" link. Integer prices are divided by 100 before formatting, and clicks
 * start detail, category or queue-list activities.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.activity.FirstCategoryActivity
import com.caldavel.shop.activity.QiangListActivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.bean.databean.MallTypeBean
import com.caldavel.shop.bean.databean.MallTypeListBean
import com.caldavel.shop.bean.databean.QueueBean
import com.caldavel.shop.bean.databean.TjListBean
import com.caldavel.shop.utils.AndriodUtils

import org.greenrobot.eventbus.EventBus

class HomeCateFurntureAdapter(mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext) {

    internal var mContext: Activity = mContext

    /**
     * Each entry pairs a view type with its payload: a QueueBean for TYPE_QIANG, the whole tjList
     * for TYPE_RECOM, and an ArrayList of one or two goods for TYPE_GOODS. onBindHolder casts by
     * exactly these pairings, so an entry with a different payload fails at bind.
     */
    internal var mData: MutableList<BaseItemBean> = mutableListOf<BaseItemBean>()

    /**
     * These three values are the only types onCreateHolder builds a holder for; any other type
     * yields a null holder.
     */
    val TYPE_QIANG = 102
    val TYPE_RECOM = 103
    val TYPE_GOODS = 104
    private var itemClockListener: onItemClockListener? = null
    private var mCid = ""
    /**
     * Set by setData or setMoreQiang and read by QiangHolder at bind time, so a change shows only
     * on the next bind.
     */
    private var isMoreQiang = false
    internal var mCateList: List<MallBean.CategoryListBean>? = null

    /**
     * The order of insertion is the page order. Example: a queue of 3, a non-empty tjList and 5
     * goods give 3 QIANG rows, 1 RECOM row and GOODS rows of 2, 2 and 1, which is 7 entries. A
     * null allData skips both header sections, but its goods are still added.
     */
    fun setData(data: List<MallTypeListBean>?, allData: MallTypeBean?) {
        mData.clear()
        if (allData != null) {
            if (allData.queue != null && !allData.queue.isEmpty()) {
                for (bean in allData.queue) {
                    mData.add(BaseItemBean(TYPE_QIANG, bean))
                }
            }
            // The flag is true from five queue entries up: 5 gives true, 4 gives false, and a null
            // queue gives false.
            isMoreQiang = if (allData.queue == null) false else allData.queue.size >= 5

            if (!allData.tjList.isEmpty()) {
                mData.add(BaseItemBean(TYPE_RECOM, allData.tjList))
            }
        }

        addData(data)
    }

    /**
     * This appends without clearing. A lone item left from an earlier call is not merged: after 3
     * goods and then 3 more, the rows are [2, 1, 2, 1]. The empty flag is recomputed on every
     * call, even when data is null.
     */
    fun addData(data: List<MallTypeListBean>?) {

        if (data != null) {
            // goods are shown in rows of two
            var currentSubList: ArrayList<MallTypeListBean>? = null
            for (bean in data) {
                if (currentSubList == null) {
                    currentSubList = arrayListOf()
                }
                currentSubList.add(bean)
                // Trace with A, B, C: [A, B] is stored when B arrives, the list resets to null, C
                // starts a new list, and the check after the loop adds it.
                if (currentSubList.size >= 2) {
                    mData.add(BaseItemBean(TYPE_GOODS, currentSubList))
                    currentSubList = null
                    continue
                }
            }
            if (currentSubList != null && currentSubList.size != 0) {
                mData.add(BaseItemBean(TYPE_GOODS, currentSubList))
            }
        }

        if (mData.isEmpty()) {
            setEmpty(true)
        } else {
            setEmpty(false)
        }

    }

    override fun getItemType(position: Int): Int {
        return mData[position].type
    }

    /**
     * Queue rows inflate from the base class's context, while the other rows use the parent's
     * context.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == TYPE_QIANG) {
            val view = LayoutInflater.from(super.mContext).inflate(R.layout.item_furnture_qiang, parent, false)
            holder = QiangHolder(view)
        } else if (viewType == TYPE_RECOM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_furnture_rec, parent, false)
            holder = RecHolder(view)
        } else if (viewType == TYPE_GOODS) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_furnture_goods, parent, false)
            holder = ItemHolder(view)
        }
        return holder
    }

    /**
     * isShowTitle is !hasPre, so only the first row of a run of one type shows its section title.
     */
    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position].data
        if (holder is QiangHolder) {
            val bean = data as QueueBean?
            holder.init(super.mContext, !hasPre(position), hasNext(position), bean, mCid)
        } else if (holder is RecHolder) {
            val list = data as List<TjListBean>?
            holder.init(super.mContext, list)
        } else if (holder is ItemHolder) {
            val list = data as ArrayList<MallTypeListBean>?
            holder.init(super.mContext, !hasPre(position), list)
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * True only when the row before has the same type. Example: for rows [QIANG, QIANG, RECOM],
     * hasPre(1) is true and hasPre(2) is false. Position 0 is always false.
     */
    private fun hasPre(position: Int): Boolean {
        return mData != null && position > 0 && position < mData.size && mData[position].type == mData[position - 1].type
    }

    /**
     * The last position reports false, so an item in the final row counts as the end of its
     * run.
     */
    private fun hasNext(position: Int): Boolean {
        if (mData == null) {
            return false
        } else if (position >= mData.size - 1) {
            return false
        } else {
            // Compares with the following row, so the last queue row before the RECOM row reports
            // false.
            return mData[position].type == mData[position + 1].type
        }
    }

    fun setOnitemClickListener(itemClockListener: onItemClockListener) {
        this.itemClockListener = itemClockListener
    }

    /**
     * The cid is passed to every QiangHolder bind and sent as the "cid" extra to
     * QiangListActivity. Set it before the rows bind.
     */
    fun setCid(cid: String) {
        mCid = cid
    }

    fun isMoreQiang(): Boolean {
        return isMoreQiang
    }

    /**
     * This overrides the value setData derived from the queue size, until setData runs again.
     */
    fun setMoreQiang(isMoreQiang: Boolean) {
        this.isMoreQiang = isMoreQiang
    }

    interface onItemClockListener {
        fun onItemclick(view: View, bean: MallBean.ListBean)
    }

    /**
     * Both overloads open ActionDetailsActivity with the item's id; they differ only in the bean
     * type.
     */
    private fun goDetailActivity(context: Activity, bean: MallTypeListBean) =
            context.startActivity(ActionDetailsActivity.newIntent(context, bean.id))

    private fun goDetailActivity(context: Activity, bean: TjListBean) =
            context.startActivity(ActionDetailsActivity.newIntent(context, bean.id))

    /**
     * Uses the adapter's own Activity, not the context a holder received.
     */
    private fun goSecondCateActivity(type: Int) = mContext.startActivity(FirstCategoryActivity.newIntent(mContext, type))

    inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var mIvImg: ImageView = itemView.findViewById(R.id.iv_furnture_img)
        var mLlSubCates: LinearLayout = itemView.findViewById(R.id.ll_subcates)
        var mLlMore: LinearLayout = itemView.findViewById(R.id.ll_subcate_more)

        // A click on the more row posts AllCateEvent on the default EventBus. Only the first
        // banner's picture is loaded. One cell is built per category.
        fun init(mContext: Activity, bean: MallTypeBean?) {
            if (bean == null) {
                return
            }
            mLlMore.setOnClickListener { v -> EventBus.getDefault().post(AllCateEvent()) }

            if (bean.banner != null && !bean.banner.isEmpty() && bean.banner[0] != null) {
                AndriodUtils.onLoadHttpImage(mContext, bean.banner[0].picture, mIvImg)
            }

            val screenWidth = AndriodUtils.getScreenWidth(mContext)
            // Each category cell is a fifth of the screen wide; on a 1080 px screen that is 216
            // px.
            val params = LinearLayout.LayoutParams(screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT)
            // Holders are recycled, so old cells are removed before rebuilding to avoid
            // duplicates.
            mLlSubCates.removeAllViews()
            for (category in bean.category) {
                val view = View.inflate(mContext, R.layout.item_furnture_cate, null)
                val mIvImg = view.findViewById(R.id.iv_subcate_img) as ImageView
                val mTvTitle = view.findViewById(R.id.tv_subcate_name) as TextView
                AndriodUtils.onLoadHttpImage(mContext, category.ico, mIvImg, R.drawable.icon_house_more)
                mTvTitle.text = category.name
                view.tag = category
                // Every category cell opens the same screen with type 2; the tag set above is not
                // read here.
                view.setOnClickListener {
                    goSecondCateActivity(2)
                }
                mLlSubCates.addView(view, params)
            }

        }
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var mRlTitle: LinearLayout = view.findViewById(R.id.rl_goods_title)
        private var mLlGoods: LinearLayout = view.findViewById(R.id.ll_goods_root)

        /**
         * The title row's visibility is set before the null check, so a null list still updates
         * the title.
         */
        fun init(mContext: Activity, isShowTitle: Boolean, bean: ArrayList<MallTypeListBean>?) {
            mRlTitle!!.visibility = if (isShowTitle) View.VISIBLE else View.GONE
            if (bean == null) {
                return
            }
            // Width 0 with weight 1 lets the cells in a row share the width equally.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            // This is the side of the square image. On a 1080 px screen where dip2px gives 45, the
            // side is (1080 - 45) / 2 = 517 px.
            val i = (AndriodUtils.getScreenWidth(mContext) - AndriodUtils.dip2px(mContext, 15f))/2
            val params2 = RelativeLayout.LayoutParams(i, i)
            mLlGoods.removeAllViews()
            for (bean1 in bean) {
                val view = View.inflate(mContext, R.layout.item_furnture_goods_item, null)
                val mIvImg = view.findViewById(R.id.iv_item_img) as ImageView
                mIvImg.layoutParams = params2
                AndriodUtils.onLoadHttpImage(mContext, bean1.pictures, view.findViewById(R.id.iv_item_img) as ImageView)
                (view.findViewById(R.id.tv_item_title) as TextView).text = bean1.title
                (view.findViewById(R.id.tv_item_market_price) as TextView).paint.flags = (view.findViewById(R.id.tv_item_market_price) as TextView).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                (view.findViewById(R.id.tv_item_price) as TextView).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean1.sell_price / 100.0))
                (view.findViewById(R.id.tv_item_market_price) as TextView).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean1.price / 100.0))
                (view.findViewById(R.id.iv_item_qiang) as ImageView).visibility = if (bean1.is_queue == 1) View.VISIBLE else View.GONE
                mLlGoods!!.addView(view, params)
                view.setOnClickListener { v -> goDetailActivity(mContext, bean1) }
            }
            // fill the empty half of an incomplete row
            if (bean.size < 2) {
                // The placeholder takes the same weighted params, so a lone item keeps half the
                // width instead of filling the row.
                val view = View.inflate(mContext, R.layout.item_goods_temp, null)
                mLlGoods.addView(view, params)
            }
        }
    }


    inner class RecHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var mRlTitle: LinearLayout = view.findViewById(R.id.rl_rec_title)
        internal var mLlGoods: LinearLayout = view.findViewById(R.id.ll_rec_goods)

        /**
         * All recommendation items go into one container with default layout params. This holder
         * does not change its title's visibility.
         */
        fun init(mContext: Activity, bean: List<TjListBean>?) {
            if (bean == null) {
                return
            }
            mLlGoods.removeAllViews()
            for (bean1 in bean) {
                val view = View.inflate(mContext, R.layout.item_home_goods, null)
                (view.findViewById(R.id.tv_item_goods_title) as TextView).text = bean1.title
                (view.findViewById(R.id.tv_item_goods_price) as TextView).text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean1.sell_price / 100.0))
                AndriodUtils.onLoadSmallImage(mContext, bean1.pictures, view.findViewById(R.id.iv_item_goods_img) as ImageView)
                (view.findViewById(R.id.iv_item_is_qiang) as ImageView).visibility = if (bean1.is_queue == 1) View.VISIBLE else View.GONE
                // A click opens the details screen for this recommended item's id.
                view.setOnClickListener { v -> goDetailActivity(mContext, bean1) }
                mLlGoods.addView(view)
            }
        }
    }

    inner class QiangHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var mLlTitle: LinearLayout = view.findViewById(R.id.rl_qiang_title)
        internal var mIvImg: ImageView = view.findViewById(R.id.iv_qiang_img)
        internal var mTvTitle: TextView = view.findViewById(R.id.tv_qiang_title)
        internal var mPbProg: ProgressBar = view.findViewById(R.id.pb_qiang_prog)
        internal var mTvProg: TextView = view.findViewById(R.id.tv_qiang_prog)
        internal var mTvPrice: TextView = view.findViewById(R.id.tv_qiang_price)
        internal var mTvMarketPrice: TextView = view.findViewById(R.id.tv_qiang_market_price)
        internal var mTvGo: TextView = view.findViewById(R.id.tv_qiang_go)
        internal var mTvMore: TextView = view.findViewById(R.id.tv_qiang_more)
        internal var mIvIsNothong: ImageView = view.findViewById(R.id.iv_is_nothing)
        internal var mIvProgBg: ImageView = view.findViewById(R.id.iv_qiang_prog_bg)

        /**
         * The title shows only on the first queue row. The "more" link depends on hasNext and the
         * adapter-wide isMoreQiang flag.
         */
        fun init(mContext: Activity, isShowTitle: Boolean, hasNext: Boolean, bean: QueueBean?, cid: String) {
            mLlTitle.visibility = if (isShowTitle) View.VISIBLE else View.GONE
            if (bean == null) {
                return
            }

            // the "more" entry is shown on the last item of the section
            if (!hasNext && this@HomeCateFurntureAdapter.isMoreQiang) {
                mTvMore.visibility = View.VISIBLE
                // The cid is captured when the row binds, so a later setCid reaches this link only
                // after a rebind.
                mTvMore.setOnClickListener {
                    mContext.startActivity(Intent(mContext, QiangListActivity::class.java)
                            .putExtra("cid", cid))
                }
            } else {
                mTvMore.visibility = View.GONE
            }
            AndriodUtils.onLoadHttpImage(mContext, bean.pictures, mIvImg)
            mTvTitle.text = bean.title
            // The queue price is shown as a plain decimal. The market price below goes through the
            // d_x format string.
            mTvPrice.text = AndriodUtils.getDecimal(bean.queue_price / 100.0)
            // OR-ing the strike-through flag leaves it unchanged when a recycled holder is bound
            // again.
            mTvMarketPrice.paint.flags = mTvMarketPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            mTvMarketPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.price / 100.0))
            // Example: snum 3 and queue_num 10 show "3/10份" and fill the bar to 30 percent.
            mTvProg.text = "${bean.snum}/${bean.queue_num}份"
            mPbProg.max = bean.queue_num
            mPbProg.progress = bean.snum
            // Only exact equality counts as sold out; an snum above queue_num takes the else
            // branch. Both branches reset the visibilities, the button and the click listener,
            // because recycled holders keep the previous item's state.
            if (bean.queue_num == bean.snum) {
                mIvIsNothong.visibility = View.VISIBLE
                mTvGo.text = "抢光了"
                mTvGo.setBackgroundResource(R.drawable.btn_solid_blue)
                // A sold-out row only shows a toast instead of opening details.
                itemView.setOnClickListener { view -> AndriodUtils.toast("该商品已经被抢完~~") }
                mIvProgBg.visibility = View.VISIBLE
            } else {
                mIvProgBg.visibility = View.GONE
                mTvGo.text = ""
                mTvGo.setBackgroundResource(R.drawable.btn_jiaju_qiang)
                mIvIsNothong.visibility = View.GONE
                itemView.setOnClickListener { view ->
                    mContext.startActivity(ActionDetailsActivity.newIntent(mContext, bean.id))
                }
            }
        }
    }
}
