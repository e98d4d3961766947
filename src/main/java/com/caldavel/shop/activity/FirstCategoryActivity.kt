/*
 * Shows a two-pane category browser: a vertical list of top-level categories on the left and a
 * three-column grid of the selected category's subcategories on the right. initData reads the
 * "type" extra, sets up both lists, then loads page 1 from the mallType endpoint. The response
 * replaces the categories list and, if nothing is selected yet, picks the first category. The
 * shared currentCid field decides which left row is highlighted and is changed by row clicks. Each
 * click also swaps the grid's data, and a grid item opens SubCategoryActivity.
 */
package com.caldavel.shop.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.caldavel.shop.R
import com.caldavel.shop.adapter.EmptyAdapter
import com.caldavel.shop.adapter.GridEmptyAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.Category
import com.caldavel.shop.bean.databean.CategoryListBean
import com.caldavel.shop.bean.databean.MallTypeBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.view.animator.MyDefaultItemAnimator

import java.util.ArrayList

class FirstCategoryActivity : BaseActivity(), View.OnClickListener {
    private var cateAdapter: CateAdapter? = null
    private var categorys: ArrayList<Category>? = null
    var currentCid: String = ""
    var subAdapter: SubCateAdapter? = null
    /**
     * Sent as the "type" request parameter; initData overwrites it with the intent extra, falling
     * back to 2 when the extra is absent.
     */
    private var mType = 2
    /**
     * Lets only one request run at a time: loadData clears it before requesting, and both onError
     * and onNext set it back.
     */
    private var isFree = true
    override fun getResId(): Int {
        return R.layout.activity_first_cagegory
    }

    override fun initData(savedInstanceState: Bundle?) {
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "分类"
        mType = intent.getIntExtra("type", 2)
        initDatas()
        // Only page 1 is ever requested, with 10 items per page.
        loadData(1)
        val back = findViewById<ImageView>(R.id.iv_back)
        back.setOnClickListener(this)
    }

    private fun loadData(page: Int) {
        if (!isFree) return
        isFree = false
        // The page, the page size and the type are built into one encoded value, which is the only
        // argument passed to mallType.
        val object1 = EncodingUtils.initInstance()
                .put("cp", page)
                .put("pp", 10)
                .put("type", mType)
                .base64
        val oberverable = ApiUtils.getApiInterface().mallType(object1)
        ApiUtils.request(oberverable, object : BaseSubscriber<MallTypeBean>() {
            override fun onError(e: Throwable?) {
                isFree = true
                super.onError(e)
            }

            override fun onNext(t: MallTypeBean?) {
                // Reset before the null check, so a null response does not block later loads.
                isFree = true
                if (t == null) return
                // Replaces the whole list, so a later page would overwrite earlier categories
                // rather than add to them.
                categorys = t.category
                cateAdapter?.notifyDataSetChanged()
                // Auto-selects only when no cid is chosen yet and the list is non-empty. For
                // example, a first response [A, B] selects A and fills the grid with A.list; a
                // later response keeps the current selection.
                if (TextUtils.isEmpty(currentCid) && categorys != null && categorys!!.isNotEmpty()) {
                    currentCid = categorys!![0].cid
                    subAdapter?.setData(categorys!![0].list)
                }
            }
        })
    }

    private fun initDatas() {
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_recycview).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_recycview).itemAnimator = MyDefaultItemAnimator()
        cateAdapter = CateAdapter(mContext)
        cateAdapter?.setEmpty(false)
        findViewById<RecyclerView>(R.id.rv_recycview).adapter = cateAdapter
        //二级分类
        val layoutManager2 = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_recycview2).layoutManager = layoutManager2
        // The grid's layout manager is handed to the adapter because GridEmptyAdapter takes it as
        // a constructor argument.
        subAdapter = SubCateAdapter(mContext, layoutManager2)
        findViewById<RecyclerView>(R.id.rv_recycview2).adapter = subAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    inner class CateAdapter(mContext: Activity) : EmptyAdapter<CateAdapter.Holder>(mContext) {
        override fun getCount(): Int {
            // Returns 0 until a response arrives, so onBindHolder's non-null assertion is only
            // reached once categorys is set.
            return if (categorys == null) 0 else categorys!!.size
        }

        override fun onBindHolder(holder: Holder?, position: Int) {
            val category = categorys!![position]
            holder!!.init(category)
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Holder {
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_cate_name, parent, false)
            return Holder(inflate)
        }

        inner class Holder(item: View) : RecyclerView.ViewHolder(item) {
            val name: TextView = item.findViewById(R.id.tv_name)
            val line: View = item.findViewById(R.id.v_line)

            fun init(category: Category) {
                // The selected row gets a white background and hides its divider; every other row
                // is grey with the divider shown.
                if (currentCid == category.cid) {
                    name.setBackgroundColor(Color.WHITE)
                    line.visibility = View.GONE
                } else {
                    name.setBackgroundColor(mContext.resources.getColor(R.color.color_f3f4f5))
                    line.visibility = View.VISIBLE
                }
                name.text = category.name
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Clicking the row that is already selected does nothing. Otherwise the
                        // whole list is rebound so the highlight moves, and the grid switches to
                        // this category's children.
                        if (currentCid == category.cid) return
                        currentCid = category.cid
                        this@CateAdapter.notifyDataSetChanged()
                        subAdapter?.setData(category.list)
                    }
                })
            }
        }

    }

    inner class SubCateAdapter(mContext: Activity,manager:RecyclerView.LayoutManager) : GridEmptyAdapter<SubCateAdapter.Holder>(mContext,manager) {

        var mData: ArrayList<CategoryListBean>? = null
        fun setData(data: ArrayList<CategoryListBean>?) {
            // Kotlin == calls equals(), so a list with equal contents, or null when mData is
            // already null, skips the refresh.
            if (mData == data) return
            mData = data
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return if (mData == null) 0 else mData!!.size
        }

        override fun onBindHolder(holder: Holder?, position: Int) {
            // Only reached when getCount is non-zero, which requires mData to be non-null.
            holder!!.init(mData!![position])
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Holder {
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_subcate, parent, false)
            return Holder(inflate)
        }

        inner class Holder(item: View) : RecyclerView.ViewHolder(item) {
            val name: TextView = item.findViewById(R.id.tv_subcate_name)
            val img: ImageView = item.findViewById(R.id.iv_subcate_img)
            fun init(category: CategoryListBean) {
                name.text = category.name
                AndriodUtils.onLoadHttpImage(mContext, category.ico, img)

                // Passes the clicked subcategory's cid together with the whole sibling list
                // currently shown in the grid.
                itemView.setOnClickListener {
                    mContext.startActivity(
                        SubCategoryActivity.newIntent(
                            mContext,
                            category.cid,
                            mData!!
                        )
                    )
                }
            }
        }

    }

    companion object {
        /**
         * The extra is read back in initData under the same "type" key.
         */
        fun newIntent(context: Activity, type: Int): Intent {
            val intent = Intent(context, FirstCategoryActivity::class.java)
            intent.putExtra("type", type)
            return intent
        }
    }
}
