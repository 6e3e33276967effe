/*
 * Builds the screen pipeline for one screen type fixed at construction: a native JavaObjectBridge,
 * a SurfaceConstructor, a WidgetConstructor and a ScreenCoordinator that combines them. The
 * coordinator is cached, while the other objects are new on each call.
 */
package br.com.sollavex.android.porting.posweb.injection;

import br.com.sollavex.android.porting.posweb.JavaObjectBridge;
import br.com.sollavex.android.porting.posweb.SurfaceRequester;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.ScreenConstructorNative;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.ScreenCoordinator;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.SurfaceConstructor;
import br.com.sollavex.android.porting.posweb.components.c2java.constructor.WidgetConstructor;

import javax.inject.Named;

public class ScreenConstructorModule {

    private ScreenCoordinator screenCoordinator;

    /**
     * Used by both createScreenConstructorConfig and the coordinator, so both always see the same
     * screen type.
     */
    private int screenType;

    public ScreenConstructorModule(int screenType) {
        this.screenType = screenType;
    }

    /**
     * This qualifier string must match the one on createScreenCoordinator's parameter exactly,
     * spelling included, for the two to be paired.
     */
    @Named("screenContructor")
    public JavaObjectBridge createScreenConstructor() {
        return new ScreenConstructorNative();
    }

    SurfaceRequester createScreenCoordinator(SurfaceConstructor screenConfig, WidgetConstructor screenResourceLoader, @Named("screenContructor") JavaObjectBridge screenConstructor) {
        // Once set, the coordinator is returned for every later call, whatever config, loader or
        // bridge is passed.
        if (screenCoordinator == null) {
            screenCoordinator = new ScreenCoordinator(screenConfig, screenResourceLoader, screenType, screenConstructor);
        }
        return screenCoordinator;
    }

    SurfaceConstructor createScreenConstructorConfig() {
        return new SurfaceConstructor(screenType);
    }

    WidgetConstructor createScreenResourceLoader() {
        return new WidgetConstructor();
    }
}
