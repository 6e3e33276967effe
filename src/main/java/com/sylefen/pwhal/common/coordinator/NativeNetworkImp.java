package com.sylefen.pwhal.common.coordinator;

/**
 * Class responsible for the native network interface
 */

public class NativeNetworkImp implements CoordinatorContract.NativeNetwork {


    /**
     * Define the continuation of the JAVA Object corresponding in the JNI
     *
     * @param javaObj JAVA Object
     */
    @Override
    public native void setJavaObj (Object javaObj);


}
