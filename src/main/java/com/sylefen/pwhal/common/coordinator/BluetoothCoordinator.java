/*
 * Passes every Bluetooth call straight to a platform implementation supplied at construction and
 * returns its result unchanged, adding no logging, checks or state of its own. The constructor
 * also hands this object to the native bridge, so native code and Java callers reach the same
 * implementation through it. Unlike the other coordinators here it does not extend BaseCoordinator
 * and has no platform name.
 */
package com.sylefen.pwhal.common.coordinator;

/**
 * Coordinates all calls to native calls and target-specific call
 */
public class BluetoothCoordinator implements CoordinatorContract.Bluetooth {

    /**
     * Auxilliary Native
     */
    private CoordinatorContract.NativeBluetooth bluetoothNative;

    /**
     * Target-specific bluetooth implementation
     */
    private CoordinatorContract.Bluetooth bluetoothDevice;


    /**
     * Neither argument is checked for null: the native bridge is dereferenced at once, and the
     * device on the first forwarded call.
     */
    public BluetoothCoordinator(CoordinatorContract.NativeBluetooth nativeBluetooth, CoordinatorContract.Bluetooth ciBluetoothHalImplementation) {
        this.bluetoothNative = nativeBluetooth;
        this.bluetoothDevice = ciBluetoothHalImplementation;
        // Runs last, after both fields are set, so the native side receives a coordinator whose
        // device is already stored.
        this.bluetoothNative.setJavaObj(this);
    }


    @Override
    public short clearCommBuffer(long hdl) {
        return bluetoothDevice.clearCommBuffer(hdl);
    }


    @Override
    public int close(long hdl) {
        return bluetoothDevice.close(hdl);

    }


    @Override
    public short getChar(long hdl) {
        return bluetoothDevice.getChar(hdl);
    }


    @Override
    public int hasData(long hdl) {
        return bluetoothDevice.hasData(hdl);
    }


    @Override
    public int isEnable() {
        return bluetoothDevice.isEnable();
    }


    @Override
    public long open(byte type, String identifierDevice) {
        return bluetoothDevice.open(type,identifierDevice);
    }


    @Override
    public int putChar(long hdl, byte c) {
        return bluetoothDevice.putChar(hdl,c);
    }


    @Override
    public int read(long hdl, byte[] toRead, int toReadLen) {
        return bluetoothDevice.read(hdl,toRead,toReadLen);
    }


    @Override
    public int readEx(long hdl, byte[] toRead, int toReadLen, long timeout) {
        return bluetoothDevice.readEx(hdl,toRead,toReadLen,timeout);
    }


    @Override
    public void setBluetoothAdress(String bluetoothAddressVar) {
          bluetoothDevice.setBluetoothAdress(bluetoothAddressVar);
    }

    @Override
    public void setBluetoothListener(CoordinatorContract.BluetoothListener btUUIDListener) {
           bluetoothDevice.setBluetoothListener(btUUIDListener);
    }


    @Override
    public int write(long hdl, byte[] toWrite, int toWriteLen) {
        return bluetoothDevice.write(hdl,toWrite,toWriteLen);
    }


    /**
     * The timeout type here is short while readEx takes a long; each is forwarded as given, with
     * no conversion.
     */
    @Override
    public int writeEx(long hdl, byte[] toWrite, int toWriteLen, short timeout) {

        return bluetoothDevice.writeEx(hdl,toWrite,toWriteLen,timeout);
    }


}
