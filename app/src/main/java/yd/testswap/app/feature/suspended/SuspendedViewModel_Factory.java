/*
 * Builds SuspendedViewModel instances for Dagger from two providers, one for TestSwapRepository
 * and one for AuthRepository. create wraps the providers, and each get call asks both for a value
 * and hands them to newInstance, which calls the constructor.
 */
package yd.testswap.app.feature.suspended;

import dagger.internal.Factory;
import dagger.internal.Provider;

import yd.testswap.app.core.data.AuthRepository;
import yd.testswap.app.core.data.TestSwapRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SuspendedViewModel_Factory implements Factory<SuspendedViewModel> {
  private final Provider<TestSwapRepository> repositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public SuspendedViewModel_Factory(Provider<TestSwapRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SuspendedViewModel get() {
    return newInstance(repositoryProvider.get(), authRepositoryProvider.get());
  }

  public static SuspendedViewModel_Factory create(
      Provider<TestSwapRepository> repositoryProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new SuspendedViewModel_Factory(repositoryProvider, authRepositoryProvider);
  }

  // Lets callers that already hold both dependencies skip the providers.
  public static SuspendedViewModel newInstance(TestSwapRepository repository,
      AuthRepository authRepository) {
    return new SuspendedViewModel(repository, authRepository);
  }
}
