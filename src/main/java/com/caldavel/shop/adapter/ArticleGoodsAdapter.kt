/*
 * Lists the goods linked to an article and always adds one recommendation row after them. getCount
 * reports the goods count plus one, and getItemType marks every position past the goods as
 * TYPE_RECOM. onCreateHolder and onBindHolder use that type to choose between the nested Holder
 * and RecmHolder. Setting recmBean refreshes the list, so recommendations can arrive separately
 * from setData. When there are no goods, the single remaining row gets the empty flag with an
 * empty-state drawable and message.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.caldavel.shop.R
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.bean.databean.ArticleGoodsListBean
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.holder.RecmHolder
import com.caldavel.shop.utils.AndriodUtils

class ArticleGoodsAdapter(mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext){
    /**
     * These view-type values must match the ones that getItemType returns and onCreateHolder
     * checks.
     */
    private val TYPE_ITEM = 1

    private val TYPE_RECOM = 3
    private var mData: List<ArticleGoodsListBean>? = null
    fun setData(data: List<ArticleGoodsListBean>?) {
        mData = data
        // A null list counts as empty, the same as a list with no items.
        setEmpty(mData?.isEmpty() ?: true)
    }
    override fun getItemType(position: Int): Int {

        // With 3 goods, positions 0 to 2 are TYPE_ITEM and position 3 is TYPE_RECOM; with a null
        // list, position 0 is TYPE_RECOM.
        return when {
            mData==null-> TYPE_RECOM
            position >= mData!!.size ->
                TYPE_RECOM
            else -> {
                TYPE_ITEM
            }
        }
    }

    /**
     * Any view type other than the two constants gets a null holder.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        var holder: RecyclerView.ViewHolder? = null
        if (viewType == TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_article_goods, parent, false)
            holder = Holder(view)
        } else if (viewType == TYPE_RECOM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_recm, parent, false)
            holder = RecmHolder(view, mContext)
        }
        return holder
    }

    /**
     * Each assignment redraws every row, including the trailing recommendation row.
     */
    var recmBean:RecommendBean? = null
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is Holder){
            val bean = mData!![position]
            holder.init(mContext,bean)
        }else if (holder is RecmHolder){
            // The empty flag and the empty-state drawable and message are passed together to
            // RecmHolder.init.
            val empty = mData==null|| mData!!.isEmpty()
            holder.init(mContext, recmBean?.list,null,empty,R.drawable.icon_recom_empty,"抱歉还没有相关产品哦",null,null,false)
        }
    }

    override fun getCount(): Int {
        // The extra row is always counted, so the list is never fewer than one row.
        return if (mData != null) mData!!.size + 1 else 0 + 1
    }

    /**
     * This class is nested rather than inner, so the Activity is passed to init instead of being
     * read from the adapter.
     */
    class Holder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var mTitle: TextView = itemView.findViewById(R.id.tv_goods_item_title)
        var mImgage: ImageView = itemView.findViewById(R.id.iv_goods_item_img)
        var mPrice: TextView = itemView.findViewById(R.id.tv_goods_item_price)
        var mOrgPrice: TextView = itemView.findViewById(R.id.tv_goods_item_org_price)
        var mBuy: TextView = itemView.findViewById(R.id.tv_goods_item_buy)
        fun init(mContext:Activity,bean:ArticleGoodsListBean) {
            mTitle.text = bean.title
            // Prices are divided by 100.0 before getDecimal, so a sell_price of 1999 becomes
            // 19.99.
            mPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.sell_price / 100.0))
            mOrgPrice.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.price / 100.0))
            // This is an OR, not an assignment, so strike-through joins the existing paint flags.
            mOrgPrice.paint.flags = mOrgPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            AndriodUtils.onLoadHttpImage(mContext, bean.pictures, mImgage)
            // Each bind replaces the row's click listener, so a recycled view opens the goods id
            // of its current bean.
            itemView.setOnClickListener {
                mContext.startActivity(ActionDetailsActivity.newIntent(mContext,bean.gid))
            }
        }
    }


}
