/*
 * Creates the pin pad collaborators: a device discoverer over SharedPreferences, an item selector
 * over a Context, a Bluetooth wrapper around the default adapter and a native connection. It also
 * builds one cached coordinator from those pieces. Providers call these methods, and only the
 * coordinator is built once.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.BluetoothHandler;
import br.com.sollavex.android.porting.posweb.ReleasableConnection;
import br.com.sollavex.android.porting.posweb.bluetooth.BluetoothDeviceDiscover;
import br.com.sollavex.android.porting.posweb.components.java2c.PinPadCoordinator;
import br.com.sollavex.android.porting.posweb.components.java2c.PinPadCoordinatorNative;
import br.com.sollavex.android.porting.posweb.pinpad.ItemSelector;

import com.sylefen.pwhal.common.coordinator.NativeBluetoothImp;

import app.pinpad.bluetooth.BluetoothCordDevice;

public class PinPadModule {

    /**
     * Null until providePinPadCoordinator first runs. After that, every caller gets this same
     * instance.
     */
    private PinPadCoordinator pinPadCoordinator;

    public PinPadModule() {
    }

    public BluetoothDeviceDiscover createBluetoothDeviceDiscover(SharedPreferences preferences) {
        return new BluetoothDeviceDiscover(preferences);
    }

    public ItemSelector createContextHolder(Context context) {
        return new ItemSelector(context);
    }

    public BluetoothHandler providePinPadCoordinator(ReleasableConnection releasableConnection, BluetoothDeviceDiscover bluetoothDeviceDiscover, BluetoothCordDevice bluetoothCordAdapter, ItemSelector contextHolder) {
        if(pinPadCoordinator == null) {
            // The constructor takes the Bluetooth wrapper before the discoverer, which is the
            // reverse of this method's parameter order.
            pinPadCoordinator = new PinPadCoordinator(releasableConnection, bluetoothCordAdapter, bluetoothDeviceDiscover, contextHolder);
        }
        return pinPadCoordinator;
    }

    public BluetoothCordDevice createBluetoothAdapterWrapper() {
        // BluetoothAdapter.getDefaultAdapter() returns null on devices without Bluetooth, and that
        // null is passed into the wrapper as is.
        return new BluetoothCordDevice(BluetoothAdapter.getDefaultAdapter(), new NativeBluetoothImp());
    }

    public ReleasableConnection createPinPad() {
        return new PinPadCoordinatorNative();
    }
}
