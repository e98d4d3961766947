/*
 * Base class for the app's activities. On creation it registers with AppManager, locks portrait,
 * inflates the layout from getResId, binds views and then calls initData. On destruction it
 * unbinds, hides the progress dialog and unregisters. It also reports resume and pause to Umeng
 * analytics and keeps one reusable progress dialog. runAsyncTask runs a mapping function off the
 * main thread, and zoom animations are applied when starting or finishing screens.
 */
package com.caldavel.shop.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldavel.shop.R;
import com.caldavel.shop.utils.AppManager;
import com.caldavel.shop.view.dialog.CustomProgress;
import com.umeng.analytics.MobclickAgent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity {
    public final String TAG = getClass().getSimpleName();
    public Activity mContext;
    private CustomProgress mProgressDialog;
    private Unbinder mUnbinder;
    //获取布局ID
    public abstract @LayoutRes
    int getResId();

    //初始化数据
    public abstract void initData(@Nullable Bundle savedInstanceState);

    //进度条
    public void showProgress(final String title, final String message) {

        // One dialog is created on first use and shown again afterwards, so repeated calls never
        // stack dialogs; message only takes effect when the dialog is created.
        if (mProgressDialog == null) {
            //创建ProgressDialog对象
            mProgressDialog = CustomProgress.show(this, message, true, null);
        } else if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    //隐藏进度条
    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        mContext = this;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // A layout id of 0 skips inflation and binding and leaves mUnbinder null. If inflation
            // or binding throws, the activity finishes without calling initData.
            int resId = getResId();
            if (resId != 0) {
                setContentView(resId);
                mUnbinder = ButterKnife.bind(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        initData(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinder.EMPTY holds no bindings and is skipped, and the progress dialog is hidden
        // before the window goes away.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY)
            mUnbinder.unbind();

        mUnbinder = null;
        hideProgress();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Runs map for its side effects only and discards the result.
     */
    public <T, R> void runAsyncTask(T source, Func1<T, R> map) {
        runAsyncTask(source, map, new Action1<R>() {
            @Override
            public void call(R r) {

            }
        });
    }

    public <T, R> void runAsyncTask(T source, Func1<T, R> map, Action1<R> onNext) {
        // map runs on an io thread and onNext on the main thread; errors are only printed.
        Observable.just(source)
                .map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.finish_zoomout);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.create_zoomin,0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.create_zoomin,R.anim.create_zoomout);
    }
}
