/*
 * Builds ReputationViewModel objects for Dagger: get() takes a TestSwapRepository from the stored
 * provider and passes it to newInstance, which calls the constructor. create wraps a provider in a
 * new factory.
 */
package yd.testswap.app.feature.profile;

import dagger.internal.Factory;
import dagger.internal.Provider;

import yd.testswap.app.core.data.TestSwapRepository;

public final class ReputationViewModel_Factory implements Factory<ReputationViewModel> {
  private final Provider<TestSwapRepository> repositoryProvider;

  public ReputationViewModel_Factory(Provider<TestSwapRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ReputationViewModel get() {
    // The provider is asked on every call and a fresh object is built, so each get() returns a new
    // ReputationViewModel.
    return newInstance(repositoryProvider.get());
  }

  public static ReputationViewModel_Factory create(
      Provider<TestSwapRepository> repositoryProvider) {
    return new ReputationViewModel_Factory(repositoryProvider);
  }

  public static ReputationViewModel newInstance(TestSwapRepository repository) {
    return new ReputationViewModel(repository);
  }
}
