/*
 * Builds MySwapsViewModel instances for Dagger from a TestSwapRepository provider and a
 * SavedStateHandle provider. create wraps the providers, and each get call asks both for a value
 * and passes them to newInstance, which calls the constructor.
 */
package yd.testswap.app.feature.swaps;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import yd.testswap.app.core.data.TestSwapRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MySwapsViewModel_Factory implements Factory<MySwapsViewModel> {
  private final Provider<TestSwapRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public MySwapsViewModel_Factory(Provider<TestSwapRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public MySwapsViewModel get() {
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static MySwapsViewModel_Factory create(Provider<TestSwapRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new MySwapsViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  // Lets callers that already hold both values skip the providers.
  public static MySwapsViewModel newInstance(TestSwapRepository repository,
      SavedStateHandle savedStateHandle) {
    return new MySwapsViewModel(repository, savedStateHandle);
  }
}
