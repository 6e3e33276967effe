package com.sylefen.pwhal.common.coordinator;

/**
 * Class responsible for the native bluetooth interface
 */

public class NativeBluetoothImp implements CoordinatorContract.NativeBluetooth {


    /**
     * Implemented in the native library, which must be loaded before this call or it throws
     * UnsatisfiedLinkError.
     */
    @Override
    public native void setJavaObj (Object obj);
}
