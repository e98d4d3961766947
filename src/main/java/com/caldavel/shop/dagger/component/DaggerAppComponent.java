/*
 * Implements AppComponent by linking AppMoudule's provider methods into a chain. The OkHttpClient
 * provider feeds the Retrofit provider, which feeds the ApiInterface provider, which backs the
 * GlobalContext members injector. A Builder supplies the module and falls back to a new AppMoudule
 * when none is set. The constructor builds all providers once through initialize, and each inject
 * call then hands off to the prepared injector.
 */
package com.caldavel.shop.dagger.component;

import com.caldavel.shop.GlobalContext;
import com.caldavel.shop.GlobalContext_MembersInjector;
import com.caldavel.shop.MainActivity;
import com.caldavel.shop.dagger.moudule.AppMoudule;
import com.caldavel.shop.dagger.moudule.AppMoudule_ProvideApiInterfaceFactory;
import com.caldavel.shop.dagger.moudule.AppMoudule_ProvideOkHttpClientFactory;
import com.caldavel.shop.dagger.moudule.AppMoudule_ProvideRetrofitFactory;
import com.caldavel.shop.network.ApiInterface;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiInterface> provideApiInterfaceProvider;

  private MembersInjector<GlobalContext> globalContextMembersInjector;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static AppComponent create() {
    return new Builder().build();
  }

  /**
   * Order matters here: the Retrofit factory needs the client provider already assigned, and the
   * ApiInterface factory needs the Retrofit provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideOkHttpClientProvider =
        AppMoudule_ProvideOkHttpClientFactory.create(builder.appMoudule);

    this.provideRetrofitProvider =
        AppMoudule_ProvideRetrofitFactory.create(builder.appMoudule, provideOkHttpClientProvider);

    this.provideApiInterfaceProvider =
        AppMoudule_ProvideApiInterfaceFactory.create(builder.appMoudule, provideRetrofitProvider);

    this.globalContextMembersInjector =
        GlobalContext_MembersInjector.create(provideApiInterfaceProvider);
  }

  @Override
  public void inject(MainActivity activity) {
    // MainActivity gets a do-nothing injector, so this call leaves the activity unchanged.
    MembersInjectors.<MainActivity>noOp().injectMembers(activity);
  }

  @Override
  public void inject(GlobalContext context) {
    globalContextMembersInjector.injectMembers(context);
  }

  public static final class Builder {
    private AppMoudule appMoudule;

    private Builder() {}

    public AppComponent build() {
      // Without an explicit module, build uses a default AppMoudule, which is what create() relies
      // on.
      if (appMoudule == null) {
        this.appMoudule = new AppMoudule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appMoudule(AppMoudule appMoudule) {
      // A null module is rejected here with a NullPointerException rather than being replaced by
      // the default.
      this.appMoudule = Preconditions.checkNotNull(appMoudule);
      return this;
    }
  }
}
