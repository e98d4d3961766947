/*
 * Dagger factory for ApiInterface. Each get() asks the Retrofit provider for an instance, passes
 * it to module.provideApiInterface and throws on a null result.
 */
package com.caldavel.shop.dagger.moudule;

import com.caldavel.shop.network.ApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppMoudule_ProvideApiInterfaceFactory implements Factory<ApiInterface> {
  private final AppMoudule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppMoudule_ProvideApiInterfaceFactory(AppMoudule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiInterface get() {
    // Whether the Retrofit here is shared or rebuilt on each call depends on how retrofitProvider
    // is scoped.
    return Preconditions.checkNotNullFromProvides(module.provideApiInterface(retrofitProvider.get()));
  }

  public static AppMoudule_ProvideApiInterfaceFactory create(AppMoudule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppMoudule_ProvideApiInterfaceFactory(module, retrofitProvider);
  }
}
