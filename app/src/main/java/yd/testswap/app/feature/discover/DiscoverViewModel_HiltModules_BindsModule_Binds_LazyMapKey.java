/*
 * Holds DiscoverViewModel's fully qualified name, used as the string key of its lazily keyed map
 * binding.
 */
package yd.testswap.app.feature.discover;

public final class DiscoverViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DiscoverViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.discover.DiscoverViewModel";
}
