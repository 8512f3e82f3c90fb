/*
 * Serves the constant true from KeyModule.provide through the Factory interface, and get() boxes
 * it as a Boolean.
 */
package yd.testswap.app.feature.apps;

import dagger.internal.Factory;

public final class AddAppViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddAppViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class creates one shared instance on first use, so every call to create() returns
    // that same object.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddAppViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final AddAppViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddAppViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
