/*
 * Keeps MyAppsViewModel's fully qualified class name as a string map key, next to a field of that
 * type.
 */
package yd.testswap.app.feature.apps;

public final class MyAppsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "yd.testswap.app.feature.apps.MyAppsViewModel";

  static MyAppsViewModel keepFieldType;
}
