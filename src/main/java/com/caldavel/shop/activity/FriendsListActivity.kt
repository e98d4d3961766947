/*
 * Shows a vertically scrolling list of friends, each with an avatar, a nickname and a package
 * count, for the id passed in through newIntent. initData wires up the views and requests page 1.
 * Scrolling to the bottom asks loadData for the next page, and the result is handed to MyAdapter.
 * The fields hasMore, isFree and mPage are shared by the scroll listener and the request
 * callbacks, so only one page request runs at a time.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.adapter.EmptyAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.im.widget.CircleImageView
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils

class FriendsListActivity : BaseActivity(){
    companion object {
        val BID = "bid"
        /**
         * The id is stored under the BID key, which initData reads back. The same key is also sent
         * as a request parameter in loadData.
         */
        fun newIntent(context: Activity, bid: String): Intent {
            val intent = Intent(context, FriendsListActivity::class.java)
            intent.putExtra(BID, bid)
            return intent
        }
    }

    internal var mBid: String? = null
    override fun initData(savedInstanceState: Bundle?) {
        mBid = intent.getStringExtra(BID)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.friend_snapup_rank)

        findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = MyAdapter(this)
        findViewById<RecyclerView>(R.id.rv_recycview).adapter = mAdapter
        (findViewById<RecyclerView>(R.id.rv_recycview).getItemAnimator() as DefaultItemAnimator).setSupportsChangeAnimations(false)
        findViewById<RecyclerView>(R.id.rv_recycview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                // canScrollVertically(1) returns false once the list cannot move further down,
                // meaning the user has reached the bottom.
                if (hasMore && !findViewById<RecyclerView>(R.id.rv_recycview).canScrollVertically(1)) {
                    if (!isFree) {
                        return
                    }
                    // The page number is raised before the call. onError lowers it again if the
                    // request fails.
                    loadData(++mPage)
                }
            }
        })
        loadData(mPage)
    }

    internal var hasMore = true
    /**
     * This is cleared when a request starts and set again in both onNext and onError. Without it,
     * repeated scroll events would send the same page request several times.
     */
    internal var isFree = true
    internal var mPage = 1
    private fun loadData(page: Int) {
        if (isFree) {
            isFree = false
            // The page size of 10 sent here is the same threshold that onNext uses to decide
            // hasMore.
            val requestModel = PostIdRequestDataUtils.getInstance(EncodingUtils.initInstance().put("cp", page).put("pp", 10).put(BID, mBid).params2Json())
            ApiUtils.request(ApiUtils.getApiInterface().helpList(requestModel.AESdata, requestModel.id, requestModel.timestamp, requestModel.sign), object : BaseSubscriber<OthersList>() {
                override fun onNext(data: OthersList?) {
                    isFree = true
                    // A full page suggests more data may follow. For example, 10 items keep paging
                    // on, but 7 items, or a null list, set hasMore to false, and further scrolling
                    // loads nothing.
                    hasMore = data != null && data.list != null && data.list.size >= 10
                    // This uses the field mPage, not the page parameter. Both hold the same value
                    // on success, because only onError changes mPage.
                    mData = AndriodUtils.ctlData(mData, data?.list, mPage)
                    mAdapter?.setData(mData)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // The page counter is rolled back here so the next load asks for this page again.
                    if (page > 1) mPage = page - 1
                    isFree = true
                }

            })
        }
    }

    internal var mData: List<ListItem>? = null
    internal var mAdapter: MyAdapter? = null
    class MyAdapter(mContext: Activity) : EmptyAdapter<MyAdapter.Holder>(mContext) {
        // Unqualified mContext below resolves to EmptyAdapter's inherited field
        internal var mContext: Activity = mContext
        var mData: List<ListItem>? = null
        fun setData(data: List<ListItem>?) {
            mData = data
            // getCount returns 0 for a null list, so a null result also shows the empty state.
            setEmpty(getCount() == 0)
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Holder {
            val inflate = View.inflate(mContext, R.layout.item_friends_list, null)
            return Holder(inflate)
        }

        override fun getCount(): Int {
            return mData?.size ?: 0
        }

        override fun onBindHolder(holder: Holder, position: Int) {
            val item = mData?.get(position)
            holder.name?.text = item?.nickname?:""
            holder.count?.text = AndriodUtils.formatText(R.string.x_ge, item?.package_num ?: 0)
            // The head image is hidden on every row.
            holder.head?.visibility = View.GONE
            AndriodUtils.onLoadHttpImage(mContext, item?.avatar, holder.avatar)
        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var avatar: ImageView? = itemView.findViewById<CircleImageView>(R.id.iv_avatar)
            var head: ImageView? = itemView.findViewById<ImageView>(R.id.iv_laotie)
            var name: TextView? = itemView.findViewById<TextView>(R.id.tv_name)
            var count: TextView? = itemView.findViewById<TextView>(R.id.tv_count)
        }

        fun onDestroy() {
            mContext = null
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter gets its own onDestroy call, so it can release its Activity reference
        // together with the activity.
        mAdapter?.onDestroy()
    }

    override fun getResId(): Int
        = R.layout.activity_friends_list

    data class OthersList(val list: List<ListItem>)
    data class ListItem(val package_num: Int, val nickname: String, val avatar: String)

}
