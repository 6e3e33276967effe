/*
 * Dagger factory for Hal.Scanner: each get fetches a RemoteClient and calls
 * CoordinatorModule.getScanner. That method creates the shared coordinator only if no getter has
 * done so yet, then returns the coordinator's createScanner result; a null is rejected with a
 * NullPointerException.
 */
package br.com.sollavex.android.porting.posweb.injection;

import app.pos.lib.pinpad.connection.remote.RemoteClient;
import com.sylefen.pwhal.common.coordinator.Hal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScannerFactory implements Factory<Hal.Scanner> {
  @Override
  public Hal.Scanner get() {
    return provideScanner(instance, arg0Provider.get());
  }

  public static Hal.Scanner provideScanner(CoordinatorModule instance, RemoteClient arg0) {
    return Preconditions.checkNotNull(instance.getScanner(arg0), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final CoordinatorModule instance;

  public ScannerFactory(CoordinatorModule instance, Provider<RemoteClient> arg0Provider) {
    this.instance = instance;
    this.arg0Provider = arg0Provider;
  }

  private final Provider<RemoteClient> arg0Provider;
}
