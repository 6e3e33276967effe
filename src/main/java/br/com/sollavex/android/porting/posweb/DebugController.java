/*
 * Bridge object that switches debugging on or off from a byte flag.
 */
package br.com.sollavex.android.porting.posweb;

public interface DebugController extends JavaObjectBridge {
    void debugStartStop(byte debug);

}
