/*
 * Supplies EvidenceProcessor objects by taking a Context from its provider and passing it to
 * provideEvidenceProcessor on the AppModule singleton. get() uses the stored provider, and the
 * static method accepts a ready Context directly.
 */
package yd.testswap.app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import yd.testswap.app.core.media.EvidenceProcessor;

public final class AppModule_ProvideEvidenceProcessorFactory implements Factory<EvidenceProcessor> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideEvidenceProcessorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EvidenceProcessor get() {
    return provideEvidenceProcessor(contextProvider.get());
  }

  public static AppModule_ProvideEvidenceProcessorFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_ProvideEvidenceProcessorFactory(contextProvider);
  }

  public static EvidenceProcessor provideEvidenceProcessor(Context context) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing null on to the caller.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideEvidenceProcessor(context));
  }
}
