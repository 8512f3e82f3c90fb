/*
 * Exposes the constant true from KeyModule.provide as a Boolean through the Factory interface. The
 * static provide() method returns the unboxed value.
 */
package yd.testswap.app.feature.apps;

import dagger.internal.Factory;

public final class MyAppsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyAppsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One instance is created lazily in the holder class and shared by every caller of create().
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyAppsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MyAppsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyAppsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
