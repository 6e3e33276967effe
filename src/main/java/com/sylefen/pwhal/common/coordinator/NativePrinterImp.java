package com.sylefen.pwhal.common.coordinator;

/**
 * Class responsible for the native printer interface
 */

public class NativePrinterImp implements CoordinatorContract.NativePrinter {


    /**
     * Implemented in the native library, which must be loaded before this call or it throws
     * UnsatisfiedLinkError.
     */
    @Override
    public native void setJavaObj (Object obj);

}
