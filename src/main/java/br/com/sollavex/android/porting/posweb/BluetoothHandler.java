/*
 * Bluetooth contract: list paired devices, pick one by address, and cancel an operation by code.
 */
package br.com.sollavex.android.porting.posweb;

import java.util.ArrayList;

public interface BluetoothHandler {

    ArrayList<String> getPairedDevices();

    void setBTDevice(String address);

    boolean cancelOperation(int operation);
}
