/*
 * Feeds a RecyclerView with one optional header entry followed by a list of rows. setData rebuilds
 * the flat mData list and addData appends to it, tagging each entry as TYPE_HEAD or TYPE_ITEM.
 * getItemType, onCreateHolder and onBindHolder read those tags to route each entry to HeadHolder
 * or ItemHolder. The header binds a QiangResultDetailBean and switches its texts, background image
 * and buttons on is_get. Each row binds a QiangResultListBean and highlights the row whose uid
 * equals the current user's id.
 */
package com.caldavel.shop.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.BalanceDetailsActivity
import com.caldavel.shop.activity.CouponActivity
import com.caldavel.shop.activity.MyorderAcrivity
import com.caldavel.shop.bean.BaseItemBean
import com.caldavel.shop.bean.databean.QiangResultDetailBean
import com.caldavel.shop.bean.databean.QiangResultListBean
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.UserDataManager

class SnapupResaultAdapter(internal var mContext: Activity):EmptyAdapter<RecyclerView.ViewHolder>(mContext) {

    /**
     * Holds the header and the rows in display order, each wrapped with its view type, so one
     * position index serves both kinds.
     */
    internal var mData:MutableList<BaseItemBean> =ArrayList()
    val TYPE_ITEM=103
    val TYPE_HEAD=105
    /**
     * Clears everything first, then puts the header at position 0 when headData is non-null. With
     * a header and 10 rows, getCount is 11 and position 0 reports TYPE_HEAD. A null or empty data
     * list still leaves the header in place.
     */
    fun setData(data:List<QiangResultListBean>?,headData:QiangResultDetailBean?){
        mData.clear()
        if (headData!=null){
            mData.add(BaseItemBean(TYPE_HEAD,headData))
        }
        // Adding rows through addData means setEmpty runs once and sees the header too, so a
        // header with no rows does not count as empty.
        addData(data)
    }

    /**
     * Appends after the existing entries without clearing them, so repeated calls keep adding rows
     * below earlier ones. A null list adds nothing but still re-reports emptiness.
     */
    fun addData(data:List<QiangResultListBean>?){
        if (data!=null){
            data.forEach {
                mData.add(BaseItemBean(TYPE_ITEM,it))
            }
        }
        setEmpty(mData.isEmpty())
    }


    override fun getItemType(position: Int): Int {
        return mData[position].type
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType==TYPE_HEAD){
            val view=LayoutInflater.from(parent.context).inflate(R.layout.item_resault_head,parent,false)
            return HeadHolder(view)
        }else if (viewType==TYPE_ITEM){
            val view=LayoutInflater.from(parent.context).inflate(R.layout.item_resault_item,parent,false)
            return ItemHolder(view)
        }
        // Any viewType other than the two tags falls through to null.
        return null
    }

    override fun onBindHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts turn a bean of the wrong class into null, and both init methods skip
        // binding when given null.
        val data=mData[position].data
        if (holder is ItemHolder){
            val item=data as? QiangResultListBean
            holder.init(super.mContext,item)
        }else if (holder is HeadHolder){
            val head=data as? QiangResultDetailBean
            holder.init(super.mContext,head)
        }
    }

    override fun getCount(): Int {
        return mData.size
    }

    inner class HeadHolder(view:View):RecyclerView.ViewHolder(view){
        val iv_resault_img=view.findViewById<ImageView>(R.id.iv_resault_img)
        val tv_resault_title=view.findViewById<TextView>(R.id.tv_resault_title)
        val tv_resault_price=view.findViewById<TextView>(R.id.tv_resault_price)
        val tv_resault_market_price=view.findViewById<TextView>(R.id.tv_resault_market_price)
        val tv_resault_count=view.findViewById<TextView>(R.id.tv_resault_count)
        val tv_resault_resault=view.findViewById<TextView>(R.id.tv_resault_resault)
        val iv_resault_bg=view.findViewById<ImageView>(R.id.iv_resault_bg)
        val tv_resault_btn1=view.findViewById<TextView>(R.id.tv_resault_btn1)
        val tv_resault_btn2=view.findViewById<TextView>(R.id.tv_resault_btn2)
        val tv_resault_desc=view.findViewById<TextView>(R.id.tv_resault_desc)

        /**
         * Both branches below set btn2 visibility, the btn1 text and its click target, so a
         * recycled header never keeps the other outcome's state.
         */
        fun init(mContext:Activity,bean: QiangResultDetailBean?){
            if (bean!=null){
                AndriodUtils.onLoadHttpImage(mContext,bean.pictures,iv_resault_img)
                tv_resault_title.text=bean.title
                // Prices are divided by 100.0 before formatting, so a queue_price of 1999 becomes
                // 19.99 before getDecimal formats it.
                tv_resault_price.text=AndriodUtils.getDecimal(bean.queue_price/100.0)
                // OR-ed in, so strike-through is added to the existing paint flags on this view.
                tv_resault_market_price.paint.flags=tv_resault_market_price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                tv_resault_market_price.text=AndriodUtils.formatText(R.string.d_x,AndriodUtils.getDecimal(bean.price/100.0))
                tv_resault_count.text="限量"+bean.queue_num.toString()+"份"

                // btn2 opens the coupon screen in either outcome, but it is only visible in the
                // else branch.
                tv_resault_btn2.setOnClickListener {
                    mContext.startActivity(CouponActivity.newIntent(mContext,true))
                }
                // Only an is_get of exactly 1 takes the success branch; every other value,
                // including 0, shows the failure layout.
                if (bean.is_get==1){
                    tv_resault_resault.text="您的抢购结果: 抢购成功"
                    tv_resault_desc.text="(点击查看我的订单)"
                    iv_resault_bg.setImageResource(R.drawable.bg_snapup_success)
                    tv_resault_btn2.visibility=View.GONE
                    tv_resault_btn1.setBackgroundResource(R.drawable.bg_solid_fae227)
                    tv_resault_btn1.text="查看我的订单"
                    tv_resault_btn1.setOnClickListener {
                        mContext.startActivity(MyorderAcrivity.newIntent(mContext,0))
                    }
                }else{
                    tv_resault_resault.text="您的抢购结果: 抢购失败"
                    tv_resault_desc.text="(订单和加速包都全额退款)"
                    iv_resault_bg.setImageResource(R.drawable.bg_snapup_faild)
                    tv_resault_btn2.visibility=View.VISIBLE
                    tv_resault_btn1.setBackgroundResource(R.drawable.bg_solid_fae227)
                    tv_resault_btn1.text="查看退款"
                    tv_resault_btn1.setOnClickListener {
                        mContext.startActivity(BalanceDetailsActivity.newIntent(mContext))
                    }
                }

            }
        }
    }

    inner class ItemHolder(view: View):RecyclerView.ViewHolder(view){
        val iv_item_avatar=view.findViewById<CircleImageView>(R.id.iv_item_avatar)
        val tv_item_name=view.findViewById<TextView>(R.id.tv_item_name)
        val tv_item_package=view.findViewById<TextView>(R.id.tv_item_package)
        val tv_item_order=view.findViewById<TextView>(R.id.tv_item_order)
        val ll_item_root=view.findViewById<LinearLayout>(R.id.ll_item_root)
        fun init(mContext:Activity,bean: QiangResultListBean?){
            if (bean!=null){
                AndriodUtils.onLoadHttpImage(mContext,bean.avatar,iv_item_avatar)
                tv_item_name.text=bean.nickname
                tv_item_package.text=bean.package_num
                tv_item_order.text=bean.billno
                // TextUtils.equals compares the ids by content and treats two nulls as equal, so
                // the highlight depends on both ids matching.
                if (TextUtils.equals(UserDataManager.getInstance().id,bean.uid)){
                    ll_item_root.setBackgroundColor(mContext.resources.getColor(R.color.color_trans_ffe527))
                }else{
                    // Setting white explicitly resets rows that were highlighted before the holder
                    // was recycled.
                    ll_item_root.setBackgroundColor(Color.WHITE)
                }
            }
        }
    }
}
