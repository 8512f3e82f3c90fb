/*
 * Holds MyAppsViewModel's fully qualified name as the string form of its class key.
 */
package yd.testswap.app.feature.apps;

public final class MyAppsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "yd.testswap.app.feature.apps.MyAppsViewModel";

  static MyAppsViewModel keepFieldType;
}
