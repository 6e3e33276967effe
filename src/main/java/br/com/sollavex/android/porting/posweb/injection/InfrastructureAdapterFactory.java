/*
 * Dagger factory for SecurityResolver: it calls InfrastructureModule.createInfrastructureFactory
 * on every get, which constructs a new SecurityResolver each time, so no two requests share one.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.components.c2java.infrastructure.SecurityResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InfrastructureAdapterFactory implements Factory<SecurityResolver> {
  @Override
  public SecurityResolver get() {
    return provideSecurityResolver(instance);
  }

  public static SecurityResolver provideSecurityResolver(InfrastructureModule instance) {
    return Preconditions.checkNotNull(instance.createInfrastructureFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final InfrastructureModule instance;

  public InfrastructureAdapterFactory(InfrastructureModule instance) {
    this.instance = instance;
  }
}
