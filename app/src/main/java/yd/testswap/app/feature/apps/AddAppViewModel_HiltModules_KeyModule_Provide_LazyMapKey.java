/*
 * Stores the fully qualified name of AddAppViewModel as the string form of its map key.
 */
package yd.testswap.app.feature.apps;

public final class AddAppViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "yd.testswap.app.feature.apps.AddAppViewModel";

  static AddAppViewModel keepFieldType;
}
