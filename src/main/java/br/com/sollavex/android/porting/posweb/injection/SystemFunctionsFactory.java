/*
 * Dagger factory for the system functions object: every get fetches a RemoteClient and passes it
 * to CoordinatorModule.getSystemFunctions. That method creates the module's shared coordinator if
 * none exists yet and returns its createSystemFunctions result.
 */
package br.com.sollavex.android.porting.posweb.injection;

import app.pos.lib.pinpad.connection.remote.RemoteClient;
import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SystemFunctionsFactory implements Factory<CoordinatorContract.SystemFunctions> {
  @Override
  public CoordinatorContract.SystemFunctions get() {
    // If another CoordinatorModule getter ran first, this client is ignored and the coordinator
    // built from that earlier client is used.
    return provideSystemFunctions(instance, arg0Provider.get());
  }

  public static CoordinatorContract.SystemFunctions provideSystemFunctions(CoordinatorModule instance,
      RemoteClient arg0) {
    return Preconditions.checkNotNull(instance.getSystemFunctions(arg0), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final CoordinatorModule instance;

  public SystemFunctionsFactory(CoordinatorModule instance,
      Provider<RemoteClient> arg0Provider) {
    this.instance = instance;
    this.arg0Provider = arg0Provider;
  }

  private final Provider<RemoteClient> arg0Provider;
}
