/*
 * Shows one goods item as the first page of a swipeable pager, with a row of dot indicators and a
 * next-midnight countdown hint. loadNetworkData fetches the item if the user is logged in and no
 * request is running. updateUi then rebuilds mData as placeholder beans with the fetched bean at
 * index 0, redraws the dots and installs a fresh adapter. Swiping to any page after the first
 * either starts the countdown (when remain <= 0) or fetches again. isFree blocks overlapping
 * requests, and isShowDowncount records whether the hint is showing, which refresh checks.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.GoodsBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AdapterUi
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.UserDataManager

import kotlinx.android.synthetic.main.fragment_meet.*

import java.util.Calendar

class MeetActivity : BaseActivity() {

    private var mUnselectedDrawable: Drawable? = null //圆点--未选中样式
    private var mSelectedDrawable: Drawable? = null //圆点--选中样式
    private val DEFAULT_UNSELECTED_COLOR = -0x2A2A2B //未选中颜色
    /**
     * toInt() is needed because 0xFFFFE527 exceeds Int.MAX_VALUE, so Kotlin types the literal as
     * Long.
     */
    private val DEFAULT_SELECTED_COLOR = 0xFFFFE527.toInt() //选中颜色
    private var mSpace: Int = 0 //圆点间隔
    private var mAdapter: MyAdapter? = null
    private val mData = ArrayList<GoodsBean>()
    private var mGoodsData: GoodsBean? = null
    /**
     * Set only by intiDownCount; it stays true even if the hint view is missing.
     */
    private var isShowDowncount = false
    /**
     * True while no goods request is in flight; both subscriber callbacks reset it.
     */
    private var isFree = true

    companion object {
        fun newIntent(context: Activity): Intent {
            return Intent(context, MeetActivity::class.java)
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_meet
    }


    override fun initData(savedInstanceState: Bundle?) {
        tv_title.text = getString(R.string.yjbcg)
        iv_back.setOnClickListener { this@MeetActivity.finish() }
        val screenWH = AdapterUi.getViewRealWH(1, 0, 800.0, 800.0)
        val lp = LinearLayout.LayoutParams(screenWH.x, screenWH.y)
        this.rl_ban.layoutParams = lp

        // The selected drawable is a 16dp by 7dp pill, and the unselected one a 7dp circle.
        mSelectedDrawable = generateDefaultDrawable(DEFAULT_SELECTED_COLOR, true)
        mUnselectedDrawable = generateDefaultDrawable(DEFAULT_UNSELECTED_COLOR, false)
        mSpace = AndriodUtils.dip2px(mContext, 4f)
        mAdapter = MyAdapter()
        vp_pager.adapter = mAdapter
        vp_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Highlights the dot at the new position. Page 0 is the real item, so only later pages
            // trigger the countdown or a reload.
            override fun onPageSelected(position: Int) {
                for (i in 0 until ll_dots.childCount) {
                    (ll_dots.getChildAt(i) as ImageView).setImageDrawable(if (i == position) mSelectedDrawable else mUnselectedDrawable)
                }
                if (position == 0) {
                    return
                }
                // If stock is exhausted, the countdown is shown instead of a request. Otherwise
                // the reload's updateUi sets a new adapter, which returns the pager to page 0.
                if (mGoodsData != null && mGoodsData!!.remain <= 0) {
                    intiDownCount(true)
                } else {
                    loadNetworkData()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        loadData()
    }


    /**
     * Reloads only when there is no usable item or the countdown is showing, so repeated calls
     * while an item is displayed do nothing.
     */
    fun refresh() {
        if (mGoodsData == null || TextUtils.isEmpty(mGoodsData!!.title) || isShowDowncount) {
            loadData()
        }
    }

    private fun loadData() {
        loadNetworkData()
    }

    /**
     * 更新UI
     */
    private fun updateUi(bean: GoodsBean, isLoc: Boolean) {
        // Page count becomes remain + 2: for example, remain 2 gives three placeholders plus the
        // bean. A negative remain gives an empty range, so only the bean's page remains.
        generTempData(bean.remain)
        mData.add(0, bean)
        // On load, the countdown appears only on the error path (isLoc true) with remain exactly
        // 0. A successful load with no stock waits for a swipe.
        intiDownCount(bean.remain == 0 && isLoc)
        createIndicators()
        // A new adapter instance makes the pager rebuild every page from the new mData.
        mAdapter = MyAdapter()
        if (vp_pager != null) {
            vp_pager.adapter = mAdapter
        }
    }

    /**
     * 初始化倒计时
     */
    private fun intiDownCount(needShow: Boolean) {
        isShowDowncount = needShow
        // The flag is recorded before this guard, so refresh still sees it when the view is
        // absent.
        if (rl_hint == null) return
        if (needShow) {
            rl_hint.visibility = View.VISIBLE
            val todayTime = System.currentTimeMillis()
            val downcount = getDownCount(todayTime)
            // A non-positive result leaves the hint visible without restarting the timer.
            if (downcount > 0) {
                tv_countdown.reStart(downcount)
            }
        } else {
            rl_hint.visibility = View.GONE
            tv_countdown.stopTime()
        }
    }

    /**
     * Returns whole seconds from now until the next local midnight. For example, on day 100 the
     * calendar is set to day 101 at 00:00, and the difference in ms is divided by 1000 and
     * truncated. todayTime only picks the day; the difference uses a fresh clock read.
     */
    fun getDownCount(todayTime: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.setTimeInMillis(todayTime)
        val maxYear = calendar.getMaximum(Calendar.DAY_OF_YEAR)    //统计这一年有多少天
        val yearDay = calendar.get(Calendar.DAY_OF_YEAR)         //今天是这一年的第几天
        val year = calendar.get(Calendar.YEAR)                         //今天是哪年
        // getMaximum is the largest day count of any year (366). On day 365 of a common year the
        // else branch sets day 366, which the default lenient calendar rolls to January 1 of the
        // next year.
        if (yearDay == maxYear) {                                //已经是最后一天
            // clear() zeroes hour, minute, second and millisecond, so the date set next means
            // midnight of that day.
            calendar.clear()
            calendar.set(Calendar.YEAR, year + 1)
        } else {
            calendar.clear()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.DAY_OF_YEAR, yearDay + 1)
        }

        val currentTime = System.currentTimeMillis()
        val resultTime = calendar.getTimeInMillis()
        val countDown = resultTime - currentTime
        return countDown / 1000
    }

    /**
     * 创建圆点
     */
    private fun createIndicators() {
        if (ll_dots == null) return
        ll_dots.removeAllViews()
        // One dot per page. An empty mData leaves the row empty.
        for (i in 0..mData.size - 1) {
            val dotImg = AppCompatImageView(mContext)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Half the spacing on each side puts mSpace (4dp) between neighbouring dots.
            lp.leftMargin = mSpace / 2
            lp.rightMargin = mSpace / 2
            dotImg.minimumWidth = AndriodUtils.dip2px(mContext, 2f)
            dotImg.minimumHeight = AndriodUtils.dip2px(mContext, 2f)
            dotImg.setImageDrawable(if (i == 0) mSelectedDrawable else mUnselectedDrawable) //设置第一个是展开的
            ll_dots.addView(dotImg, lp)
        }
    }


    /**
     * 生成背景样式
     */
    private fun generateDefaultDrawable(color: Int, isSelect: Boolean): GradientDrawable {
        val dotWidth = AndriodUtils.dip2px(mContext, 7f)
        val mShape = GradientDrawable()
        if (isSelect) {
            mShape.setSize(AndriodUtils.dip2px(mContext, 16f), dotWidth)
        } else {
            mShape.setSize(dotWidth, dotWidth)
        }
        // A radius of the full 7dp width is at least half the height, so both shapes get fully
        // round ends.
        mShape.cornerRadius = dotWidth.toFloat()
        mShape.setColor(color)
        return mShape
    }

    private fun generTempData(remain: Int) {
        mData.clear()
        // Inclusive range: remain + 1 empty beans, padding the pager to show how many pages
        // remain.
        for (i in 0..remain) {
            val bean = GoodsBean()
            mData.add(bean)
        }
    }

    /**
     * 从网络中加载数据
     */
    private fun loadNetworkData() {

        val userManager = UserDataManager.getInstance()
        // Skips silently when logged out or while a request is already running.
        if (!userManager.isLogin || !isFree) {
            return
        }
        isFree = false
        showProgress("", getString(R.string.loading))


        val data = PostIdRequestDataUtils.getInstance()
        // The id, timestamp and sign from PostIdRequestDataUtils are passed unchanged to the goods
        // call.
        val api = ApiUtils.getApiInterface().goods(data.id, data.timestamp, data.sign)

        val subscriber = object : BaseSubscriber<GoodsBean>() {

            // On failure, an empty GoodsBean is displayed through updateUi with isLoc true, which
            // lets the countdown show if its remain is 0.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                hideProgress()
                isFree = true
                mGoodsData = GoodsBean()
                updateUi(mGoodsData!!, true)
            }

            override fun onNext(goodsData: GoodsBean?) {
                hideProgress()
                isFree = true
                // A null result frees the guard but leaves the current pages untouched.
                if (goodsData == null) return
                mGoodsData = goodsData
                updateUi(goodsData, false)
            }
        }
        ApiUtils.request(api, subscriber)

    }


    inner class MyAdapter : PagerAdapter() {


        override fun getCount(): Int {
            return mData.size
        }

        /**
         * Placeholder beans from generTempData produce cards with empty fields. Positions index
         * mData directly, so getCount must match its size.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val bean = mData[position]
            val view = View.inflate(mContext, R.layout.item_meet, null)
            val tv_title = view.findViewById(R.id.tv_title) as TextView
            val tv_price = view.findViewById(R.id.tv_price) as TextView
            val tv_supplier = view.findViewById(R.id.tv_supplier) as TextView
            val btn_details = view.findViewById(R.id.btn_details) as TextView
            val iv_pic = view.findViewById(R.id.iv_pic) as ImageView
            if (!TextUtils.isEmpty(bean.m_short_name)) {
                tv_supplier.visibility = View.VISIBLE
                tv_supplier.text = AndriodUtils.formatText(R.string.goods_details_lbt_title, bean.m_short_name)
            } else {
                tv_supplier.visibility = View.GONE
            }
            tv_title.text = bean.title
            // The price is divided by 100.0 before formatting, so 1999 becomes 19.99.
            tv_price.text = AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(bean.sell_price / 100.0))
            // Uses the first split URL if any, else passes the raw pictures string to the loader.
            val picArray = AndriodUtils.splitImgUrl(bean.pictures)
            if (!picArray.isEmpty()) {
                AndriodUtils.onLoadHttpImage(mContext, picArray[0], iv_pic)
            } else {
                AndriodUtils.onLoadHttpImage(mContext, bean.pictures, iv_pic)
            }

            // The bean rides on the view tag so the listener reads it back. A click opens details
            // only when its id is non-empty.
            btn_details.tag = bean
            btn_details.setOnClickListener { view ->
                val tag = view.tag as GoodsBean
                if (!TextUtils.isEmpty(tag.id)) {
                    startActivity(QipaDetailsActivity.newIntent(mContext, tag.id!!))
                }

            }

            view.tag = bean
            view.setOnClickListener { view ->
                val tag = view.tag as GoodsBean
                if (!TextUtils.isEmpty(tag.id)) {
                    startActivity(QipaDetailsActivity.newIntent(mContext, tag.id!!))
                }
            }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The inflated view itself is the page key, so it is what gets removed here and
            // matched in isViewFromObject.
            container.removeView(`object` as View)

        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }
    }
}
