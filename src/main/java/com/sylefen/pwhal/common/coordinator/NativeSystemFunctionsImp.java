package com.sylefen.pwhal.common.coordinator;

/**
 * Class responsible for the native SystemFunctions interface
 */

public class NativeSystemFunctionsImp implements CoordinatorContract.NativeSystemFunctions {


  /**
   * Implemented in the native library, which must be loaded before this call or it throws
   * UnsatisfiedLinkError.
   */
  @Override
  public native void setJavaObj(Object obj);



}
