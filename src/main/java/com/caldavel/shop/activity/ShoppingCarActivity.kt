/*
 * Shows the shopping cart as a list, loads the cart and recommended goods from the server, and
 * keeps the checked count and total price in the bottom bar. The adapter reports selection,
 * quantity, delete and coupon events through its listener. The selection callbacks update
 * mCheckData, checkCount and checkPrice and then call setOperatorCount to sync the select-all box
 * and total. loadData runs on every onResume and on pull-to-refresh, rebuilds mValidData, then
 * loadXgGoods hands the cart and recommendations to the adapter.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.hwangjr.rxbus.RxBus
import com.caldavel.shop.R
import com.caldavel.shop.adapter.ShoppingCartAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.CartBean
import com.caldavel.shop.bean.databean.MerChantCouponResqBean
import com.caldavel.shop.bean.databean.RecommendBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.ClickUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.PostIdRequestDataUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.view.dialog.CouponListDialog
import kotlinx.android.synthetic.main.activity_shopping_cart.*

class ShoppingCarActivity : BaseActivity(), View.OnClickListener {

    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ShoppingCartAdapter? = null
    // Checked goods after genarCheckAll keeps only entries with isValid == 1; set to null when
    // select-all is turned off.
    internal var mCheckData: List<CartBean.ListBean>? = null
    internal var checkCount: Int = 0
    // Integer total in hundredths: setOperatorCount divides by 100.0, so 1250 becomes 12.5 before
    // formatting.
    internal var checkPrice: Int = 0
    internal var mData: MutableList<CartBean.ListBean>? = null
    private var recomData: RecommendBean? = null
    var mCouponDialog: CouponListDialog? = null
    // Cleared while a pull-to-refresh load is in flight and set again in both onNext and onError;
    // onResume loads without checking it.
    private var isFree = true
    // Cart entries whose isValid is not 0, rebuilt on each load; setOperatorCount compares the
    // checked size against it.
    private var mValidData: MutableList<CartBean.ListBean>? = null

    override fun getResId(): Int = R.layout.activity_shopping_cart
    override fun initData(savedInstanceState: Bundle?) {
        initEvent()
        tv_title.setText(R.string.shopping_cart)
        tv_total.setText(AndriodUtils.formatText(R.string.d_x, 0.0))
        cb_check_all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                adapter?.checkAll(cb_check_all.isChecked())
            }
        })
        layoutManager = LinearLayoutManager(mContext)
        rv_recycview.setLayoutManager(layoutManager)
        adapter = ShoppingCartAdapter(mContext)
        adapter!!.emptyDesc = getString(R.string.empty_goods)
        adapter!!.setSelectChangeListener(object : ShoppingCartAdapter.OnSelectChangeListener {
            // Replaces the checked list and both totals with the adapter's values, then refreshes
            // the bottom bar.
            override fun onCheckChange(selected: List<CartBean.ListBean>, count: Int, totalPrice: Int) {
                mCheckData = genarCheckAll(selected)
                checkCount = count
                checkPrice = totalPrice
                setOperatorCount()
            }

            override fun onCheckAll(isCheckAll: Boolean, goodsCount: Int, totalPrice: Int) {
                checkCount = goodsCount
                checkPrice = totalPrice
                mCheckData = if (isCheckAll) genarCheckAll(mData) else null
                setOperatorCount()
            }

            // Only checked items move the totals: a change of +2 at price 300 adds 2 to checkCount
            // and 600 to checkPrice.
            override fun onCountChange(change: Int, isCheck: Boolean, price: Int) {
                if (isCheck) {
                    checkCount += change
                    checkPrice += change * price
                    setOperatorCount()
                }
            }

            // The server delete starts only after the user confirms the hint dialog.
            override fun onDelete(beans: List<CartBean.ListBean>) {
                showHintDialog(mContext.getString(R.string.hint_is_delete_goods), object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        deleteGoods(beans)
                    }
                })

            }

            override fun getCoupon(mid: String) {
                loadCoupon(mid)
            }
        })
        rv_recycview.setAdapter(adapter)
        srl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A second pull while a load is running just stops the spinner instead of sending
                // another request.
                if (isFree) {
                    isFree = false
                    loadData()
                } else {
                    srl_refresh.setRefreshing(false)
                }
            }
        })
    }

    // Asks for the merchant's coupons with cp 1 and pp 10, sending the parameters base64-encoded.
    fun loadCoupon(mid: String) {
        val params = EncodingUtils.initInstance()
                .put("cp", 1)
                .put("pp", 10)
                .put("mid", mid)
        val p = params.base64
        val request = ApiUtils.getApiInterface().merchantCoupon(p)

        ApiUtils.request(request, object : BaseSubscriber<MerChantCouponResqBean>() {
            override fun onNext(data: MerChantCouponResqBean?) {
                showCoupon(data, mid)
            }
        })
    }

    private fun showCoupon(mCouponData: MerChantCouponResqBean?, mid: String) {
        if (mCouponData?.list == null) {
            return
        }
        val list = mCouponData?.list ?: return
        // One dialog instance is created lazily and reused for later coupon lists.
        if (mCouponDialog == null) {
            mCouponDialog = CouponListDialog(mContext)
        }
        // The last argument is true when the response holds at least the 10 entries requested as
        // pp.
        mCouponDialog?.setData(list, mid, list.size >= 10)
        mCouponDialog?.show()
    }

    // Returns null or empty input unchanged; otherwise it builds a new ArrayList of the entries
    // whose isValid is 1.
    internal fun genarCheckAll(data: List<CartBean.ListBean>?): List<CartBean.ListBean>? {
        if (data == null || data.isEmpty()) {
            return data
        }
        val newList = ArrayList<CartBean.ListBean>()
        for (i in 0 until data.size) {
            val `val` = data.get(i)
            if (`val`.isValid == 1) {
                newList.add(`val`)
            }
        }
        return newList
    }


    override fun onResume() {
        super.onResume()
        loadData()
    }

    internal fun setOperatorCount() {
        // Select-all is ticked only when the checked count equals the valid count. For example, 3
        // valid and 3 checked ticks it, and 3 valid and 2 checked clears it. The isChecked tests
        // avoid setting an unchanged state.
        if (mCheckData != null && mData != null && mCheckData!!.size == mValidData!!.size) {
            if (!cb_check_all.isChecked()) {
                cb_check_all.setChecked(true)
            }
        } else {
            if (cb_check_all.isChecked()) {
                cb_check_all.setChecked(false)
            }
        }
        cb_check_all.setText("全选($checkCount)")
        val pcount = checkPrice / 100.0
        tv_total.setText(AndriodUtils.formatText(R.string.d_x, AndriodUtils.getDecimal(pcount)))
    }

    private fun loadData() {
        val params = PostIdRequestDataUtils.getInstance()
        val requset = ApiUtils.getApiInterface().shopCart(params.id, params.timestamp, params.sign)
        ApiUtils.request(requset, object : BaseSubscriber<CartBean>() {

            // On failure the bottom bar is hidden as if the cart were empty, and recommendations
            // still load.
            override fun onError(e: Throwable) {
                srl_refresh?.setRefreshing(false)
                isFree = true
                isEmpty(true)
                loadXgGoods()
            }

            override fun onNext(data: CartBean?) {
                srl_refresh?.setRefreshing(false)
                isFree = true
                mData = data?.list
                // mValidData must be rebuilt before any later setOperatorCount call compares
                // against it.
                generValidData(mData)
                isEmpty(mData == null || mData!!.isEmpty())
                loadXgGoods()

            }
        })
    }

    private fun loadXgGoods() {
        // Recommendations are fetched once per activity, and the cached list is reused on later
        // reloads.
        if (recomData != null) {
            adapter?.setData(mData, recomData?.list)
            return
        }
        val request = ApiUtils.getApiInterface().recommend()
        ApiUtils.request(request, object : BaseSubscriber<RecommendBean>() {
            // If recommendations fail, the cart is still shown, without a recommended list.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                adapter?.setData(mData, null)
            }

            override fun onNext(data: RecommendBean?) {
                recomData = data
                adapter?.setData(mData, recomData?.list)
            }
        })
    }


    private fun isEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            ll_bottom?.visibility = View.GONE
        } else {
            ll_bottom?.visibility = View.VISIBLE
        }
    }

    // Reuses the same list object across loads by clearing it; null data leaves it empty.
    private fun generValidData(data: List<CartBean.ListBean>?) {
        if (mValidData == null) {
            mValidData = ArrayList()
        } else {
            mValidData?.clear()
        }
        if (data == null) {
            return
        }
        for (i in 0 until data.size) {
            val `val` = data.get(i)
            if (`val`.isValid != 0) {
                mValidData?.add(`val`)
            }
        }
    }

    private fun initEvent() {
        iv_back.setOnClickListener(this)
        tv_operator.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            // The order step runs only when ClickUtils.check returns true.
            R.id.tv_operator -> if (ClickUtils.check()) {
                operator()
            }
        }
    }

    private fun operator() {
        // With nothing checked, tapping the operator button does nothing.
        if (mCheckData == null || mCheckData!!.isEmpty()) {
            return
        }
        billGoods()
    }
    internal fun showHintDialog(hint: String, listener: View.OnClickListener) {
        AndriodUtils.showSubmitDialog(mContext, mContext.getString(R.string.cancel), mContext.getString(R.string.confirm), hint, null, listener)

    }

    private fun billGoods() {
        // Compares against the whole cart, including invalid entries, not against mValidData.
        val isSelectAll = mData!!.size == mCheckData!!.size

        // The cast holds because genarCheckAll returns an ArrayList for non-empty input. The cart
        // closes once the order screen starts.
        startActivity(ConfirmOrderActivity.newIntent(mContext, mCheckData as ArrayList<CartBean.ListBean>?, isSelectAll))
        finish()
    }

    internal fun deleteGoods(beans: List<CartBean.ListBean>?) {
        if (beans == null || mData == null) {
            return
        }
        val params = EncodingUtils.initInstance()
        // The type is 1 with a single id, 3 when every cart entry is selected and no id is sent,
        // and 2 with the ids joined by "|".
        if (beans.size == 1) {
            params.put("type", 1)
                    .put("id", beans.get(0).id)
        } else if (beans.size == mData!!.size) {
            params.put("type", 3)
        } else {
            params.put("type", 2)
                    .put("id", generIds(beans))
        }
        // The JSON parameters go in the AESdata field, together with id, timestamp and sign.
        val p = PostIdRequestDataUtils.getInstance(params.params2Json())
        val request = ApiUtils.getApiInterface().delShopCart(p.AESdata, p.id, p.timestamp, p.sign)
        ApiUtils.request(request, object : BaseSubscriber<String>() {
            override fun onNext(data: String?) {
                ToastManager.showShort(mContext, R.string.delete_msg_success)
                if (mData == null || adapter == null) {
                    return
                }
                // The local list is trimmed only after the server reports success; an emptied cart
                // is announced on RxBus as "BUS_CLEAR_BUYCAR".
                mData!!.removeAll(beans)
                if (mData!!.isEmpty()) {
                    RxBus.get().post("BUS_CLEAR_BUYCAR", "")
                }
                isEmpty(mData!!.isEmpty())
                adapter!!.setData(mData, recomData?.list)
            }
        })
    }

    // Joins the ids with "|" and drops the trailing separator, so ids 5 and 8 give "5|8".
    // deleteGoods calls it only with two or more items, so the builder is never empty here.
    private fun generIds(beans: List<CartBean.ListBean>): String {
        var coupons = StringBuilder()
        for (i in 0 until beans.size) {
            coupons.append(beans[i].id).append("|")
        }
        val index = coupons.length
        coupons.deleteCharAt(index - 1)
        return coupons.toString()
    }


    companion object {
        /**
         * Builds the plain intent that opens this screen; it needs no extras.
         */
        fun newIntent(context: Activity): Intent {
            val intent = Intent(context, ShoppingCarActivity::class.java)
            return intent
        }
    }
}
