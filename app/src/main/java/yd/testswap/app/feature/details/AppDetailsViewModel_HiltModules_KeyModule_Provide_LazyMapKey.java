/*
 * Stores AppDetailsViewModel's fully qualified class name as a string key, with a field of that
 * type.
 */
package yd.testswap.app.feature.details;

public final class AppDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "yd.testswap.app.feature.details.AppDetailsViewModel";

  static AppDetailsViewModel keepFieldType;
}
