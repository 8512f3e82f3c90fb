/*
 * Registers AddAppViewModel in two maps keyed by its class. BindsModule maps the class to the view
 * model, exposed as a ViewModel, and KeyModule maps the same class to the constant true.
 */
package yd.testswap.app.feature.apps;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddAppViewModel_HiltModules {
  /**
   * The private constructor stops instances of this holder, which only groups the two nested
   * modules.
   */
  private AddAppViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddAppViewModel.class)
    public abstract ViewModel binds(AddAppViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddAppViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
