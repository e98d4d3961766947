/*
 * Builds a home-page list whose first row is a head holding a banner carousel and four shortcut
 * entries, followed by one row per MallListBean showing a topic image and its goods. setData
 * clears the backing list, puts a TYPE_HEAD entry first and then calls addData, which appends
 * TYPE_DEFAULT entries and refreshes the view; calling addData alone on an empty adapter gives
 * rows with no head. getItemType, onCreateHolder and onBindHolder all choose a holder from the
 * type stored in each BaseItemBean. The head row hands its banners to WebBannerAdapter and maps
 * the clicked index back to the same list.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.ActDetailsActivity
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.activity.ExchangeActivity
import com.caldavel.shop.activity.HouseActivity
import com.caldavel.shop.activity.InviteFriendActivity
import com.caldavel.shop.activity.LoginFlowActivity
import com.caldavel.shop.activity.MeetActivity
import com.caldavel.shop.activity.MomentsActivity
import com.caldavel.shop.activity.TopicActivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.BannerListBean
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.bean.databean.MallListBean
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.view.banner.BannerLayout

/**
 * The Activity goes to EmptyAdapter, and the holders read it back through super.mContext to
 * inflate views and start activities.
 */
class HomeCateRecoAdapter(internal var mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext) {
    /**
     * View-type codes are stored in BaseItemBean.type and compared in onCreateHolder and
     * calIsFirst.
     */
    val TYPE_HEAD = 102
    val TYPE_DEFAULT = 103
    internal var mBanner: List<BannerListBean>? = null
    /**
     * This is a flat list of mixed rows; after setData, index 0 is the head and every later index
     * is a goods row.
     */
    internal var mData: MutableList<BaseItemBean> = ArrayList()
    /**
     * The head entry is added even when banner is null, so the shortcut entries still show;
     * HeadHolder then hides the banner area.
     */
    fun setData(data: List<MallListBean>?, banner: List<BannerListBean>?) {
        mData.clear()
        mData.add(BaseItemBean(TYPE_HEAD, banner))
        addData(data)
    }

    /**
     * A null list adds nothing but still triggers a full refresh, and repeated calls keep
     * appending after the existing rows.
     */
    fun addData(data: List<MallListBean>?) {
        if (data != null) {

            for (bean in data) {
                mData.add(BaseItemBean(TYPE_DEFAULT, bean))

            }
        }
        notifyDataSetChanged()
    }

    override fun getItemType(position: Int): Int {
        return mData[position].type
    }

    /**
     * Any viewType other than TYPE_HEAD gets an ItemHolder, so an unknown code is treated as a
     * goods row.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {

        if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cate_recom_head, parent, false)
            return HeadHolder(view, super.mContext)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home, parent, false)
            return ItemHolder(view)
        }
    }

    /**
     * A row counts as first when it is at index 0 or its type differs from the row before it. For
     * example, with [head, item, item], position 1 gives true and position 2 gives false.
     * Positions outside the list give false.
     */
    fun calIsFirst(position: Int): Boolean {
        var isFirst = false
        if (position >= 0 && position < mData.size) {
            if (position == 0) return true

            if (mData[position - 1].type != mData[position].type) {
                return true
            }
            return isFirst

        } else {

            return false
        }


    }

    /**
     * The cast of data is chosen by the holder class, so each BaseItemBean must carry a
     * MallListBean for TYPE_DEFAULT and a banner list for TYPE_HEAD.
     */
    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val baseBean = mData[position]
        val data = baseBean.data
        if (holder is ItemHolder) {
            holder.init(super.mContext, calIsFirst(position), data as MallListBean)
        } else if (holder is HeadHolder) {

            holder.init(super.mContext, data as List<BannerListBean>?)
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * This lets the inner HeadHolder's shared listener start screens through the adapter's
     * Activity.
     */
    internal fun startActivity(newIntent: Intent) {
        super.mContext.startActivity(newIntent)
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var mRlTopicTitle: RelativeLayout
        internal var mIvTopicImg: ImageView
        internal var mLlTopicGoods: LinearLayout
        var mLlContentRoot: LinearLayout

        init {
            mRlTopicTitle = view.findViewById(R.id.rl_topic_title)
            mIvTopicImg = view.findViewById(R.id.iv_topic_img)
            mLlTopicGoods = view.findViewById(R.id.ll_topic_goods)
            mLlContentRoot = view.findViewById(R.id.ll_content_root)
        }

        /**
         * The title bar is visible only on the first goods row, as decided by calIsFirst.
         * removeAllViews runs before the goods are added because holders are recycled, and
         * skipping it would stack goods from earlier binds.
         */
        fun init(mContext: Activity, isFirst: Boolean, bean: MallListBean) {
            mRlTopicTitle.visibility = if (isFirst) View.VISIBLE else View.GONE
            AndriodUtils.onLoadHttpImage(mContext, bean.image, mIvTopicImg)
            mLlTopicGoods.removeAllViews()
            for (bean1 in bean.item) {
                val view = View.inflate(mContext, R.layout.item_home_goods, null)
                val tv_item_goods_title = view.findViewById<TextView>(R.id.tv_item_goods_title)
                tv_item_goods_title.text = bean1.title
                val tv_item_goods_price = view.findViewById<TextView>(R.id.tv_item_goods_price)
                // sell_price is divided by 100.0 before formatting, so 1999 becomes 19.99.
                tv_item_goods_price.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean1.sell_price / 100.0))
                val iv_item_goods_img = view.findViewById<ImageView>(R.id.iv_item_goods_img)
                AndriodUtils.onLoadSmallImage(mContext, bean1.pictures, iv_item_goods_img)
                view.setOnClickListener { mContext.startActivity(ActionDetailsActivity.newIntent(mContext, bean1.gid)) }
                val iv_item_iqiang = view.findViewById<ImageView>(R.id.iv_item_is_qiang)
                // The badge shows only when is_queue() returns exactly 1.
                iv_item_iqiang.visibility = if (bean1.is_queue() == 1) View.VISIBLE else View.GONE
                mLlTopicGoods.addView(view)
            }
            // A click anywhere on the row root opens the topic screen with the bean's tid and
            // image, while each goods child opens its own gid.
            mLlContentRoot.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mContext.startActivity(TopicActivity.newIntent(mContext, bean.tid, bean.image))
                }

            })

        }
    }

    /**
     * The listener's initializer captures the mContext constructor parameter, so the shortcut
     * screens open from the Activity passed in at creation.
     */
    inner class HeadHolder(itemView: View, mContext: Activity) : RecyclerView.ViewHolder(itemView) {
        var mRvbBanner: BannerLayout
        var mRlBanner: RelativeLayout
        var mLlDhsc: LinearLayout
        var mLlSjcz: LinearLayout
        var mLlMeetgoods: LinearLayout
        var mLlMoment: LinearLayout
        /**
         * A single listener serves all four shortcuts and dispatches on the clicked view's id. The
         * meet entry opens MeetActivity only when a user is logged in; otherwise it opens
         * LoginFlowActivity in login mode.
         */
        val listener = object : View.OnClickListener {
            override fun onClick(v: View) {
                when (v.id) {
                    R.id.ll_moment -> startActivity(MomentsActivity.newIntent(mContext))
                    R.id.ll_dhsc -> startActivity(ExchangeActivity.newIntent(mContext))
                    R.id.ll_meetgoods -> startActivity(if (UserDataManager.getInstance().isLogin) MeetActivity.newIntent(mContext) else LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
                    R.id.ll_sjcz -> startActivity(HouseActivity.newIntent(mContext))
                    else -> {
                    }
                }

            }

        }

        init {
            mRvbBanner = itemView.findViewById(R.id.rvb_banner)
            mRlBanner = itemView.findViewById(R.id.rl_banner)
            mLlDhsc = itemView.findViewById(R.id.ll_dhsc)
            mLlSjcz = itemView.findViewById(R.id.ll_sjcz)
            mLlMeetgoods = itemView.findViewById(R.id.ll_meetgoods)
            mLlMoment = itemView.findViewById(R.id.ll_moment)
        }

        /**
         * A null or empty list hides the banner area. Otherwise the point from AdapterUi sizes
         * rl_banner and is passed on to WebBannerAdapter for image sizing. Each bind creates a new
         * banner adapter.
         */
        fun init(mContext: Activity, list: List<BannerListBean>?) {

            if (list == null || list.isEmpty()) {
                mRlBanner.visibility = View.GONE
            } else {
                mRlBanner.visibility = View.VISIBLE
                mRvbBanner
                        .setItemSpace(AndriodUtils.dip2px(mContext, 10f))
            val point = AdapterUi.getViewRealWH(1, 0, 750, 362)

                mRlBanner.layoutParams = LinearLayout.LayoutParams(point.x, point.y)
                val adapter = WebBannerAdapter(mContext, point, list)
                adapter.setOnBannerItemClickListener(object : BannerLayout.OnBannerItemClickListener {
                    // index comes from WebBannerAdapter and is used against the same list. Type 1
                    // and type 3 pass bean.value to two different detail screens, type 2 opens the
                    // invite screen, and any other type does nothing.
                    override fun onItemClick(index: Int) {
                        val bean = list[index]
                        when (bean.type) {
                            2 -> mContext.startActivity(InviteFriendActivity.newIntent(mContext))
                            1 -> mContext.startActivity(ActionDetailsActivity.newIntent(mContext, bean.value))
                            3 -> mContext.startActivity(ActDetailsActivity.newIntent(mContext, bean.value))
                        }
                    }
                })
                mRvbBanner
                        .setAdapter(adapter)

            }
            // The shortcut listeners are attached whether or not the banner is shown.
            mLlDhsc.setOnClickListener(listener)
            mLlSjcz.setOnClickListener(listener)
            mLlMeetgoods.setOnClickListener(listener)
            mLlMoment.setOnClickListener(listener)
        }
    }

    private var itemClockListener: onItemClockListener? = null

    fun setOnitemClickListener(itemClockListener: onItemClockListener) {
        this.itemClockListener = itemClockListener

    }

    /**
     * @describe 轮播图
     *
     */
    internal class WebBannerAdapter(  private val context: Context,
                                      private val point: Point,
                                      private val urlList: List<BannerListBean>?)
        : RecyclerView.Adapter<WebBannerAdapter.MzViewHolder>() {
        /**
         * This listener stays null until it is set, and the click handler checks for null before
         * calling it.
         */
        private var onBannerItemClickListener: BannerLayout.OnBannerItemClickListener? = null

        fun setOnBannerItemClickListener(onBannerItemClickListener: BannerLayout.OnBannerItemClickListener) {
            this.onBannerItemClickListener = onBannerItemClickListener
        }

        override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int): MzViewHolder {
            return MzViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_banner, parent,
                            false))
        }

        /**
         * index is position modulo the list size; for example, position 4 with 3 banners gives 1.
         * The image click reports this index rather than the raw position.
         */
        override fun onBindViewHolder(holder: MzViewHolder, position: Int) {

            if (urlList == null || urlList.isEmpty()) {
                return
            }
            val index = position % urlList.size
            val bean = urlList[index]
            AndriodUtils.onLoadHttpImage(context,bean.picture,holder.imageView)
            holder.imageView.setOnClickListener {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener!!.onItemClick(index)
                }
            }


        }

        /**
         * A null list reports zero items, so onBindViewHolder's empty check only guards an empty
         * list reached some other way.
         */
        override fun getItemCount(): Int {
            return urlList?.size ?: 0
        }

        /**
         * Each image is sized to the banner point divided by 1.45 and truncated; for example, a
         * 290x145 point gives a 200x100 image.
         */
        internal inner class MzViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imageView: ImageView

            init {
                imageView = itemView.findViewById<View>(R.id.image) as ImageView
                val width = (this@WebBannerAdapter.point.x / 1.45).toInt()
                val height = (this@WebBannerAdapter.point.y / 1.45).toInt()
                val params = RelativeLayout.LayoutParams(width,
                        height)
                imageView.layoutParams = params
            }
        }


    }

    public interface onItemClockListener {
        fun onItemclick(view: View, bean: MallBean.ListBean)
    }
}
