/*
 * Static bridge that passes the connection, device discoverer, Bluetooth wrapper and item selector
 * to PinPadModule.providePinPadCoordinator and returns the resulting BluetoothHandler.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.BluetoothHandler;
import br.com.sollavex.android.porting.posweb.ReleasableConnection;
import br.com.sollavex.android.porting.posweb.bluetooth.BluetoothDeviceDiscover;
import br.com.sollavex.android.porting.posweb.pinpad.ItemSelector;

import dagger.internal.Preconditions;

import app.pinpad.bluetooth.BluetoothCordDevice;

public final class PinPadControllerProvider {
  public static BluetoothHandler providePinPadController(PinPadModule module,
      ReleasableConnection releasableConnection,
      BluetoothDeviceDiscover bluetoothDeviceDiscover,
      BluetoothCordDevice bluetoothCordDevice, ItemSelector contextHolder) {
    // A null result raises NullPointerException. Because the module caches its coordinator, the
    // arguments given on any call after the first have no effect.
    return Preconditions.checkNotNull(module.providePinPadCoordinator(releasableConnection, bluetoothDeviceDiscover, bluetoothCordDevice, contextHolder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
