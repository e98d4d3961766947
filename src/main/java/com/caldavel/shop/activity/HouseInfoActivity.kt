/*
 * Displays a read-only list of name/value rows taken from a string map passed as an intent extra.
 * Keys not in the white array are collected into mKeys. The adapter shows a fixed header row
 * followed by one row per collected key, and each row looks up its value in the same map.
 * Pull-to-refresh is switched off.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.internal.LinkedTreeMap
import com.caldavel.shop.R
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

import kotlinx.android.synthetic.main.activity_coupon.*

import java.io.Serializable

class HouseInfoActivity : BaseActivity() {

    private var isResault = false
    private var isValid = true
    private var isFree = true
    private var mPage = 1
    private var hasMore = true

    override fun getResId(): Int = R.layout.activity_coupon

    companion object {

        /**
         * The map travels as a Serializable extra under "attr" and is cast back to Map<String,
         * String> in initData. A null map leaves the screen with only the header row.
         */
        fun newIntent(context: Activity, attr: LinkedTreeMap<String, String>?): Intent {

            val intent = Intent(context, HouseInfoActivity::class.java)

            intent.putExtra("attr", attr as Serializable?)

            return intent
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

        tv_title.text = "楼盘详情"
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        val serializableExtra: Serializable? = intent.getSerializableExtra("attr")
        if (null != serializableExtra)
            mData = serializableExtra as Map<String, String>

        initView()
        initData()

    }

    private var mAdapter: ItemAdapter? = null
    private var mData: Map<String, String>? = null
    private var mKeys = ArrayList<String>()

    private fun initData() {

        // With no map or an empty one, mKeys stays empty and only the header row is shown.
        if (mData == null || mData!!.isEmpty()) return

        mKeys.clear()
        val white = arrayOf("项目介绍", "项目特色", "小区配套", "户型图")
        // Keys listed in white are left out; every other key keeps the map's iteration order.
        for (key in mData!!.keys) {

            if (!white.contains(key))
                mKeys.add(key)
        }
    }

    private fun initView() {

        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv_recycview.setLayoutManager(layoutManager);
        rv_recycview.setItemAnimator(MyDefaultItemAnimator())
        mAdapter = ItemAdapter()
        rv_recycview.setAdapter(mAdapter);

        //禁用下拉刷新
        srl_refresh.isEnabled = false

        // Refresh is disabled above; this listener only stops the spinner if a refresh is
        // triggered anyway.
        srl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                srl_refresh.isRefreshing = false
            }
        })
    }

    inner class ItemAdapter : RecyclerView.Adapter<Holder>() {


        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
            val view = LayoutInflater
                .from(mContext)
                .inflate(R.layout.item_goods_info2, parent, false)

            return Holder(view)
        }

        /**
         * Row 0 is the header. For example, two collected keys give three rows, and position 2
         * shows mKeys[1].
         */
        override fun getItemCount(): Int = mKeys.size + 1

        override fun onBindViewHolder(holder: Holder?, position: Int) {

            val key = if (position > 0) {
                mKeys[position - 1]
            } else {
                "基本信息"
            }


            // The header row also looks up its value in the map, so it gets the same styling as
            // any key with a missing value.
            val value = mData?.get(key)
            holder?.init(key, value)
        }
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvName: TextView = itemView.findViewById(R.id.tv_cate_name)
        val tvValue: TextView = itemView.findViewById(R.id.tv_cate_value)

        fun init(key: String, value: String?) {

            // A row with an empty or null value is styled in black at 14sp; a row with a value
            // shows its name in grey at 12sp.
            if (TextUtils.isEmpty(value)) {
                tvName.setTextColor(Color.BLACK)
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            } else {
                tvName.setTextColor(mContext.resources.getColor(R.color.color_999999))
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }

            tvName.setText(key)
            tvValue.setText(value)

        }
    }
}
