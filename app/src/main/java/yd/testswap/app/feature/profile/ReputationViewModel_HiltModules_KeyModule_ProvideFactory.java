/*
 * Supplies KeyModule's true flag to Dagger through one shared factory instance, because the
 * factory holds no state.
 */
package yd.testswap.app.feature.profile;

import dagger.internal.Factory;

public final class ReputationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean for the Factory interface.
    return provide();
  }

  public static ReputationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ReputationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class means the instance is created only when create() first reads it.
   */
  private static final class InstanceHolder {
    static final ReputationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReputationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
