/*
 * Implements DebugController's debugStartStop as a native method, so the status byte passes
 * directly to native code.
 */
package br.com.sollavex.android.porting.posweb.components.c2java.dfc;

import br.com.sollavex.android.porting.posweb.DebugController;
import br.com.sollavex.android.porting.posweb.native_init.PWCoordinator;

public class DFCNative extends PWCoordinator implements DebugController {

    @Override
    public native void debugStartStop(byte status);
}
