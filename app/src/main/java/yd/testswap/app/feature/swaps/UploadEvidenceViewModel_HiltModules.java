/*
 * Registers UploadEvidenceViewModel with Dagger under one lazy class key in two maps: KeyModule
 * adds a boolean marker entry and BindsModule adds the view model under its ViewModel supertype.
 */
package yd.testswap.app.feature.swaps;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UploadEvidenceViewModel_HiltModules {
  private UploadEvidenceViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UploadEvidenceViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Dagger implements this abstract binding itself, so it needs no method body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(UploadEvidenceViewModel.class)
    public abstract ViewModel binds(UploadEvidenceViewModel vm);
  }
}
