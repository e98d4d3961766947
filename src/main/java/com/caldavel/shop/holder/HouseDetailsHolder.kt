/*
 * Fills a house listing detail page from a BaoMingBean and routes its buttons to the listener
 * inherited from BaseHolder. setData must be called first: it stores the bean, then fills the
 * banner, the collect state, the attribute fields, the title, the queue-dependent controls and the
 * shop block, in that order. The attribute map drives most of the text, with keys matched against
 * mKeys, and the design pictures read back the model and area text that this pass wrote. The
 * bottom buy button has two roles: when is_queue is 1 it starts the purchase flow, otherwise it
 * toggles collection, and setColectData keeps its label in step.
 */
package com.caldavel.shop.holder

import android.app.Activity
import android.graphics.Paint
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.activity.PhotoActivity
import com.caldavel.shop.bean.home.BaoMingBean
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.view.RecyclerViewBanner

class HouseDetailsHolder(v: View,context: Activity): BaseHolder(v,context),View.OnClickListener {
    /**
     * Set only by setData; most methods dereference it with !!, so they must not run before
     * setData.
     */
    private var mData: BaoMingBean? = null
    private var isShowPics = true
    /**
     * Attribute keys matched by initHouseInfo; each index maps to one view, except index 9, which
     * holds the design picture URLs rather than display text.
     */
    private val mKeys = arrayOf("在售户型","建筑面积","周边均价","二手房均价","朝向","售楼地址","装修标准","楼层情况","建筑类型","户型图")
    init {
        // Sizes the banner container with the width and height that AdapterUi computes from an 800
        // by 800 reference.
        val size = AdapterUi.getViewRealWH(1,0, 800.0,800.0)
        view.findViewById<RelativeLayout>(R.id.rl_banner).layoutParams = LinearLayout.LayoutParams(size.x, size.y)
        view.findViewById<LinearLayout>(R.id.ll_collect).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_house_more).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_into_shops).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_go_buy).setOnClickListener(this)
    }

    override fun setData(data: BaoMingBean?) {
        mData = data
        initSlide()
        // isCollect 0 maps to state 1 (not collected) and any other value to state 2, the codes
        // setColectData expects.
        setColectData(if(mData!!.isCollect == 0) 1 else 2)
        initHouseInfo(mData?.attr)
        view.findViewById<TextView>(R.id.tv_name).text = mData!!.title
        // With is_queue 1 the page shows the queue count, the tag and a separate collect control;
        // otherwise that control is hidden and tv_go_buy becomes the collect toggle, labelled from
        // isCollect.
        if(mData!!.is_queue==1){
            view.findViewById<TextView>(R.id.tv_limit_count).text = AndriodUtils.formatText(R.string.limit_count_f,mData!!.queue_num)
            view.findViewById<TextView>(R.id.tv_limit_count).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_go_buy).text = "立即抢购"
            view.findViewById<LinearLayout>(R.id.ll_collect).visibility = View.VISIBLE
        }else{
            view.findViewById<LinearLayout>(R.id.ll_collect).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_limit_count).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_tag).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_go_buy).text = if(mData!!.isCollect == 1)"取消收藏" else "收藏"
        }
        initShops(mData!!.shop)
    }

    /**
     * Walks the attribute map once and writes each recognised key to its view; the three
     * description keys are read by initDescribe instead.
     */
    private fun initHouseInfo(attr: Map<String, String>?) {
        if (attr == null) {
            return
        }
        var design_pictures: String? = null
        var area: Double = 0.0
        for (key in attr.keys){
           when(key){
               mKeys[0]->{
                   view.findViewById<TextView>(R.id.tv_house_model).text = attr[key]
               }
               mKeys[1]->{
                   // A missing value gives 0.0, as does an absent key, and the unit price is then
                   // left blank instead of being divided by zero.
                   area = attr[key]?.toDouble() ?: 0.0
                   view.findViewById<TextView>(R.id.tv_house_area).text = attr[key].toString()+"m²"
               }
               mKeys[2]->{
                   view.findViewById<TextView>(R.id.tv_house_ave_price).text = attr[key].toString()+"元/平"
               }
               mKeys[3]->{
                   view.findViewById<TextView>(R.id.tv_house_old_ave_price).text = attr[key].toString()+"元/平"
               }
               mKeys[4]->{
                   view.findViewById<TextView>(R.id.tv_house_direction).text = attr[key]
               }
               mKeys[5]->{
                   view.findViewById<TextView>(R.id.tv_house_address).text = attr[key]
               }
               mKeys[6]->{
                   view.findViewById<TextView>(R.id.tv_house_fix).text = attr[key]
               }
               mKeys[7]->{
                   view.findViewById<TextView>(R.id.tv_house_floor).text = attr[key]
               }
               mKeys[8]->{
                   view.findViewById<TextView>(R.id.tv_house_style).text = attr[key]
               }
               mKeys[9]->{
                   design_pictures = attr[key]
               }
           }
        }
        // Unit price is sell_price / area / 100, truncated: sell_price 120000000 with area 100.0
        // gives 12000.
        val market = mData!!.sell_price
        view.findViewById<TextView>(R.id.tv_house_price).text = if (area > 0.0) AndriodUtils.formatText(R.string.d_x_yuan_ping,(market.toDouble()/area/100).toInt()) else ""
        // strike through the market price
        view.findViewById<TextView>(R.id.tv_market_price).paint.flags = view.findViewById<TextView>(R.id.tv_market_price).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Both prices are divided by 1000000.0 before being formatted with x_wan, so a price of
        // 120000000 is shown from 120.0.
        view.findViewById<TextView>(R.id.tv_market_price).text = AndriodUtils.formatText(R.string.x_wan,AndriodUtils.getDecimal(mData!!.price/1000000.0))
        view.findViewById<TextView>(R.id.tv_start_price).text = AndriodUtils.formatText(R.string.x_wan,AndriodUtils.getDecimal(market.toDouble()/1000000.0))
        // Must follow the loop above, since initDesignPics copies the model and area text that the
        // loop just set.
        initDesignPics(design_pictures)
        initDescribe(attr)
    }

    /**
     * Adds one key/value row for each of the fixed keys that has non-empty text, in the order
     * listed; rows are cleared first so repeated setData calls do not stack them.
     */
    private fun initDescribe(attr: Map<String, String>?) {
        if (attr == null || attr.isEmpty()) {
            return
        }
        view.findViewById<LinearLayout>(R.id.ll_descre_root).removeAllViews()
        val keys = arrayOf("项目介绍","项目特色" ,"小区配套")
        for (i in keys.indices){
            val key = keys[i]
            val value = attr[key]
            if(TextUtils.isEmpty(value)){
               continue
            }
            val child = View.inflate(mContext, R.layout.item_description,null)
            view.findViewById<LinearLayout>(R.id.ll_descre_root).addView(child)
            child.findViewById<TextView>(R.id.tv_desc_key).text = key
            child.findViewById<TextView>(R.id.tv_desc_value).text = value
        }
    }

    /**
     * Builds one tile per URL returned by splitImgUrl, or hides the section when there are none;
     * each tile shows the current model and area text and opens PhotoActivity at its own index
     * over the full list.
     */
    private fun initDesignPics(imgs: String?) {
        view.findViewById<LinearLayout>(R.id.ll_design_root).removeAllViews()
        val designPics =  AndriodUtils.splitImgUrl(imgs)
        if (designPics == null || designPics.isEmpty()) {
            view.findViewById<LinearLayout>(R.id.ll_design_root).visibility = View.GONE
            return
        }
        view.findViewById<LinearLayout>(R.id.ll_design_root).visibility = View.VISIBLE
        val model = view.findViewById<TextView>(R.id.tv_house_model).text.toString()
        val area = view.findViewById<TextView>(R.id.tv_house_area).text.toString()
        view.findViewById<LinearLayout>(R.id.ll_design_root).removeAllViews()
        for (i in 0 until designPics.size){
            val inflate = View.inflate(mContext, R.layout.item_desgin,null)
            view.findViewById<LinearLayout>(R.id.ll_design_root).addView(inflate)
            val url = designPics[i]
            AndriodUtils.onLoadHttpImage(mContext,url,
                    inflate.findViewById<ImageView>(R.id.iv_desgin_img))
            inflate.findViewById<TextView>(R.id.tv_desgin_area).text = area
            inflate.findViewById<TextView>(R.id.tv_desgin_model).text = model
            // Captures the loop index i, so each tile opens the viewer on its own picture.
            inflate.setOnClickListener(object : View.OnClickListener {
                override fun onClick(clicked: View?) {
                    mContext.startActivity(PhotoActivity.newIntent(mContext,  PhotoActivity.URL,i, designPics))
                }
            })
        }
    }

    private fun initSlide() {
        // The banner calls back with a position for each image it shows, and the listener loads
        // the URL at that index from this same list.
        val slideImgs: List<String>? = AndriodUtils.splitImgUrl(mData?.pictures )
        view.findViewById<RecyclerViewBanner>(R.id.rvb_banner).setRvBannerData(slideImgs)
        view.findViewById<RecyclerViewBanner>(R.id.rvb_banner).setOnSwitchRvBannerListener(object :RecyclerViewBanner.OnSwitchRvBannerListener {
            override fun switchBanner(position: Int,imageView: AppCompatImageView) {
                AndriodUtils.onLoadHttpImage(mContext,slideImgs!![position],imageView)
            }
        })
    }

    /**
     * State 1 marks not collected and state 2 collected; other values change nothing. Without a
     * queue the label goes on tv_go_buy, with one it goes on the collect icon and text. Returns
     * early once the Activity is finishing.
     */
    override fun setColectData(state: Int) {
        if (mContext!!.isFinishing) {
            return
        }
        when (state) {
            1->{
                if(mData ==null || mData!!.is_queue!=1){
                    view.findViewById<TextView>(R.id.tv_go_buy).text = "收藏"
                }else{
                    view.findViewById<ImageView>(R.id.iv_collect).isSelected = false
                    view.findViewById<TextView>(R.id.tv_collect).text = getString(R.string.collect)
                }
            }
            2 ->{
                if(mData ==null || mData!!.is_queue!=1){
                    view.findViewById<TextView>(R.id.tv_go_buy).text = "取消收藏"
                }else{
                    view.findViewById<ImageView>(R.id.iv_collect).isSelected = true
                    view.findViewById<TextView>(R.id.tv_collect).text = getString(R.string.has_collect)
                }
            }
        }
    }

    override fun setCarCount(hasGoods: Boolean){
    }

    /**
     * A null shop leaves the block as it was, and an empty mid hides it. The name and goods count
     * fall back to empty text, and the logo loads with a default shop icon.
     */
    private fun initShops(shop: BaoMingBean.ShopBean?) {
        if (shop == null) {
            return
        }
        if (TextUtils.isEmpty(shop.mid)) {
            view.findViewById<RelativeLayout>(R.id.rl_shops).visibility =View.GONE
            return
        }
        view.findViewById<RelativeLayout>(R.id.rl_shops).visibility =View.VISIBLE
        if (TextUtils.isEmpty(mData!!.m_short_name)) {
            view.findViewById<TextView>(R.id.tv_shops_name).text =""
        } else {
            view.findViewById<TextView>(R.id.tv_shops_name).text =mData?.m_short_name
        }
        if (TextUtils.isEmpty(shop.goodsNum)) {
            view.findViewById<TextView>(R.id.tv_shops_count).text =""
        } else {
            view.findViewById<TextView>(R.id.tv_shops_count).text =AndriodUtils.formatText(R.string.goods_number,shop.goodsNum)
        }
        AndriodUtils.onLoadHttpImage(mContext,shop.logo,
                view.findViewById<CircleImageView>(R.id.iv_shops),R.drawable.default_shop_icon)
    }

    /**
     * Every action is dropped when no listener is set. tv_go_buy mirrors setData: queue items go
     * to goQiang, all others to collect.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ll_collect->{
                if(listener!=null){
                    listener!!.collect()
                }
            }
            R.id.tv_into_shops->{
                if(listener!=null){
                    // Passes the shop id and short name, either of which may be null.
                    listener!!.goShop(mData?.shop?.mid,mData?.m_short_name)
                }
            }
            R.id.tv_house_more->{
                if(listener!=null){
                    listener!!.houseMore()
                }
            }
            R.id.tv_go_buy->{
                if(listener!=null){
                    if(mData?.is_queue==1){
                        listener!!.goQiang()
                    }else{
                        listener!!.collect()
                    }
                }
            }
        }
    }
}
