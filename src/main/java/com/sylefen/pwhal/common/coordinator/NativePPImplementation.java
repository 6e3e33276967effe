package com.sylefen.pwhal.common.coordinator;

/**
 * Class responsible for the native pinpad interface
 */

public class NativePPImplementation implements CoordinatorContract.NativePPFunctions {


    /**
     * Define the continuation of the JAVA Object corresponding in the JNI
     *
     * @param javaObj JAVA Object
     */
    @Override
    public native void setJavaObj (Object javaObj);



}
