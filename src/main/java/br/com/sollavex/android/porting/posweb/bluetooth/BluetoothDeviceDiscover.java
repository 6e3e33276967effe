/*
 * Lists the device's bonded Bluetooth devices as "name address" strings and stores a chosen device
 * address in SharedPreferences under the key "PWD200ADDR". getPairedDevices also stores the first
 * bonded device's address as a side effect, through setBTDevice.
 */
package br.com.sollavex.android.porting.posweb.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;

public class BluetoothDeviceDiscover {
    /**
     * Store for the chosen address, supplied by the caller.
     */
    SharedPreferences sharedPreferences;

    public BluetoothDeviceDiscover(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * There are three outcomes: an empty list when there is no Bluetooth adapter, null when
     * nothing is bonded, and otherwise one entry per bonded device.
     */
    public ArrayList<String> getPairedDevices() {
        ArrayList<String> list = new ArrayList<String>();

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
            // The first bonded device's address becomes the stored one, so each call overwrites any
            // earlier choice.
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    String deviceBTName = device.getName();
                    String deviceBTMac = device.getAddress();
                    // Entries are "name address"; only the address is stored.
                    list.add(deviceBTName + " " + deviceBTMac);
                }
                setBTDevice(pairedDevices.iterator().next().getAddress());
            } else {
                list = null;
            }
        }
        return list;
    }

    public void setBTDevice(String deviceBTMac) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("PWD200ADDR", deviceBTMac);
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }
}
