/*
 * Chains the OkHttp client into Retrofit: get() pulls a client from okHttpClientProvider, hands it
 * to module.provideRetrofit and null-checks the result. With the other two factories it forms
 * client, then Retrofit, then ApiInterface, each resolved on demand when get() runs.
 */
package com.caldavel.shop.dagger.moudule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppMoudule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppMoudule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppMoudule_ProvideRetrofitFactory(AppMoudule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    return Preconditions.checkNotNullFromProvides(module.provideRetrofit(okHttpClientProvider.get()));
  }

  public static AppMoudule_ProvideRetrofitFactory create(AppMoudule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppMoudule_ProvideRetrofitFactory(module, okHttpClientProvider);
  }
}
