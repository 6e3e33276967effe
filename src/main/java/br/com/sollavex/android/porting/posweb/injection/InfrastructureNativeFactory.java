/*
 * Dagger factory for AuthCallback: it asks InfrastructureModule for a callback on every get. The
 * module builds a new InfrastructureNative each time, and a null would be rejected with a
 * NullPointerException.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.AuthCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InfrastructureNativeFactory implements Factory<AuthCallback> {
  @Override
  public AuthCallback get() {
    return provideInfrastructureNative(instance);
  }

  public static AuthCallback provideInfrastructureNative(InfrastructureModule instance) {
    return Preconditions.checkNotNull(instance.provideInfrastructureNative(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final InfrastructureModule instance;

  public InfrastructureNativeFactory(InfrastructureModule instance) {
    this.instance = instance;
  }
}
