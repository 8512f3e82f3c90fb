/*
 * Adds AppDetailsViewModel to two maps keyed by its class. BindsModule maps it to the view model
 * as a ViewModel, and KeyModule maps the same class to the constant true.
 */
package yd.testswap.app.feature.details;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppDetailsViewModel_HiltModules {
  /**
   * The private constructor prevents instances, because this class only groups the two nested
   * modules.
   */
  private AppDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppDetailsViewModel.class)
    public abstract ViewModel binds(AppDetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AppDetailsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
