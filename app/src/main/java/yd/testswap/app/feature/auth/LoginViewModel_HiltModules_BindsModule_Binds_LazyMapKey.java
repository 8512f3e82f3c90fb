/*
 * Records LoginViewModel's fully qualified class name as a string map key.
 */
package yd.testswap.app.feature.auth;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "yd.testswap.app.feature.auth.LoginViewModel";

  static LoginViewModel keepFieldType;
}
