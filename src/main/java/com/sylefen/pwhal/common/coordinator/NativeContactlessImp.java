package com.sylefen.pwhal.common.coordinator;

/**
 * Class responsible for the native contactless interface
 */

public class NativeContactlessImp implements CoordinatorContract.NativeContactless {


  /**
   * Define the continuation of the JAVA Object corresponding in the JNI
   *
   * @param javaObj JAVA Object
   */
  @Override
  public native void setJavaObj (Object javaObj);




}
