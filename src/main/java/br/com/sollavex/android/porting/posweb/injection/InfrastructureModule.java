/*
 * Builds the infrastructure pieces for the C-to-Java side. Each request gets a new
 * InfrastructureNative callback and a new SecurityResolver, while one InfrastructureCoordinator
 * per module combines them with the Context, the preferences and the RemoteClient.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;
import android.content.SharedPreferences;

import app.pos.lib.pinpad.connection.remote.RemoteClient;
import br.com.sollavex.android.porting.posweb.AuthCallback;
import br.com.sollavex.android.porting.posweb.PermissionManager;
import br.com.sollavex.android.porting.posweb.components.c2java.infrastructure.InfrastructureCoordinator;
import br.com.sollavex.android.porting.posweb.components.c2java.infrastructure.InfrastructureNative;
import br.com.sollavex.android.porting.posweb.components.c2java.infrastructure.SecurityResolver;

public class InfrastructureModule {

  /**
   * Null until provideInfrastructureCoordinator first runs; from then on, the same coordinator is
   * returned.
   */
  private InfrastructureCoordinator coordinator;

  public AuthCallback provideInfrastructureNative() {
    return new InfrastructureNative();
  }

  // Coordinator
  PermissionManager provideInfrastructureCoordinator(SecurityResolver infraAdapter, AuthCallback listener, Context context, SharedPreferences preferences, RemoteClient config) {
    // Arguments passed after the first call are ignored, so a different resolver or listener given
    // later never reaches the coordinator.
    if (coordinator == null)
      coordinator = new InfrastructureCoordinator(infraAdapter, listener, context, preferences, config);
    return coordinator;
  }

  SecurityResolver createInfrastructureFactory() {
    return new SecurityResolver();
  }

}
