/*
 * Gives the BindsModule map entry its string key, the full class name of UploadEvidenceViewModel.
 */
package yd.testswap.app.feature.swaps;

public final class UploadEvidenceViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static UploadEvidenceViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.swaps.UploadEvidenceViewModel";
}
