/*
 * Shows a paged list of moments from the circle endpoint, with pull-to-refresh, load-more on
 * scroll, and a publish button. Every request goes through loadData, which the isFree flag keeps
 * to one at a time. The refresh listener, the scroll listener and onResume all reset or advance
 * mPage before calling it, and each response updates hasMore, which gates further paging.
 * Publishing first needs storage and camera permission (request code 555), then login, then opens
 * PublishDialog, and the camera and album choices come back through onActivityResult to
 * PublishActivity.
 */
package com.caldavel.shop.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.caldavel.shop.R
import com.caldavel.shop.adapter.MomentsAdapter
import com.caldavel.shop.base.BaseActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.databean.MonmentsBean
import com.caldavel.shop.cons.Config
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.utils.AndriodUtils
import com.caldavel.shop.utils.EncodingUtils
import com.caldavel.shop.utils.FileUtils
import com.caldavel.shop.utils.PermissionUtils
import com.caldavel.shop.utils.ToastManager
import com.caldavel.shop.utils.UserDataManager
import com.caldavel.shop.view.dialog.PublishDialog

import java.io.File

import kotlinx.android.synthetic.main.activity_moment.*

class MomentsActivity : BaseActivity(), View.OnClickListener {

    // Page last requested, starting at 1; it is advanced before a load-more request and stepped
    // back when that request fails.
    private var mPage = 1
    // Accumulated list shown by the adapter, rebuilt in loadData from the previous list and each
    // response.
    private var mData: List<MonmentsBean.ListBean>? = null
    private var mAdapter: MomentsAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var isFree = true //防止多次加载
    // Set from each response, and the scroll listener only asks for another page while it is true.
    private var hasMore = true

    // Target file for camera shots, created once in initData from a time-based name, so every
    // camera result in this activity's lifetime reads the same path.
    private var mImageFile: File? = null
    internal var mPublishDialog: PublishDialog? = null

    override fun getResId(): Int {
        return R.layout.activity_moment
    }

    override fun initData(savedInstanceState: Bundle?) {
        tv_title.setText(getString(R.string.quanzi))
        iv_back.setOnClickListener(this)
        iv_publish.setOnClickListener(this)

        mImageFile = FileUtils.getImageFile(FileUtils.getImageTimeName())
        srl_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull while a request is in flight is dropped and the spinner stopped, since
                // loadData would ignore it anyway.
                if (isFree) {
                    // Resetting hasMore lets paging resume after an earlier short page had stopped
                    // it.
                    hasMore = true
                    mPage = 1
                    loadData(mPage)
                } else {
                    srl_refresh.isRefreshing = false
                }
            }
        })

        layoutManager = LinearLayoutManager(this)
        rv_recycview.layoutManager = layoutManager
        mAdapter = MomentsAdapter(this)
        mAdapter!!.setEmptyDesc(getString(R.string.empty_moment))
        rv_recycview.adapter = mAdapter
        rv_recycview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                val totalItemCount = layoutManager!!.itemCount
                val visibleItemCount = recyclerView!!.childCount
                //若totalItemCount-visibleItemCount小于等于第一个可视item的位置，则可判定上拉到底部
                if (totalItemCount - visibleItemCount <= layoutManager!!.findFirstVisibleItemPosition() && totalItemCount != 0 && hasMore) {
                    // Checked before mPage++ so a scroll during a running request does not skip a
                    // page number.
                    if (!isFree) return
                    mPage++
                    loadData(mPage)
                }
            }
        })
        loadData(mPage)

    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared here, so the reload to page 1 runs once per flag, and only when no
        // request is running.
        if (Config.HAS_NEW_MOMENT && isFree) {
            Config.HAS_NEW_MOMENT = false
            mPage = 1
            loadData(mPage)
        }
    }

    private fun loadData(page: Int) {
        // isFree is cleared here and set back in both callbacks, so at most one request is in
        // flight.
        if (!isFree) return
        isFree = false
        // Parameters are encoded by EncodingUtils before sending; the page size 10 here must match
        // the size check in onNext.
        ApiUtils.request(ApiUtils.getApiInterface().circle(EncodingUtils.initInstance().put("currentPage", page).put("perPage", 10).base64), object : BaseSubscriber<MonmentsBean>() {
            override fun onNext(monmentsBean: MonmentsBean?) {
                // Example: 7 items gives false, so scrolling stops asking; exactly 10 gives true,
                // and the next request may come back short.
                hasMore = monmentsBean != null && monmentsBean.list != null && monmentsBean.list.size == 10
                isFree = true
                // isFree and hasMore are set before this check, so paging state stays usable even
                // when the view is gone.
                if (srl_refresh == null) return
                srl_refresh.isRefreshing = false
                // ctlData is given the old list, the new items and mPage, and its result replaces
                // mData.
                mData = AndriodUtils.ctlData<MonmentsBean.ListBean>(mData, monmentsBean?.list, mPage)
                mAdapter!!.setData(mData)
            }

            override fun onError(e: Throwable) {
                isFree = true
                // Rolls back a failed load-more so the next scroll retries the same page: a failed
                // page 3 leaves mPage at 2, and the next scroll asks for 3 again.
                if (page > 1) mPage = page - 1
                super.onError(e)
                if (srl_refresh == null) return
                srl_refresh.isRefreshing = false
                // Shows the empty state on any failure.
                mAdapter!!.setEmpty(true)
            }
        })

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.requestPermissionsResult(requestCode, permissions, grantResults, object : PermissionUtils.PermissionListener {
            override fun onGranted() {
                // 555 is the code passed to AndriodUtils.permission in onClick; results for other
                // codes do nothing here.
                if (requestCode == 555) {
                    showPublishDialog()
                }
            }

            override fun onDenied(deniedPermissions: List<String>) {
                if (requestCode == 555) {
                    ToastManager.showShort(mContext, "取消授权后许多功能无法使用!")
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the camera and 1 is the album, as set in publish(). The camera result
        // is read from mImageFile, not from data, which a camera given EXTRA_OUTPUT may leave null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                startActivity(PublishActivity.newIntent(mContext, mImageFile!!.absolutePath))
            } else if (requestCode == 1 && data != null) {
                startActivity(PublishActivity.newIntent(mContext, AndriodUtils.getImageAbsolutePath(mContext, data.data)))
            }
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back ->
                finish()
            R.id.iv_publish -> {
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                // Both storage and camera must be granted before the dialog opens, even for a text
                // post.
                if (!AndriodUtils.hasPermission(mContext, permissions[0]) || !AndriodUtils.hasPermission(mContext, permissions[1])) {//检查是否获取该权限
                    AndriodUtils.permission(mContext, permissions, 555)
                    return
                }
                showPublishDialog()
            }
        }
    }

    private fun showPublishDialog() {
        val userDataManager = UserDataManager.getInstance()
        // Logged-out users are sent to login instead, and the dialog is not shown when they
        // return.
        if (!userDataManager.isLogin()) {
            startActivity(LoginFlowActivity.newIntent(mContext, LoginFlowActivity.LOGIN_TYPE_LOGIN))
            return
        }
        // The dialog is created once and reused; its listener is set again before each show.
        if (mPublishDialog == null) {
            mPublishDialog = PublishDialog.newIntance()
        }
        mPublishDialog!!.setOnPublishTypeListener(object : PublishDialog.OnPublishTypeListener {
            override fun publishType(type: PublishDialog.PublishType) {
                publish(type)
            }
        })
        mPublishDialog!!.show(supportFragmentManager, "PublishDialog")
    }

    private fun publish(type: PublishDialog.PublishType) {
        when (type) {
            PublishDialog.PublishType.TEXT ->
                startActivity(PublishActivity.newIntent(mContext, ""))
            PublishDialog.PublishType.CAMERA ->
                startActivityForResult(AndriodUtils.getCamera(mImageFile), 0)
            PublishDialog.PublishType.PICTURE ->
                startActivityForResult(AndriodUtils.getAlbum(), 1)
        }
    }

    companion object {

        fun newIntent(context: Activity): Intent {
            return Intent(context, MomentsActivity::class.java)
        }
    }
}
