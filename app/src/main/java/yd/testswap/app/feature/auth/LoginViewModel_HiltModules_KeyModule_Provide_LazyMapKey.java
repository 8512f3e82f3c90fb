/*
 * Keeps LoginViewModel's fully qualified name as its class key in string form.
 */
package yd.testswap.app.feature.auth;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName =
      "yd.testswap.app.feature.auth.LoginViewModel";

  static LoginViewModel keepFieldType;
}
