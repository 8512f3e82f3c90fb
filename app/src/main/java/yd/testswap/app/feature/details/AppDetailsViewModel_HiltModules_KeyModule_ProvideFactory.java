/*
 * Serves the constant true from KeyModule.provide through the Factory interface, and get() boxes
 * it as a Boolean for callers.
 */
package yd.testswap.app.feature.details;

import dagger.internal.Factory;

public final class AppDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AppDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class builds one instance lazily on first access, so create() always hands back
    // that same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AppDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AppDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AppDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
