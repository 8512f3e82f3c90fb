/*
 * Builds ProfileViewModel objects for Dagger. get() pulls a TestSwapRepository and an
 * AuthRepository from the stored providers and passes both to newInstance, which calls the
 * constructor. create wraps two providers in a new factory, and newInstance also lets a caller
 * construct the view model from values it already holds.
 */
package yd.testswap.app.feature.profile;

import dagger.internal.Factory;
import dagger.internal.Provider;

import yd.testswap.app.core.data.AuthRepository;
import yd.testswap.app.core.data.TestSwapRepository;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<TestSwapRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public ProfileViewModel_Factory(Provider<TestSwapRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The providers are asked again on every call, and newInstance constructs a fresh object, so
    // each get() returns a new ProfileViewModel.
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<TestSwapRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ProfileViewModel_Factory(repositoryProvider, authRepositoryProvider);
  }

  public static ProfileViewModel newInstance(TestSwapRepository repository,
      AuthRepository authRepository) {
    return new ProfileViewModel(repository, authRepository);
  }
}
