/*
 * Downloads the splash image and the advertising images listed by the server, and records their
 * saved file paths and update times in shared preferences. Each start sends the stored splash and
 * ad times, Base64-encoded, to the splash endpoint. ctrlData splits the reply into one splash
 * image and an ordered list of ad images. Glide turns each image into a bitmap, and saveBitmap
 * writes it on an io thread and reports back on the main thread. The ad paths and the new ad time
 * are published only after every ad image has been written, and each error path shown stops the
 * service.
 */
package com.caldavel.shop.utils.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caldavel.shop.base.BaseSubscriber;
import com.caldavel.shop.bean.databean.SplashBean;
import com.caldavel.shop.network.ApiUtils;
import com.caldavel.shop.utils.AndriodUtils;
import com.caldavel.shop.utils.DataCleanManager;
import com.caldavel.shop.utils.EncodingUtils;
import com.caldavel.shop.utils.FileUtils;
import com.caldavel.shop.utils.ImageUtil;
import com.caldavel.shop.utils.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoadSplashService extends Service {
    private String TAG = LoadSplashService.class.getSimpleName();
    private String splashPath;
    private List<AdvBeans> paths;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A fresh list on each start. Ad results collect here until advCount entries exist.
        paths = new ArrayList<>();
        loadSplash();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * These values are taken from the latest reply and kept until the saves finish, so a stored
     * time only changes after its images are written.
     */
    private long advTime;
    private long splashTime;
    private int advCount;

    private void loadSplash() {
        // Zero means nothing has been stored yet, or that a failed save reset the time.
        long lastLoadSplashTime = ShareUtils.getShareLong("KEY_LAST_LOAD_SPLASH_TIME", 0);
        long lastLoadAdvTime = ShareUtils.getShareLong("KEY_LAST_LOAD_ADV_TIME", 0);

        String encode = EncodingUtils.initInstance()
                .put("default_time", lastLoadSplashTime)
                .put("ad_time", lastLoadAdvTime)
                .getBase64();
        ApiUtils.request(ApiUtils.getApiInterface().splash(encode), new BaseSubscriber<SplashBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LoadSplashService.this.stopSelf();
                // A failed request marks the stored ad set as having nothing new.
                ShareUtils.putShare("KEY_ADV_HASNEW", false);
            }

            @Override
            public void onNext(SplashBean bean) {
                ctrlData(bean);
            }
        });
    }

    private void ctrlData(SplashBean bean) {
        if (bean != null && bean.getDefaultX() != null) {
            SplashBean.DefaultBean defaultBean = bean.getDefaultX();
            splashTime = defaultBean.getUpdated_at();
            List<String> url = defaultBean.getUrl();
            if (url != null && !url.isEmpty()) {
                // Only the first splash URL is used, and the old splash folder is emptied before
                // it is saved.
                DataCleanManager.deleteFolderFile(FileUtils.getSplashPath().getAbsolutePath(), false);
                saveSplashBitmap(url.get(0));
            }
        }

        if (bean != null && bean.getAdvertising() != null) {
            SplashBean.AdvertisingBean advertising = bean.getAdvertising();
            advTime = advertising.getUpdated_at();
            List<String> url = advertising.getUrl();

            // An absent or empty ad list stops the service and leaves the ad folder and the stored
            // ad values untouched.
            if (url == null || url.isEmpty()) {
                stopSelf();
                return;
            }
            DataCleanManager.deleteFolderFile(FileUtils.getAdvPath().getAbsolutePath(), false);
            // advCount is the number of successful saves that setEnd waits for. The index i
            // travels with each download, so the order in which downloads complete does not
            // matter.
            advCount = url.size();

            // The list is saved and the ad time stored once every ad has been saved.
            for (int i = 0; i < url.size(); i++) {
                saveAdvBitmap(url.get(i), i);
            }
        } else {
            stopSelf();
        }
    }


    private void saveSplashBitmap(final String path) {
        loadBitmap(path, new OnBmpLoadListener() {
            @Override
            public void bmpLoaded(Bitmap bitmap) {
                File splashDir = FileUtils.getSplashPath();
                String savaPath = new File(splashDir, generFileName(path)).getAbsolutePath();
                saveBitmap(bitmap, savaPath, new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // After a failed write the stored splash time is set to 0, so the next
                        // request sends 0 as default_time.
                        ShareUtils.putShareLong("KEY_LAST_LOAD_SPLASH_TIME", 0);
                        LoadSplashService.this.stopSelf();
                    }

                    @Override
                    public void onNext(String s) {
                        //保存 splash图地址
                        ShareUtils.putShare("KEY_SPLASH_URL", s);
                        ShareUtils.putShareLong("KEY_LAST_LOAD_SPLASH_TIME", splashTime);
                    }
                });
            }
        });
    }

    private void saveAdvBitmap(final String path, final int pos) {
        loadBitmap(path, new OnBmpLoadListener() {
            @Override
            public void bmpLoaded(Bitmap bitmap) {
                File advDir = FileUtils.getAdvPath();
                String savaPath = new File(advDir, generFileName(path)).getAbsolutePath();
                saveBitmap(bitmap, savaPath, new BaseSubscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failed write resets the ad time and stops the service. paths never
                        // reaches advCount, so no new ad list is published.
                        ShareUtils.putShareLong("KEY_LAST_LOAD_ADV_TIME", 0);
                        LoadSplashService.this.stopSelf();
                    }

                    @Override
                    public void onNext(String s) {
                        // Downloads finish in any order, so pos is kept with each path. For
                        // example, if three ads finish as 2, 0, 1, the third add makes the size 3
                        // >= advCount 3 and triggers setEnd.
                        paths.add(new AdvBeans(s, pos));
                        setEnd(paths.size() >= advCount);
                    }
                });
            }
        });
    }

    private void loadBitmap(final String path, final OnBmpLoadListener loadListener) {
        Glide.with(this)
                .asBitmap()
                .load(path)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Logs the thread that delivers the bitmap. saveBitmap then moves the
                        // write itself onto the io scheduler.
                        String threadName = Thread.currentThread().getName();
                        Log.w(TAG, "saveImageThread:" + threadName);
                        if (loadListener != null) {
                            loadListener.bmpLoaded(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed download stops the service without changing any stored time or
                        // path.
                        LoadSplashService.this.stopSelf();
                    }
                });
    }

    /**
     * Writes on Schedulers.io and delivers savePath to sub on the main thread. The bitmap is
     * owned by the image loader and is not recycled here.
     */
    private void saveBitmap(final Bitmap bitmap, final String savePath, Subscriber<String> sub) {
        Observable.just(bitmap)
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bmp) {
                        ImageUtil.saveBitMap(savePath, bmp);
                        return savePath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub);
    }


    class AdvBeans {
        public String url;
        public int pos;

        public AdvBeans(String url, int pos) {
            this.url = url;
            this.pos = pos;
        }
    }

    private void setEnd(boolean end) {
        if (end) {
            // Runs once, on the save that brings paths up to advCount. The path list is written
            // before the new-ad flag and the ad time.
            savePath();
            ShareUtils.putShare("KEY_ADV_HASNEW", true);
            ShareUtils.putShareLong("KEY_LAST_LOAD_ADV_TIME", advTime);
            stopSelf();
        }
    }

    private void savePath() {
        // Sorts by the original URL index so the stored list follows the server's order. pos
        // values are small indexes, so the subtraction cannot overflow.
        Collections.sort(paths, new Comparator<AdvBeans>() {
            @Override
            public int compare(AdvBeans advBeans, AdvBeans t1) {
                return advBeans.pos - t1.pos;
            }
        });

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < paths.size(); i++) {
            sb.append(paths.get(i).url);
            sb.append("|");
        }
        // Drops the trailing separator. paths is never empty here because advCount is at least 1.
        // For example, a.png and b.jpg become "a.png|b.jpg".
        sb.deleteCharAt(sb.length() - 1);
        ShareUtils.putShare("KEY_ADV_URL", sb.toString());
    }

    private String generFileName(String s) {
        // Keeps the text from the last '.' as the extension and puts a UUID in front of it, so
        // ".../pic.png" gives "<uuid>.png". A string with no '.' makes substring(-1) throw.
        int start = s.lastIndexOf(".");
        String type = s.substring(start);
        String name = AndriodUtils.getUUID();
        return name + type;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start calls.
        return null;
    }

    public interface OnBmpLoadListener {
        void bmpLoaded(Bitmap bitmap);
    }
}
