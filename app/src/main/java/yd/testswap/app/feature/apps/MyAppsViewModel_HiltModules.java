/*
 * Adds MyAppsViewModel to two maps keyed by its class. BindsModule maps it to the view model as a
 * ViewModel, and KeyModule maps the same class to the constant true.
 */
package yd.testswap.app.feature.apps;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyAppsViewModel_HiltModules {
  /**
   * The private constructor keeps this outer class from being instantiated, because it only groups
   * the two modules.
   */
  private MyAppsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyAppsViewModel.class)
    public abstract ViewModel binds(MyAppsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyAppsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
