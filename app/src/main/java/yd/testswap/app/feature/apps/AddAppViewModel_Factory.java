/*
 * Creates AddAppViewModel instances, each built around the TestSwapRepository that the stored
 * provider returns when get() runs.
 */
package yd.testswap.app.feature.apps;

import dagger.internal.Factory;
import dagger.internal.Provider;

import yd.testswap.app.core.data.TestSwapRepository;

public final class AddAppViewModel_Factory implements Factory<AddAppViewModel> {
  private final Provider<TestSwapRepository> repositoryProvider;

  public AddAppViewModel_Factory(Provider<TestSwapRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddAppViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static AddAppViewModel_Factory create(Provider<TestSwapRepository> repositoryProvider) {
    return new AddAppViewModel_Factory(repositoryProvider);
  }

  /**
   * Callers that already hold a repository can skip the provider and build the view model
   * directly.
   */
  public static AddAppViewModel newInstance(TestSwapRepository repository) {
    return new AddAppViewModel(repository);
  }
}
