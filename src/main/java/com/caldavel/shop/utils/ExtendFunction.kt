/*
 * Adds extension helpers that Activities, Fragments and any other object call for common screen
 * work. One module-level progress dialog and its owning Activity are shared by both show/hide
 * pairs, so whichever screen shows it last owns it. runAsyncTask maps a value on an IO thread and
 * hands the result to the main thread. Toasts, confirm dialogs, share sheets and banner clicks go
 * through GlobalContext, AndriodUtils, ToastManager, ApiUtils and ShareSdkUtils, and append writes
 * hand-built JSON fragments.
 */
package com.caldavel.shop.utils

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.FragmentManager
import android.support.v7.widget.AppCompatImageView
import android.view.View
import com.caldavel.shop.GlobalContext
import com.caldavel.shop.R
import com.caldavel.shop.activity.ActDetailsActivity
import com.caldavel.shop.activity.ActionDetailsActivity
import com.caldavel.shop.activity.InviteFriendActivity
import com.caldavel.shop.base.BaseSubscriber
import com.caldavel.shop.bean.ShareData
import com.caldavel.shop.bean.databean.BannerListBean
import com.caldavel.shop.network.ApiUtils
import com.caldavel.shop.view.RecyclerViewBanner
import com.caldavel.shop.view.dialog.CustomProgress
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * One dialog is shared by every Activity and Fragment caller. It is created with the context of
 * the calling screen and reused while that same screen keeps calling.
 */
var mProgressDialog: CustomProgress? = null

/**
 * Activity the current dialog was built with; a caller from a different Activity gets a new dialog
 * rather than reusing one tied to another window.
 */
private var mProgressOwner: Activity? = null

/**
 * A call from the same Activity re-shows the hidden dialog instead of building a new one, so the
 * message passed then is not applied.
 */
fun Activity.showProgress(message: String) {
    if (mProgressDialog == null || mProgressOwner !== this) {
        mProgressOwner = this
        mProgressDialog = CustomProgress.show(this, message, true, null)
    } else if (!mProgressDialog!!.isShowing) {
        mProgressDialog?.show()
    }
}

/**
 * Dismisses but keeps the reference, so the next showProgress from the same owner re-shows this
 * dialog.
 */
fun Activity.hideProgress() {
    if (mProgressDialog != null && mProgressDialog!!.isShowing) {
        mProgressDialog!!.dismiss()
    }
}

/**
 * Ownership is tracked by the hosting Activity, so a Fragment and its Activity share one dialog.
 */
fun Fragment.showProgress(title: String, message: String) {
    if (mProgressDialog == null || mProgressOwner !== this.activity) {
        mProgressOwner = this.activity
        mProgressDialog = CustomProgress.show(this.activity, message, true, null)
    } else if (!mProgressDialog!!.isShowing) {
        mProgressDialog?.show()
    }
}

fun Fragment.hideProgress() {
    if (mProgressDialog != null && mProgressDialog!!.isShowing) {
        mProgressDialog!!.dismiss()
    }
}

/**
 * Runs func only for its side effects, because the result goes to an empty action.
 */
fun <T, R> Activity.runAsyncTask(t: T, action: Func1<T, R>) {
    runAsyncTask(t, action, Action1<R> {})
}

fun <T, R> Activity.runAsyncTask(t: T,
                                 func: Func1<T, R>,
                                 action: Action1<R>) {
    // Observable.just evaluates t on the calling thread. Only func runs on the IO scheduler, and
    // action runs on the main thread. An exception from func is printed and never reaches action.
    Observable.just(t)
            .map(func)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(action, Action1<Throwable> { it.printStackTrace() })
}

fun <T, R> Fragment.runAsyncTask(t: T, action: Func1<T, R>) {
    runAsyncTask(t, action, Action1<R> {})
}

fun <T, R> Fragment.runAsyncTask(t: T, func: Func1<T, R>,
                                 action: Action1<R>) {
    Observable.just(t)
            .map(func)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(action, Action1<Throwable> { it.printStackTrace() })
}

/**
 * The receiver is ignored. The toast always uses the application-wide GlobalContext, so it works
 * from non-UI objects too.
 */
fun Any.showToast(msg: String) {
    ToastManager.showShort(GlobalContext.context, msg)
}

fun Any.showToast(msg: Int) {
    ToastManager.showShort(GlobalContext.context, msg)
}

/**
 * The button labels come from string resources through GlobalContext, while the dialog itself is
 * shown in the given context. No cancel listener is passed.
 */
fun Any.showHintDialog(context: Context, hint: String, listener: View.OnClickListener) {
    AndriodUtils.showSubmitDialog(
        context,
        GlobalContext.context.getString(R.string.cancel),
        GlobalContext.context.getString(R.string.confirm), hint, null, listener
    )
}

fun Any.showHintDialog(
    context: Context,
    left: String,
    right: String,
    hint: String,
    listener: View.OnClickListener
) {
    AndriodUtils.showSubmitDialog(
        context, left,
        right, hint, null, listener
    )
}

fun Any.showHintDialog(
    context: Context,
    hint: String,
    cancelListener: View.OnClickListener, listener: View.OnClickListener
) {
    AndriodUtils.showSubmitDialog(
        context,
        GlobalContext.context.getString(R.string.cancel),
        GlobalContext.context.getString(R.string.confirm), hint, cancelListener, listener
    )
}

/**
 * Resolves the hint resource through GlobalContext before building the same cancel/confirm dialog.
 */
fun Any.showHintDialog(context: Context, @StringRes hint: Int, listener: View.OnClickListener) {
    AndriodUtils.showSubmitDialog(
        context,
        GlobalContext.context.getString(R.string.cancel),
        GlobalContext.context.getString(R.string.confirm),
        GlobalContext.context.getString(hint),
        null, listener
    )
}

fun Any.share(type: Int, id: String?, manager: FragmentManager) {
    // The share sheet opens only after onNext delivers the loaded ShareData.
    ApiUtils.loadShareData(type, id, object : BaseSubscriber<ShareData>() {
        override fun onNext(shareData: ShareData) {
            ShareSdkUtils.showShare(manager, shareData)
        }
    })
}

/** A group's share (type 8) goes out as the goods' share; the group id and the done listener are not carried. */
fun Any.share(type: Int, id: String?, manager: FragmentManager, groupId: String) = share(type, id, manager)

/**
 * activity and listener are dropped along with groupId.
 */
fun Any.share(activity: Activity, type: Int, id: String?, manager: FragmentManager, groupId: String, listener: View.OnClickListener) = share(type, id, manager, groupId)

/**
 * With needStr, the value is quoted and followed by a comma: ("name","a") gives "name":"a",.
 * Otherwise it is written raw with no comma: ("id",5,false) gives "id":5. The caller must add
 * separators, braces and trailing-comma trimming.
 */
fun Any.append(builder: StringBuilder, key: String, value: Any, needStr: Boolean): StringBuilder {
    builder.append("\"").append(key).append("\":")
    if (needStr) {
        builder.append("\"").append(value).append("\",")
    } else {
        builder.append(value)
    }
    return builder
}

fun Any.append(builder: StringBuilder, key: String, value: Any): StringBuilder {
    return append(builder, key, value, true)
}

fun Any.bannerData(mContext: Activity, mRvbBanner: RecyclerViewBanner, list: MutableList<BannerListBean>?) {
    // The same nullable list backs both listeners, so a null list shows nothing and ignores
    // clicks.
    mRvbBanner.setRvBannerData(list)
    mRvbBanner.setOnSwitchRvBannerListener(object : RecyclerViewBanner.OnSwitchRvBannerListener {
        // Called per page index, which is taken to be within list. It loads that entry's picture
        // into the recycled view.
        override fun switchBanner(i: Int, view: AppCompatImageView) {
            list ?: return
            val bean = list[i]
            AndriodUtils.onLoadHttpImage(mContext, bean.picture, view)
        }
    })
    mRvbBanner.setOnRvBannerClickListener(object : RecyclerViewBanner.OnRvBannerClickListener {
        override fun onClick(i: Int) {
            list ?: return
            val bean = list[i]
            // Type 1 opens ActionDetailsActivity and type 3 opens ActDetailsActivity, both with
            // bean.value. Type 2 opens the invite screen without it. Any other type does nothing.
            when (bean.type) {
                1 -> mContext.startActivity(
                    ActionDetailsActivity.newIntent(
                        mContext,
                        bean.value
                    )
                )
                2 -> mContext.startActivity(InviteFriendActivity.newIntent(mContext))
                3 -> mContext.startActivity(
                    ActDetailsActivity.newIntent(
                        mContext,
                        bean.value
                    )
                )
            }
        }

    })
}
