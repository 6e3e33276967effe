/*
 * Holds the application Context and, when built, writes fixed pinpad settings through
 * PinPadSettings before any provider runs. Factories then read the Context, build a RemoteClient
 * from a Context, and open the private "PW_SHARED_PREF" preferences through it.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;
import android.content.SharedPreferences;

import app.pos.lib.pinpad.connection.remote.RemoteClient;
import app.pinpad.settings.PinPadSettings;

/**
 * Android Module for Dependency Injection
 */
public class AndroidModule {

    Context context;

    public AndroidModule(Context context) {
        this.context = context;

        // Configuration regarding on PinPad
        PinPadSettings.setDriveInApp(true, false);
        PinPadSettings.setPoswebDataPath("posweb_muxi", false);
        PinPadSettings.setPrmVersion(0, false);
        PinPadSettings.setDeleteBaseDir(true, false);
    }

    /**
     * Context shared through the dependency graph.
     */
    Context getContext() {
        return context;
    }

    /**
     * using for remote / external hal
     */
    public RemoteClient createHalConfig(Context context) {
        return new RemoteClient(context);
    }

    SharedPreferences getSharedPreferences() {
        // Each call looks the file up again through the Context. Android returns one shared
        // instance per name within a process, so all callers see the same data.
        return context.getSharedPreferences("PW_SHARED_PREF", Context.MODE_PRIVATE);
    }

}
