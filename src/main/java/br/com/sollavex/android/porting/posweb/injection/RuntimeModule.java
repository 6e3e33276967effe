/*
 * Supplies the screen runtime: a new ScreenRuntimeNative bridge and a new ApiClient per request,
 * plus one ScreenRunTimeCoordinator per module. That coordinator is built from an ApiClient, the
 * runtime mode given at construction, the "screenRuntime" bridge and the preferences. The @Named
 * qualifier ties the bridge produced here to the coordinator's matching parameter.
 */
package br.com.sollavex.android.porting.posweb.injection;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.sollavex.android.porting.posweb.DisplayHost;
import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.location.ApiClient;
import br.com.sollavex.android.porting.posweb.components.c2java.runtime.ScreenRunTimeCoordinator;
import br.com.sollavex.android.porting.posweb.components.c2java.runtime.ScreenRuntimeNative;

import javax.inject.Named;

public class RuntimeModule {
    /**
     * Fixed by the constructor and read only when the coordinator is first built.
     */
    private int runtimeMode;
    private ScreenRunTimeCoordinator runTimeCoordinator;

    public RuntimeModule(int runtimeMode) {
        this.runtimeMode = runtimeMode;
    }

    @Named("screenRuntime")
    public JavaObjectBridge provideRuntimeInitializer() {
        return new ScreenRuntimeNative();
    }

    ApiClient createRuntimeContext(
            Context context
    ) {
        return new ApiClient(context);
    }

    DisplayHost provideRuntimeCoordinator(
                        ApiClient apiClient,
                        @Named("screenRuntime") JavaObjectBridge runtimeImp,
                        SharedPreferences mailSettings) {
        // Once the coordinator exists, the ApiClient, bridge and preferences passed on later calls
        // are ignored.
        if (runTimeCoordinator == null)
            runTimeCoordinator = new ScreenRunTimeCoordinator(apiClient, runtimeMode, runtimeImp, mailSettings);
        return runTimeCoordinator;
    }
}
