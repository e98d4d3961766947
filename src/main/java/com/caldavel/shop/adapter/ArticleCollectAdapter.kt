/*
 * Shows the user's saved articles as a list and reports delete-button taps to a listener that the
 * caller registers. The caller supplies the list through setData. getCount and onBindHolder both
 * read that list, and each row is built from the item_article_collect layout by onCreateHolder.
 * Each row shows the title, view count, like count and a loaded image. Tapping a row opens the
 * article's detail screen, while the delete button passes the row's bean to OnCancelListener.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.caldavel.shop.R
import com.caldavel.shop.activity.ArticleDetailsActivity
import com.caldavel.shop.bean.databean.ArticleMyCollectBean
import com.caldavel.shop.utils.AndriodUtils

/**
 * <p>文章收藏列表适配器</p>
 */

class ArticleCollectAdapter(mContext: Activity) : EmptyAdapter<ArticleCollectAdapter.ItemHolder>(mContext) {
    private var mData: List<ArticleMyCollectBean.ListBean>? = null

    /**
     * A null list only calls setEmpty(true), while any non-null list, even an empty one, only
     * calls notifyDataSetChanged.
     */
    fun setData(data: List<ArticleMyCollectBean.ListBean>?) {
        mData = data
        if (mData == null) {
            setEmpty(true)
        } else {
            notifyDataSetChanged()
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ArticleCollectAdapter.ItemHolder {
        val view = View.inflate(mContext, R.layout.item_article_collect, null)
        return ItemHolder(view)
    }

    override fun onBindHolder(holder: ItemHolder, position: Int) {
        // mData is non-null here because getCount returns 0 when it is null, so no row is bound
        // then.
        val bean = mData!![position]
        holder.mTitle.text = bean.title
        holder.mCollectReview.text = bean.view.toString()
        holder.mCollect666.text = bean.like.toString()
        AndriodUtils.onLoadHttpImage(mContext, bean.picture, holder.mImg)
        holder.mOutDate.visibility = View.GONE
        // The bean is stored in the button's tag, and the click handler reads it back from the tag
        // instead of using the position.
        holder.mDelete.tag = bean
        holder.mDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps are dropped when no listener has been set.
                if (mCancelListener != null) {
                    mCancelListener!!.onCancel(v.tag as ArticleMyCollectBean.ListBean)
                }
            }
        })
        // A null aid or title is passed to the detail screen as an empty string.
        holder.mContent.setOnClickListener(View.OnClickListener { mContext.startActivity(ArticleDetailsActivity.newIntent(mContext, bean.aid?:"",bean.title?:"")) })

    }

    override fun getCount(): Int {
        // A null list counts as zero rows.
        return if (mData == null) 0 else mData!!.size
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTitle: TextView = itemView.findViewById(R.id.tv_collect_title)
        var mOutDate: RelativeLayout = itemView.findViewById(R.id.tv_collect_outdate)
        var mCollectReview: TextView = itemView.findViewById(R.id.tv_collect_review)
        var mCollect666: TextView = itemView.findViewById(R.id.tv_collect_666)
        var mImg: ImageView = itemView.findViewById(R.id.iv_collect_img)
        var mDelete: Button = itemView.findViewById(R.id.btn_collect_delete)
        var mContent: LinearLayout = itemView.findViewById(R.id.ll_content)

    }

    private var mCancelListener: OnCancelListener? = null

    interface OnCancelListener {
        fun onCancel(bean: ArticleMyCollectBean.ListBean)
    }

    /**
     * Any earlier listener is replaced, since only one is kept.
     */
    fun setCancelListener(cancelListener: OnCancelListener) {
        mCancelListener = cancelListener

    }
}
