/*
 * Supplies BluetoothCordDevice instances through PinPadModule.createBluetoothAdapterWrapper. The
 * instance get() and the static provideBluetoothAdapter share one path, so each call yields a new
 * wrapper from the module.
 */
package br.com.sollavex.android.porting.posweb.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.pinpad.bluetooth.BluetoothCordDevice;

public final class BluetoothAdapterProvider implements Factory<BluetoothCordDevice> {
  private final PinPadModule module;

  public BluetoothAdapterProvider(PinPadModule module) {
    this.module = module;
  }

  public static BluetoothAdapterProvider create(PinPadModule module) {
    return new BluetoothAdapterProvider(module);
  }

  public static BluetoothCordDevice provideBluetoothAdapter(PinPadModule module) {
    // checkNotNull throws NullPointerException with this message if the module returns null;
    // otherwise it returns the value unchanged.
    return Preconditions.checkNotNull(module.createBluetoothAdapterWrapper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BluetoothCordDevice get() {
    return provideBluetoothAdapter(module);
  }
}
