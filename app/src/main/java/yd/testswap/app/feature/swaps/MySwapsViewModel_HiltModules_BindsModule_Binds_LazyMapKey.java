/*
 * Gives the BindsModule map entry its string key, the full class name of MySwapsViewModel.
 */
package yd.testswap.app.feature.swaps;

public final class MySwapsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static MySwapsViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.swaps.MySwapsViewModel";
}
