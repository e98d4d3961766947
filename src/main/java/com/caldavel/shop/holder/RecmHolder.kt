/*
 * View holder for a recommendation section: an optional empty-state block above a titled list of
 * recommended goods. Nothing is bound until init runs, which sets up the empty block from its
 * arguments, then the title, then passes the goods container to AndriodUtils.initRecmGoods.
 */
package com.caldavel.shop.holder

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.utils.AndriodUtils

class RecmHolder(view: View, val mContext: Activity) : RecyclerView.ViewHolder(view) {
    //空布局
    private val rl_empty_root: RelativeLayout = view.findViewById(R.id.rl_empty_root)
    private val iv_empty_img: ImageView = view.findViewById(R.id.iv_empty_img)
    private val tv_empty_desc: TextView = view.findViewById(R.id.tv_empty_desc)
    private val tv_empty_btn: TextView = view.findViewById(R.id.tv_empty_btn)
    //推荐商品
    private val tv_recm_title: TextView = view.findViewById(R.id.tv_recm_title)
    private val ll_recm_goods: LinearLayout = view.findViewById(R.id.ll_recm_goods)

    fun init(mContext: Activity,bean: List<RecommendBean.ListBean>?, title: String? = "你可能喜欢", isShowEmpty: Boolean = false, imgResId: Int = -1, emptyDesc: String = "", emptyBtn: String? = "", btnListener: View.OnClickListener? = null, isShowEmptyBtn: Boolean = false) {
        // A null list returns before any view changes, so views keep the previous bind's state; an
        // empty list still proceeds.
        if (bean == null) {
            return
        }
        if (isShowEmpty) {
            rl_empty_root.visibility = View.VISIBLE
            // Only positive ids are applied; the default -1 keeps the layout's current image.
            if (imgResId > 0) {
                iv_empty_img.setImageResource(imgResId)
            }

            tv_empty_desc.text = emptyDesc
            if (isShowEmptyBtn) {
                tv_empty_btn.visibility = View.VISIBLE
                tv_empty_btn.text = emptyBtn
                // A null listener leaves any earlier listener on the button in place.
                if (btnListener != null) {
                    tv_empty_btn.setOnClickListener(btnListener)
                }
            } else {
                tv_empty_btn.visibility = View.GONE
            }
        } else {
            rl_empty_root.visibility = View.GONE
        }

        tv_recm_title.text = title
        AndriodUtils.initRecmGoods(mContext,ll_recm_goods,bean)
    }
}
