/*
 * Dagger factory for Hal.Printer: it fetches a RemoteClient per get and passes it to
 * CoordinatorModule.getPrinter. The module's single coordinator is created from the first client
 * any of its getters receives, and the printer comes from that coordinator's createPrinter.
 */
package br.com.sollavex.android.porting.posweb.injection;

import app.pos.lib.pinpad.connection.remote.RemoteClient;
import com.sylefen.pwhal.common.coordinator.Hal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PrinterFactory implements Factory<Hal.Printer> {
  @Override
  public Hal.Printer get() {
    return providePrinter(instance, arg0Provider.get());
  }

  public static Hal.Printer providePrinter(CoordinatorModule instance, RemoteClient arg0) {
    return Preconditions.checkNotNull(instance.getPrinter(arg0), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final CoordinatorModule instance;

  public PrinterFactory(CoordinatorModule instance, Provider<RemoteClient> arg0Provider) {
    this.instance = instance;
    this.arg0Provider = arg0Provider;
  }

  private final Provider<RemoteClient> arg0Provider;
}
