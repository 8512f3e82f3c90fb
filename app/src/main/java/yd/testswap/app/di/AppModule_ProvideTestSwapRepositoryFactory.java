/*
 * Supplies TestSwapRepository objects by taking an AuthRepository and an OkHttpClient from two
 * providers and handing both to provideTestSwapRepository on the AppModule singleton. create()
 * only stores the providers, and get() resolves them on each call. The static provide method can
 * be called directly when both dependencies are already at hand.
 */
package yd.testswap.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import yd.testswap.app.core.data.AuthRepository;
import yd.testswap.app.core.data.TestSwapRepository;

public final class AppModule_ProvideTestSwapRepositoryFactory implements Factory<TestSwapRepository> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideTestSwapRepositoryFactory(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public TestSwapRepository get() {
    // The auth provider is read before the HTTP client provider, and the arguments follow the
    // module method's parameter order.
    return provideTestSwapRepository(authRepositoryProvider.get(), okHttpClientProvider.get());
  }

  public static AppModule_ProvideTestSwapRepositoryFactory create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideTestSwapRepositoryFactory(authRepositoryProvider, okHttpClientProvider);
  }

  public static TestSwapRepository provideTestSwapRepository(AuthRepository authRepository,
      OkHttpClient okHttpClient) {
    // A null result from the module method becomes a NullPointerException here and is never
    // returned.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTestSwapRepository(authRepository, okHttpClient));
  }
}
