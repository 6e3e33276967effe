/*
 * Static entry point that gets a BluetoothDeviceDiscover built over the given SharedPreferences
 * from PinPadModule, and fails with NullPointerException if the module returns null.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.bluetooth.BluetoothDeviceDiscover;

import dagger.internal.Preconditions;

public final class BluetoothDeviceDiscoverProvider {
  public static BluetoothDeviceDiscover provideBluetoothDeviceDiscover(PinPadModule module, SharedPreferences preferences) {
    return Preconditions.checkNotNull(module.createBluetoothDeviceDiscover(preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
