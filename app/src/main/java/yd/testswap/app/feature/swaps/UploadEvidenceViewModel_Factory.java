/*
 * Builds UploadEvidenceViewModel instances for Dagger from four providers: TestSwapRepository,
 * EvidenceProcessor, an Android Context and a SavedStateHandle. create stores them, and each get
 * call pulls one value from each in constructor order and hands them to newInstance, which calls
 * the constructor.
 */
package yd.testswap.app.feature.swaps;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import yd.testswap.app.core.data.TestSwapRepository;
import yd.testswap.app.core.media.EvidenceProcessor;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class UploadEvidenceViewModel_Factory implements Factory<UploadEvidenceViewModel> {
  private final Provider<TestSwapRepository> repositoryProvider;

  private final Provider<EvidenceProcessor> evidenceProcessorProvider;

  // The Context arrives through a provider like the other three, so which Context the view model
  // receives is decided where this factory is wired, not here.
  private final Provider<Context> contextProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public UploadEvidenceViewModel_Factory(Provider<TestSwapRepository> repositoryProvider,
      Provider<EvidenceProcessor> evidenceProcessorProvider, Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.repositoryProvider = repositoryProvider;
    this.evidenceProcessorProvider = evidenceProcessorProvider;
    this.contextProvider = contextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public UploadEvidenceViewModel get() {
    return newInstance(repositoryProvider.get(), evidenceProcessorProvider.get(), contextProvider.get(), savedStateHandleProvider.get());
  }

  public static UploadEvidenceViewModel_Factory create(Provider<TestSwapRepository> repositoryProvider,
      Provider<EvidenceProcessor> evidenceProcessorProvider, Provider<Context> contextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new UploadEvidenceViewModel_Factory(repositoryProvider, evidenceProcessorProvider, contextProvider, savedStateHandleProvider);
  }

  // Static entry point for callers that already hold all four values.
  public static UploadEvidenceViewModel newInstance(TestSwapRepository repository,
      EvidenceProcessor evidenceProcessor, Context context, SavedStateHandle savedStateHandle) {
    return new UploadEvidenceViewModel(repository, evidenceProcessor, context, savedStateHandle);
  }
}
