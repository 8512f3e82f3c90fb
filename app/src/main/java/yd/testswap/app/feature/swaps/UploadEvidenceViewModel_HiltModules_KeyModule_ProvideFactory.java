/*
 * Supplies the KeyModule boolean for UploadEvidenceViewModel to Dagger through one shared factory
 * whose get boxes what provide returns.
 */
package yd.testswap.app.feature.swaps;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class UploadEvidenceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static UploadEvidenceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return UploadEvidenceViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class defers building the instance until create first runs, and class
  // initialization makes that thread-safe.
  private static final class InstanceHolder {
    static final UploadEvidenceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UploadEvidenceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
