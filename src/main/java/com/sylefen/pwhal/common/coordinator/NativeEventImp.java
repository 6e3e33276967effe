/*
 * Implements the native bridge and event callback contract entirely with native methods, so key,
 * magnetic, smart-card and touch events passed here go to native code.
 */
package com.sylefen.pwhal.common.coordinator;

/**
 * Class responsible for the native events interface
 */

public class NativeEventImp implements CoordinatorContract.NativeEvent {


    @Override
    public native void onKeyEvent(int key);

    @Override
    public native void onMagneticEvent(String track1, int track1Length, String track2, int track2Length, String track3, int track3Length);

    @Override
    public native void onSmartEvent(long slot);

    @Override
    public native void onTouchEvent(float x, float y);


    @Override
    public native void setJavaObj(Object recvObj);
}
