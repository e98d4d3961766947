package com.caldavel.shop.dagger.moudule;

import com.google.gson.Gson;
import com.caldavel.shop.network.ApiInterface;
import com.caldavel.shop.network.LogInterceptor;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class AppMoudule {
    private Gson mGson;
    @Provides
    Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // Retrofit requires the base URL to end with '/', and endpoint paths resolve under v4/.
        // The setting shop.api.url points the app at another server.
        // The RxJava adapter lets ApiInterface methods return Observable.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("shop.api.url", "https://api.shop.example/v4/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    @Provides
    OkHttpClient provideOkHttpClient() {
        // Connect and read timeouts are 30 seconds each. The write timeout stays at OkHttp's
        // default.
        return new OkHttpClient.Builder()
                .addInterceptor(new LogInterceptor())
                // The setting shop.wechat.url points the calls to WeChat's open API at another server.
                .addInterceptor(chain -> {
                    HttpUrl url = chain.request().url();
                    HttpUrl to = HttpUrl.get(System.getProperty("shop.wechat.url", "https://api.weixin.qq.com/"));
                    return chain.proceed(!"api.weixin.qq.com".equals(url.host()) ? chain.request() : chain.request()
                            .newBuilder().url(url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build());
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }


    @Provides
    ApiInterface provideApiInterface(Retrofit retrofit) {
        return retrofit.create(ApiInterface.class);
    }


    @Provides
    Gson provideGson() {
        // One Gson is reused for the life of this AppMoudule instance.
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

}
