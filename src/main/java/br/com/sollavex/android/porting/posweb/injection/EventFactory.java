/*
 * Dagger factory for Hal.Event: on every get it pulls a RemoteClient and a BluetoothCordDevice
 * from its two providers and passes both to CoordinatorModule.getEvent.
 */
package br.com.sollavex.android.porting.posweb.injection;

import app.pinpad.bluetooth.BluetoothCordDevice;
import app.pos.lib.pinpad.connection.remote.RemoteClient;
import com.sylefen.pwhal.common.coordinator.Hal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EventFactory implements Factory<Hal.Event> {
  @Override
  public Hal.Event get() {
    // Arguments are evaluated left to right, so the RemoteClient provider runs before the
    // Bluetooth one. The module builds its shared coordinator from the client only on first use,
    // then hands it the device before creating the event.
    return provideEvent(instance, arg0Provider.get(), arg1Provider.get());
  }

  public static Hal.Event provideEvent(CoordinatorModule instance, RemoteClient arg0,
      BluetoothCordDevice arg1) {
    return Preconditions.checkNotNull(instance.getEvent(arg0, arg1), "Cannot return null from a non-@Nullable @Provides method");
  }

  private final CoordinatorModule instance;

  public EventFactory(CoordinatorModule instance, Provider<RemoteClient> arg0Provider,
      Provider<BluetoothCordDevice> arg1Provider) {
    this.instance = instance;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
  }

  private final Provider<RemoteClient> arg0Provider;

  private final Provider<BluetoothCordDevice> arg1Provider;
}
