/*
 * Runs a foreground service that logs a heartbeat every two seconds until it is destroyed. On
 * creation it enters the foreground with an empty Notification under SERVICE_ID. On API 18 and up
 * it first starts LastingInnerService, which enters the foreground under the same id, removes its
 * own notification and stops itself. The heartbeat runnable and onDestroy share isRun and the
 * handler.
 */
package com.caldavel.shop.utils.Service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class LastingService extends Service {
    private static final String TAG = "LastingService";
    private static final int SERVICE_ID=1000;
    boolean isRun=true;
    /**
     * Built in a field initializer, so the handler uses the looper of the thread that constructs
     * the service.
     */
    final Handler handler=new Handler();
    final Runnable runnable=new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "service is alive....");
            if (isRun){
                // Reposts itself, so the single post in onCreate gives a log line about every 2000
                // ms for as long as isRun stays true.
                handler.postDelayed(this,2000);
            }
        }
    };

    public LastingService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w(TAG,"LastingService is onCreate");
        if (Build.VERSION.SDK_INT<18){
            startForeground(SERVICE_ID,new Notification());
        }else {
            startService(new Intent(this,LastingInnerService.class));
            startForeground(SERVICE_ID,new Notification());
        }
        handler.postDelayed(runnable,2000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing isRun first stops a run already in progress from reposting. Passing null then
        // drops every pending callback and message on this handler.
        isRun=false;
        handler.removeCallbacksAndMessages(null);
        Log.w(TAG,"service---over.....");
    }

    public static class LastingInnerService extends Service{

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.w(TAG,"LastingInnerService is start");
            startForeground(SERVICE_ID,new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            Log.w(TAG,"LastingInnerService is Destroy");
            super.onDestroy();
        }
    }
}
