package com.sylefen.pwhal.common.coordinator;

/**
 * Class responsible for the native Scanner interface
 */

public class NativeScannerImp implements CoordinatorContract.NativeScanner {


    /**
     * Implemented in the native library, which must be loaded before this call or it throws
     * UnsatisfiedLinkError.
     */
    @Override
    public native void setJavaObj (Object obj);


}
