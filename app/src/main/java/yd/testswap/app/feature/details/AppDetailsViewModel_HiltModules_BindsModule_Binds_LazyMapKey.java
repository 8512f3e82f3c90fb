/*
 * Records AppDetailsViewModel's fully qualified name as the string form of its map key.
 */
package yd.testswap.app.feature.details;

public final class AppDetailsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "yd.testswap.app.feature.details.AppDetailsViewModel";

  static AppDetailsViewModel keepFieldType;
}
