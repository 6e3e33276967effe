/*
 * Declares the native EventProcessor methods. They cover timer and general events, reading the
 * dynamic clocks as a string map, and handing a Java object to native code.
 */
package br.com.sollavex.android.porting.posweb.components.java2c;

import br.com.sollavex.android.porting.posweb.EventProcessor;

import java.util.HashMap;

/**
 * It is to access The PWTimerEvents Native
 */
public class PWTimerEventsNative implements EventProcessor {
    @Override public native void processTimerEvent(int ocount);

    @Override public native HashMap<String, String> getDynClocks();

    @Override public native void setJavaObj(Object java);

    @Override public native void processEvent(long evtCode, int selectedItem, byte list);
}
