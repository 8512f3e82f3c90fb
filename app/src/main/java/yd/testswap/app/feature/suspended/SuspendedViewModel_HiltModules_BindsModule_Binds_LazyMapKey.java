/*
 * Gives the BindsModule map entry its string key, the full class name of SuspendedViewModel.
 */
package yd.testswap.app.feature.suspended;

public final class SuspendedViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static SuspendedViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.suspended.SuspendedViewModel";
}
