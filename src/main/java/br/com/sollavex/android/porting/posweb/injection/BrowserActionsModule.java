/*
 * Supplies both sides of the Java-to-C browser bridge: a new native bridge on each request, and
 * one Java2CBrowserActionsIMP per module, built from the Context, the preferences and that native
 * bridge.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.NativePosWebBridge;
import br.com.sollavex.android.porting.posweb.PosWebBridge;
import br.com.sollavex.android.porting.posweb.components.java2c.Java2CBrowserActionsIMP;
import br.com.sollavex.android.porting.posweb.components.java2c.Java2CBrowserActionsNative;

public class BrowserActionsModule {
    /**
     * Fixed by the constructor and read only when the IMP is first created.
     */
    private boolean debugMode;
    private Java2CBrowserActionsIMP browserActions;

    public BrowserActionsModule(boolean debugMode) {
        this.debugMode = debugMode;
    }

    PosWebBridge provideBrowserActionsIMP(Context context,
                                          SharedPreferences pref,
                                          NativePosWebBridge javaAction) {
        // The first call's context, preferences and bridge are kept, and later calls ignore their
        // arguments.
        if (browserActions == null) {
            browserActions = new Java2CBrowserActionsIMP(
                    context,
                    debugMode,
                    pref,
                    javaAction
            );
        }
        return browserActions;
    }

    public NativePosWebBridge provideBrowserActionsNative() {
        return new Java2CBrowserActionsNative();
    }
}
