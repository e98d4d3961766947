/*
 * Shows the details of one group-buy order, identified by the gid and group id extras of the
 * launching Intent. initData reads those extras, wires the click and refresh listeners, then calls
 * loadData; loadData sends both ids, encoded through EncodingUtils, to the groupDetail endpoint
 * and passes the reply to initUi. initUi fills the goods block, the member slots and the
 * invite/countdown state, then calls loadXgGoods for the recommended goods list. A CountDownTimer
 * and the remainTime field drive updateTime once a second, and the timer is cancelled on
 * pull-to-refresh and in onDestroy.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hwangjr.rxbus.RxBus
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.GroupDetailResqBean
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.network.ApiException
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.ClickUtils
import com.caldavel.shop.utils.CountDownTimer
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.share
import com.caldavel.shop.view.dialog.HintDialog

class GroupDetailsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Read from the Intent in initData; sent with the detail request and passed to the share
     * helper.
     */
    private var mGid: String? = null
    private var mGroupId: String? = null
    override fun getResId(): Int {
        return R.layout.activity_group_details
    }

    /**
     * The extras must be read before loadData runs, because loadData encodes them into the
     * request.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mGid = intent.getStringExtra(GID)
        mGroupId = intent.getStringExtra(GROUP_ID)
        (findViewById<View>(R.id.tv_title) as TextView).setText("拼团详情")
        (findViewById<View>(R.id.tv_empty_desc) as TextView).setText("数据加载中")
        (findViewById<View>(R.id.iv_right_text) as TextView).setText("拼团须知")
        initEvent()
        loadData(false)
    }


    /**
     * On the first load (isRefresh false) the empty panel stays up with its "loading" text until
     * data arrives; on a pull-to-refresh the current content stays visible.
     */
    private fun loadData(isRefresh: Boolean) {
        showProgress("", getString(R.string.loading))
        setEmpty(!isRefresh)
        val encryptData: String
        val encodingUtils =
            EncodingUtils.initInstance().put(GID, mGid).put(GROUP_ID, mGroupId)
        encryptData = encodingUtils.base64
        // Both callbacks stop the progress dialog and the refresh spinner. A failure switches to
        // the empty panel and shows the ApiException message or a generic text. A reply goes to
        // initUi, which also handles a null bean.
        ApiUtils.request(ApiUtils.getApiInterface().groupDetail(encryptData), object : BaseSubscriber<GroupDetailResqBean?>() {
            override fun onError(e: Throwable?) {
                hideProgress()
                findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                if (e is ApiException) {
                    (findViewById<View>(R.id.tv_empty_desc) as TextView).text = e.message
                } else {
                    (findViewById<View>(R.id.tv_empty_desc) as TextView).text = "数据加载出现异常"
                }
                e?.printStackTrace()
                setEmpty(true)
            }

            override fun onNext(bean: GroupDetailResqBean?) {
                hideProgress()
                findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                initUi(bean)
            }
        })
    }

    /**
     * Passed as the callback to the share helper; when it fires it shows a dialog whose confirm
     * action calls share() again, so the user can keep sharing.
     */
    private val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            AndriodUtils.showSubmitDialog(mContext, "分享成功", "暂不分享", "继续分享", "分享3次以上,拼团更容易成功", null,
                object : View.OnClickListener {
                        override fun onClick(v: View) {
                            share()
                        }
                    })
        }
    }

    /**
     * Members still missing, computed in initUi and shown in the countdown text by updateTime.
     */
    private var remainCount = 0
    /**
     * Milliseconds left in the group; set in initUi and then overwritten on every timer tick.
     */
    private var remainTime: Long = 0
    /**
     * Recommended goods, cached after the first non-null reply so that refreshes reuse it.
     */
    private var recmList: List<RecommendBean.ListBean>? = null
    /**
     * A null bean shows the empty panel and skips the recommendations. A null detail leaves the
     * panel state as it was. Prices arrive in hundredths, e.g. a group_price of 1990 becomes 19.9
     * before formatting.
     */
    private fun initUi(bean: GroupDetailResqBean?) {
        if (bean == null) {
            setEmpty(true)
            return
        }
        if (bean.detail != null) {
            setEmpty(false)
            AndriodUtils.onLoadHttpImage(mContext, bean.detail.pictures, findViewById<ImageView>(R.id.iv_goods_img)
            )
            (findViewById<View>(R.id.tv_goods_title) as TextView).text = bean.detail.title
            (findViewById<View>(R.id.tv_price) as TextView).text = AndriodUtils.formatText(
                R.string.d_x,
                AndriodUtils.getDecimal(bean.detail.group_price / 100.0)
            )
            (findViewById<View>(R.id.tv_market_price) as TextView).text =
                AndriodUtils.formatText(
                    R.string.d_x,
                    AndriodUtils.getDecimal(bean.detail.price / 100.0)
                )
            (findViewById<View>(R.id.tv_market_price) as TextView).paint.flags =
                (findViewById<View>(R.id.tv_market_price) as TextView).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        // The group size comes from the first member's group_num, or 0 if that member is null.
        // Example: group_num 3 with 1 user gives remainCount 2, the hint "3人成团…" and three slots,
        // of which only the first gets an avatar.
        if (bean.user != null && !bean.user.isEmpty()) {
            // Clears the slots from a previous load so that a refresh does not append duplicates.
            findViewById<LinearLayout>(R.id.ll_into_members).removeAllViews()
            val firstMem = bean.user[0]
            val groupCount = firstMem?.group_num ?: 0
            (findViewById<View>(R.id.tv_group_count_hint) as TextView).text =
                """${groupCount}人成团，人满发货，人数不足自动退款"""
            remainCount = groupCount - bean.user.size
            findViewById<TextView>(R.id.tv_invite).visibility=View.VISIBLE
            // A full or overfull group has nothing to count down, so the button leads to the order
            // list instead.
            if (remainCount <= 0) {
                (findViewById<View>(R.id.tv_down_count) as TextView).text = "商家正在努力发货，请耐心等待~~"
                (findViewById<View>(R.id.tv_invite) as TextView).text = "查看订单详情"
                (findViewById<View>(R.id.tv_invite) as TextView).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                startActivity(MyorderAcrivity.newIntent(mContext, 0))
                            }
                        })
            } else {
                // end_time and s_time are taken as seconds and converted to milliseconds for the
                // timer, e.g. end_time 1000 and s_time 400 give 600000 ms, which is 10 minutes.
                remainTime = ((firstMem?.end_time ?: 0L) - bean.s_time) * 1000
                // An is_over of 1 counts as ended even while time remains. A null first member
                // falls back to 0.
                if (remainTime > 0 && (firstMem?.is_over ?: 0) != 1) {
                    (findViewById<View>(R.id.tv_invite) as TextView).text = "邀请好友一起拼团"
                    (findViewById<View>(R.id.tv_invite) as TextView).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    share()
                                }
                            })
                    // 开启倒计时
                    startDownCount()
                } else {
                    (findViewById<View>(R.id.tv_down_count) as TextView).text = "拼团失败，款项将原路返回"
                    // With time up, or with is_over set, there is nothing to invite to.
                    findViewById<TextView>(R.id.tv_invite).visibility=View.GONE
                }
            }
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val m = AndriodUtils.dip2px(mContext, 15f)
            layoutParams.rightMargin = m
            layoutParams.leftMargin = m
            // One slot is inflated per group_num. Slots past the user list keep the layout's
            // default look, and the member tag appears only on slot 0.
            for (i in 0 until groupCount) {
                val root = View.inflate(mContext, R.layout.item_tuan_member, null)
                findViewById<LinearLayout>(R.id.ll_into_members).addView(root, layoutParams)
                if (i < bean.user.size) {
                    val user = bean.user[i]
                    Glide.with(mContext)
                        .load(user?.avatar)
                        .apply(RequestOptions.errorOf(R.drawable.default_img))
                        .into(root.findViewById<CircleImageView>(R.id.iv_member_avatar))
                    root.findViewById<TextView>(R.id.tv_member_tag).visibility =
                        if (i == 0) View.VISIBLE else View.GONE
                }
            }
        }
        // Runs whenever a bean arrives, even if it has no user list.
        loadXgGoods()
    }

    private fun loadXgGoods() {
        // A request is made only while the cache is null, so a reply whose list is null causes a
        // new request next time.
        if (recmList != null) {
            AndriodUtils.initRecmGoods(mContext, findViewById<LinearLayout>(R.id.ll_other_goods), recmList)
        } else {
            ApiUtils.request(ApiUtils.getApiInterface().recommend(), object : BaseSubscriber<RecommendBean?>() {
                // A failed recommendation request is only logged, and the goods area is left as it
                // was.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(recmBean: RecommendBean?) {
                    recmList = recmBean?.list
                    AndriodUtils.initRecmGoods(mContext, findViewById<LinearLayout>(R.id.ll_other_goods), recmList)
                }
            })
        }
    }

    /**
     * Exactly one of the content view and the empty panel is visible after each call.
     */
    private fun setEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            findViewById<SwipeRefreshLayout>(R.id.srl_refresh).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.ll_empty_root).visibility = View.VISIBLE
        } else {
            findViewById<SwipeRefreshLayout>(R.id.srl_refresh).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.ll_empty_root).visibility = View.GONE
        }
    }

    /**
     * Stops the ticks so that they no longer write to the views of a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDownTimer != null) {
            mDownTimer!!.cancel()
        }
    }

    private var mDownTimer: CountDownTimer? = null
    /**
     * With no time left, any running timer is cancelled and the failure text is shown at once.
     * Otherwise an existing timer, kept from a previous load, is restarted with the new remaining
     * time instead of a second timer being created.
     */
    private fun startDownCount() {
        if (remainTime <= 0) {
            if (mDownTimer != null) {
                mDownTimer!!.cancel()
            }
            updateTime()
            return
        }
        if (mDownTimer != null) {
            mDownTimer!!.reStart(remainTime, 1000)
        } else {
            mDownTimer = object : CountDownTimer(remainTime, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    remainTime = millisUntilFinished
                    updateTime()
                }

                // Setting remainTime to 0 makes updateTime show the failure state.
                override fun onFinish() {
                    remainTime = 0
                    updateTime()
                }
            }
            if (mDownTimer != null) {
                mDownTimer!!.start()
            }
        }
    }

    /**
     * Splits remainTime into hours, minutes and seconds. Example: 3725000 ms is 3725 s, which
     * gives h = 1, m = 62 - 60 = 2 and s = 3725 - 3600 - 120 = 5, shown as 01:02:05. Hours are not
     * capped, so 30 hours show as 30.
     */
    private fun updateTime() {
        if (remainTime <= 0) {
            (findViewById<View>(R.id.tv_down_count) as TextView).text = "拼团失败，款项将原路返回"
            (findViewById<View>(R.id.tv_invite) as TextView).visibility = View.GONE
        } else {
            val h = remainTime / 1000 / 60 / 60
            val m = (remainTime / 1000 / 60
                    - h * 60)
            val s = (remainTime / 1000 - h * 60 * 60
                    - m * 60)
            (findViewById<View>(R.id.tv_down_count) as TextView).text = AndriodUtils.formatText(
                R.string.group_endtime, remainCount, formatTimeString(h),
                formatTimeString(m), formatTimeString(s)
            )
        }
    }

    /**
     * Pads single digits to two characters; larger values are returned unchanged.
     */
    private fun formatTimeString(time: Long): String {
        return if (time < 10) "0$time" else time.toString() + ""
    }

    /**
     * A refresh cancels the countdown before reloading, so the old timer stops writing while the
     * request is in flight; initUi restarts it if time remains.
     */
    private fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_right_text).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_back_home).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    if (mDownTimer != null) {
                        mDownTimer!!.cancel()
                    }
                    loadData(true)
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right_text -> if (ClickUtils.check()) {
                showDesc()
            }
            R.id.iv_back -> finish()
            R.id.tv_back_home -> {
                // Posts an event with an empty payload on the "BUS_TAG_GROUP" tag for RxBus
                // subscribers, then closes this screen.
                RxBus.get().post("BUS_TAG_GROUP", "")
                finish()
            }
        }
    }

    private fun showDesc() {
        HintDialog.Builder(mContext).setTitle("拼团须知")
            .setContent(
                "1.拼团需在24小时内完成，倒计时归零拼团结束。\n\n" +
                        "2.邀请好友参与拼团，人满发货，人不满 退款。\n\n" +
                        "3.拼团失败10分钟内全额退还订单货款。"
            )
            .build().show()
    }

    /**
     * A missing group id is passed as an empty string, and listener is handed over for what
     * follows the share.
     */
    fun share() {
        share(this, 8, mGid, supportFragmentManager, mGroupId ?: "", listener)
    }

    companion object {
        val GID = "gid"
        val GROUP_ID = "groupid"

        /**
         * The extras are written under the same keys that initData reads back.
         */
        fun newIntent(context: Activity, gid: String, grupid: String): Intent {
            val intent = Intent(context, GroupDetailsActivity::class.java)
            intent.putExtra(GID, gid)
            intent.putExtra(GROUP_ID, grupid)
            return intent
        }
    }
}
