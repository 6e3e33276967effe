package com.sylefen.pwhal.common.coordinator;

/**
 * Class responsible for the native smart card interface
 */

public class NativeSmartcardImp implements CoordinatorContract.NativeSmartcard {


    /**
     * Define the continuation of the JAVA Object corresponding in the JNI
     *
     * @param javaObj JAVA Object
     */
    @Override
    public native void setJavaObj(Object javaObj);


}
