/*
 * Dagger factory for PermissionManager: it gathers a SecurityResolver, an AuthCallback, a Context,
 * SharedPreferences and a RemoteClient from five providers and passes them to
 * InfrastructureModule.provideInfrastructureCoordinator. The module keeps the first coordinator it
 * builds, so only the first get's arguments shape it. Later calls still pull every provider but
 * get the same instance back.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;
import android.content.SharedPreferences;

import app.pos.lib.pinpad.connection.remote.RemoteClient;
import br.com.sollavex.android.porting.posweb.AuthCallback;
import br.com.sollavex.android.porting.posweb.PermissionManager;
import br.com.sollavex.android.porting.posweb.components.c2java.infrastructure.SecurityResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InfrastructureCoordinatorFactory implements Factory<PermissionManager> {
  public final Provider<SecurityResolver> arg1Provider;

  public final Provider<AuthCallback> arg2Provider;

  public final Provider<Context> arg3Provider;

  public final Provider<SharedPreferences> arg4Provider;

  public final Provider<RemoteClient> arg5Provider;

  @Override
  public PermissionManager get() {
    // All five providers run on each get, left to right, even once the module already holds its
    // coordinator. Any side effects of building these arguments repeat on every call.
    return provideInfrastructureCoordinator(instance, arg1Provider.get(), arg2Provider.get(), arg3Provider.get(), arg4Provider.get(), arg5Provider.get());
  }

  public static PermissionManager provideInfrastructureCoordinator(
      InfrastructureModule instance, SecurityResolver arg1, AuthCallback arg2, Context arg3,
      SharedPreferences arg4, RemoteClient arg5) {
    // A null coordinator becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideInfrastructureCoordinator(arg1, arg2, arg3, arg4, arg5), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final InfrastructureModule instance;

  public InfrastructureCoordinatorFactory(InfrastructureModule instance,
      Provider<SecurityResolver> arg1Provider, Provider<AuthCallback> arg2Provider,
      Provider<Context> arg3Provider, Provider<SharedPreferences> arg4Provider,
      Provider<RemoteClient> arg5Provider) {
    this.instance = instance;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
    this.arg4Provider = arg4Provider;
    this.arg5Provider = arg5Provider;
  }
}
