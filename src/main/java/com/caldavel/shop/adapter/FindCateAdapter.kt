/*
 * Lists articles for a category, opening an article's detail screen when its row is tapped. Each
 * article is wrapped in a BaseItemBean tagged TYPE_GOODS and kept in one mutable list. setData
 * clears that list, while addData appends to it for further pages. getItemType reads the stored
 * tag so that onCreateHolder builds an ItemHolder. ItemHolder sizes the image, fills the text
 * fields and sets the click action.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.caldavel.shop.R
import com.caldavel.shop.activity.ArticleDetailsActivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.ArticleListBean
import com.caldavel.shop.bean.databean.ArticleListResqBean
import com.caldavel.shop.bean.databean.MallBean
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils

class FindCateAdapter(mContext: Activity) : EmptyAdapter<RecyclerView.ViewHolder>(mContext) {
    /**
     * Each entry pairs a view type with its data, and getItemType and onBindHolder both read from
     * it by position.
     */
    internal var mData: MutableList<BaseItemBean> = mutableListOf()
    internal var mCateList: List<MallBean.CategoryListBean>? = null
    val TYPE_GOODS = 104


    /**
     * allData is accepted but not read; the list is cleared and then rebuilt through addData.
     */
    fun setData(data: List<ArticleListBean>?, allData: ArticleListResqBean?) {

        mData.clear()
        addData(data)
    }
    fun addData(data:List<ArticleListBean>?){

        // A null page adds nothing, but setEmpty is still updated from the current size.
        data?.forEach {
            mData.add(BaseItemBean(TYPE_GOODS,it))
        }
        setEmpty(mData.isEmpty())
    }

    override fun getItemType(position: Int): Int {
        return mData[position].type
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        // Only TYPE_GOODS gets a holder, and any other stored type produces null.
        return if (viewType == TYPE_GOODS) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_find_cate, parent, false)
            ItemHolder(view)
        } else {
            null
        }

    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mData[position].data
        if (holder is ItemHolder) {
            // The stored data is cast back to the type that addData wrapped.
            val bean = data as ArticleListBean?
            holder.init(mContext, bean)
        }

    }

    override fun getCount() = mData.size


    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var mIvImg: ImageView = view.findViewById(R.id.iv_item_img)
        private var mTvTitle: TextView = view.findViewById(R.id.tv_item_title)
        private var mTvContent: TextView = view.findViewById(R.id.tv_item_content)
        private var mTvReview: TextView = view.findViewById(R.id.tv_item_review)
        private var mTv666: TextView = view.findViewById(R.id.tv_item_666)


        /**
         * The size is computed once for each holder from a 10dp value and the numbers 394 and 220,
         * and init uses its x and y as the image's width and height.
         */
        private val realWH = AdapterUi.getViewRealWH(1, AndriodUtils.dip2px(mContext, 10f), 394.0, 220.0)
        fun init(mContext: Activity, bean: ArticleListBean?) {
            // A null bean leaves the row as it was, with no click action set.
            if (bean == null) return
            mIvImg.layoutParams = LinearLayout.LayoutParams(realWH.x, realWH.y)
            itemView.setOnClickListener {
                mContext.startActivity(ArticleDetailsActivity.newIntent(mContext, bean.id, bean.title ?: ""))
            }
            // A null or empty picture skips the image load.
            if (!bean.picture.isNullOrEmpty()) {

                AndriodUtils.onLoadHttpImage(mContext, bean.picture, mIvImg)
            }
            mTvTitle.text = bean.title ?: ""
            mTvContent.text = bean.describe ?: ""
            // A missing view count shows as "0", while a missing like count shows as blank.
            mTvReview.text = bean.view ?: "0"
            mTv666.text = bean.like ?: ""
        }


    }
}
