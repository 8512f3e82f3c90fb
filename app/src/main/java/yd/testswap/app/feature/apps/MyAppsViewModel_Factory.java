/*
 * Creates MyAppsViewModel instances, each wrapping the TestSwapRepository that the stored provider
 * returns at the time of the get() call.
 */
package yd.testswap.app.feature.apps;

import dagger.internal.Factory;
import dagger.internal.Provider;

import yd.testswap.app.core.data.TestSwapRepository;

public final class MyAppsViewModel_Factory implements Factory<MyAppsViewModel> {
  private final Provider<TestSwapRepository> repositoryProvider;

  public MyAppsViewModel_Factory(Provider<TestSwapRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyAppsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static MyAppsViewModel_Factory create(Provider<TestSwapRepository> repositoryProvider) {
    return new MyAppsViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model from a repository the caller already has, without going through any
   * provider.
   */
  public static MyAppsViewModel newInstance(TestSwapRepository repository) {
    return new MyAppsViewModel(repository);
  }
}
