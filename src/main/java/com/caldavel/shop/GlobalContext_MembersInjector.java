package com.caldavel.shop;

import com.caldavel.shop.network.ApiInterface;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GlobalContext_MembersInjector
    implements MembersInjector<GlobalContext> {
  private final Provider<ApiInterface> mApiInterfaceProvider;

  /**
   * Each injection takes a fresh value from the provider, so the field's scope follows the
   * provider's binding.
   */
  public GlobalContext_MembersInjector(Provider<ApiInterface> mApiInterfaceProvider) {
    this.mApiInterfaceProvider = mApiInterfaceProvider;
  }

  public static MembersInjector<GlobalContext> create(
      Provider<ApiInterface> mApiInterfaceProvider) {
    return new GlobalContext_MembersInjector(mApiInterfaceProvider);
  }

  @Override
  public void injectMembers(GlobalContext instance) {
    // A null instance fails here, before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mApiInterface = mApiInterfaceProvider.get();
  }

  public static void injectMApiInterface(
      GlobalContext instance, Provider<ApiInterface> mApiInterfaceProvider) {
    instance.mApiInterface = mApiInterfaceProvider.get();
  }
}
