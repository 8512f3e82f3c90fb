/*
 * Holds ProfileViewModel's fully qualified name, used as the string key of its lazily keyed bound
 * entry.
 */
package yd.testswap.app.feature.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ProfileViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.profile.ProfileViewModel";
}
