/*
 * Holds ReputationViewModel's fully qualified name, used as the string key of its lazily keyed
 * bound entry.
 */
package yd.testswap.app.feature.profile;

public final class ReputationViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static ReputationViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.profile.ReputationViewModel";
}
