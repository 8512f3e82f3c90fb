/*
 * Gives the KeyModule map entry its string key, the full class name of SwapDetailsViewModel.
 */
package yd.testswap.app.feature.swaps;

public final class SwapDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static SwapDetailsViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.swaps.SwapDetailsViewModel";
}
