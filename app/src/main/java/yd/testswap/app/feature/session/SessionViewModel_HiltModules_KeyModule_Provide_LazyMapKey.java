/*
 * Gives the KeyModule map entry its string key, the full class name of SessionViewModel.
 */
package yd.testswap.app.feature.session;

public final class SessionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static SessionViewModel keepFieldType;

  public static String lazyClassKeyName = "yd.testswap.app.feature.session.SessionViewModel";
}
