/*
 * Builds SwapDetailsViewModel instances for Dagger from a TestSwapRepository provider and a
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
public final class SwapDetailsViewModel_Factory implements Factory<SwapDetailsViewModel> {
  private final Provider<TestSwapRepository> repositoryProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public SwapDetailsViewModel_Factory(Provider<TestSwapRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public SwapDetailsViewModel get() {
    return newInstance(repositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static SwapDetailsViewModel_Factory create(Provider<TestSwapRepository> repositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new SwapDetailsViewModel_Factory(repositoryProvider, savedStateHandleProvider);
  }

  // Lets callers that already hold both values build the view model without providers.
  public static SwapDetailsViewModel newInstance(TestSwapRepository repository,
      SavedStateHandle savedStateHandle) {
    return new SwapDetailsViewModel(repository, savedStateHandle);
  }
}
