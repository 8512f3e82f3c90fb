/*
 * Registers ReputationViewModel in two Dagger multibound maps, keyed lazily by its class:
 * BindsModule maps the key to the injected instance, and KeyModule maps that same key to true.
 */
package yd.testswap.app.feature.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReputationViewModel_HiltModules {
  private ReputationViewModel_HiltModules() {}

  @Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Has no body because Dagger uses the injected argument itself as the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ReputationViewModel.class)
    public abstract ViewModel binds(ReputationViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ReputationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
