/*
 * Wraps AppMoudule.provideOkHttpClient as a Factory with no dependencies; every get() calls the
 * module method again, and checkNotNullFromProvides throws if it returns null.
 */
package com.caldavel.shop.dagger.moudule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppMoudule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AppMoudule module;

  public AppMoudule_ProvideOkHttpClientFactory(AppMoudule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNullFromProvides(module.provideOkHttpClient());
  }

  public static AppMoudule_ProvideOkHttpClientFactory create(AppMoudule module) {
    return new AppMoudule_ProvideOkHttpClientFactory(module);
  }
}
