/*
 * Creates AppDetailsViewModel instances from three providers: a TestSwapRepository, an
 * AuthRepository and a SavedStateHandle. create() only stores the providers. get() resolves all
 * three and passes the values to newInstance, which calls the constructor in the same argument
 * order.
 */
package yd.testswap.app.feature.details;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import yd.testswap.app.core.data.AuthRepository;
import yd.testswap.app.core.data.TestSwapRepository;

public final class AppDetailsViewModel_Factory implements Factory<AppDetailsViewModel> {
  private final Provider<TestSwapRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public AppDetailsViewModel_Factory(Provider<TestSwapRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public AppDetailsViewModel get() {
    // The providers are read in constructor order: repository first, then auth repository, then
    // saved state. All three are read again on each call, so every view model gets whatever the
    // providers return at that moment.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static AppDetailsViewModel_Factory create(
      Provider<TestSwapRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new AppDetailsViewModel_Factory(repositoryProvider, authRepositoryProvider, savedStateHandleProvider);
  }

  /**
   * Callers holding all three dependencies can build the view model here directly, but must keep
   * this argument order.
   */
  public static AppDetailsViewModel newInstance(TestSwapRepository repository,
      AuthRepository authRepository, SavedStateHandle savedStateHandle) {
    return new AppDetailsViewModel(repository, authRepository, savedStateHandle);
  }
}
