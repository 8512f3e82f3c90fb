/*
 * Holds HomeViewModel's fully qualified name as the string key of the KeyModule entry.
 */
package yd.testswap.app.feature.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static HomeViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.home.HomeViewModel";
}
