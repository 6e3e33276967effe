/*
 * Dagger factory for the pinpad interface: each get takes a RemoteClient from its provider and
 * calls CoordinatorModule.getPinPad, which builds the module's shared coordinator on first use and
 * then asks it for a pinpad object.
 */
package br.com.sollavex.android.porting.posweb.injection;

import app.pos.lib.pinpad.connection.remote.RemoteClient;
import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PinPadFactory implements Factory<CoordinatorContract.PinPadInterface> {
  @Override
  public CoordinatorContract.PinPadInterface get() {
    // The client matters only if no CoordinatorModule getter has run before; otherwise the
    // existing coordinator is reused.
    return providePinPad(instance, arg0Provider.get());
  }

  public static CoordinatorContract.PinPadInterface providePinPad(CoordinatorModule instance,
      RemoteClient arg0) {
    return Preconditions.checkNotNull(instance.getPinPad(arg0), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final CoordinatorModule instance;

  public PinPadFactory(CoordinatorModule instance, Provider<RemoteClient> arg0Provider) {
    this.instance = instance;
    this.arg0Provider = arg0Provider;
  }

  private final Provider<RemoteClient> arg0Provider;
}
