/*
 * Builds a FirebaseAuthRepository for the dependency graph, passing it the Context held by the
 * stored provider.
 */
package yd.testswap.app.core.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirebaseAuthRepository_Factory implements Factory<FirebaseAuthRepository> {
  private final Provider<Context> contextProvider;

  public FirebaseAuthRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAuthRepository get() {
    // The provider is read on every call, and newInstance always runs the constructor, so each
    // get() returns a separate repository.
    return newInstance(contextProvider.get());
  }

  public static FirebaseAuthRepository_Factory create(Provider<Context> contextProvider) {
    return new FirebaseAuthRepository_Factory(contextProvider);
  }

  public static FirebaseAuthRepository newInstance(Context context) {
    return new FirebaseAuthRepository(context);
  }
}
