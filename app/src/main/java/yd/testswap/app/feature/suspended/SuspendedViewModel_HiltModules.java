/*
 * Registers SuspendedViewModel with Dagger under one lazy class key in two maps: KeyModule adds a
 * boolean marker entry and BindsModule adds the view model under its ViewModel supertype.
 */
package yd.testswap.app.feature.suspended;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SuspendedViewModel_HiltModules {
  /**
   * The private constructor leaves the class only as a holder for its two nested modules.
   */
  private SuspendedViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SuspendedViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SuspendedViewModel.class)
    public abstract ViewModel binds(SuspendedViewModel vm);
  }
}
