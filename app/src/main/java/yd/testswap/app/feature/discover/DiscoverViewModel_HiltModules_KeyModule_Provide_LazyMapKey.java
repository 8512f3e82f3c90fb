/*
 * Holds DiscoverViewModel's fully qualified name, used as the string key of the KeyModule map
 * entry.
 */
package yd.testswap.app.feature.discover;

public final class DiscoverViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DiscoverViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.discover.DiscoverViewModel";
}
