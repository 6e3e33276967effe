package br.com.sollavex.android.porting.posweb.components.java2c;

import com.sylefen.pwhal.common.coordinator.CoordinatorContract;

import java.util.ArrayList;

import app.pinpad.bluetooth.BluetoothCordDevice;
import br.com.sollavex.android.porting.posweb.BluetoothHandler;
import br.com.sollavex.android.porting.posweb.DialogDisplay;
import br.com.sollavex.android.porting.posweb.ReleasableConnection;
import br.com.sollavex.android.porting.posweb.bluetooth.BluetoothDeviceDiscover;
import br.com.sollavex.android.porting.posweb.pinpad.ItemSelector;

/**
 * The engine's Bluetooth pin pad: the paired devices, the one the cord device connects to, and the
 * menus the engine shows while it talks to the pin pad.
 */
public class PinPadCoordinator implements BluetoothHandler {
    private final ReleasableConnection connection;
    private final BluetoothCordDevice cordDevice;
    private final BluetoothDeviceDiscover deviceDiscover;
    private final ItemSelector itemSelector;

    public PinPadCoordinator(ReleasableConnection connection, BluetoothCordDevice cordDevice,
                             BluetoothDeviceDiscover deviceDiscover, ItemSelector itemSelector) {
        this.connection = connection;
        this.cordDevice = cordDevice;
        this.deviceDiscover = deviceDiscover;
        this.itemSelector = itemSelector;
        // The fields are set before this object is handed to the native side, which can call back
        // into it at once.
        connection.setJavaObj(this);
    }

    @Override
    public ArrayList<String> getPairedDevices() {
        return deviceDiscover.getPairedDevices();
    }

    /** Keeps the address and drops the engine's connection, so the next one goes to this device. */
    @Override
    public void setBTDevice(String address) {
        // The new address is stored in both places before the release, so the reconnect that
        // follows goes to the new device.
        deviceDiscover.setBTDevice(address);
        cordDevice.setBluetoothAdress(address);
        connection.releaseConnection();
    }

    /** The coordinator runs no operation of its own that a key could cancel. */
    @Override
    public boolean cancelOperation(int operation) {
        // False tells the engine that nothing was cancelled.
        return false;
    }

    public void setBluetoothListener(CoordinatorContract.BluetoothListener listener) {
        // The listener is held by the cord device, so it hears the link events of whichever device
        // is set.
        cordDevice.setBluetoothListener(listener);
    }

    /** The pin pad is paired by the system, so no dialog of the engine's is shown. */
    public void setDialogListener(DialogDisplay listener) {
    }

    /** The engine's menu: the index chosen, -1 cancelled, -3 no choice in time. */
    public int selectItem(String items, int modes, String title) {
        return itemSelector.selectItem(items, modes, title);
    }
}
