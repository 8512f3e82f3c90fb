/*
 * Records AddAppViewModel's fully qualified name as the string form of its class key.
 */
package yd.testswap.app.feature.apps;

public final class AddAppViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "yd.testswap.app.feature.apps.AddAppViewModel";

  static AddAppViewModel keepFieldType;
}
