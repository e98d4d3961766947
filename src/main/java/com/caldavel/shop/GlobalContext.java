package com.caldavel.shop;

import android.app.Application;

import com.caldavel.shop.dagger.component.DaggerAppComponent;
import com.caldavel.shop.im.InitBusinessHelper;
import com.caldavel.shop.network.ApiInterface;
import com.umeng.analytics.MobclickAgent;

import javax.inject.Inject;

public class GlobalContext extends Application {
    /**
     * Kotlin callers read this as GlobalContext.context; Java callers use getContext().
     */
    public static GlobalContext context;

    @Inject
    ApiInterface mApiInterface;

    public static GlobalContext getContext() {
        return context;
    }

    public ApiInterface getApiInterface() {
        return mApiInterface;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: ErrorInfo and UserDataManager read resources through it.
        context = this;
        DaggerAppComponent.create().inject(this);
        InitBusinessHelper.initApp(this);
        // The app key and channel come from the manifest meta-data UMENG_APPKEY / UMENG_CHANNEL.
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }
}
